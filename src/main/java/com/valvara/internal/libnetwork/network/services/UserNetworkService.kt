/*
 * Updates a user with a PUT to the caller-supplied URL, which replaces the base URL, sending the
 * UserNetworkRequest as the body.
 */
package com.valvara.internal.libnetwork.network.services

import com.valvara.internal.libnetwork.model.api.network.request.UserNetworkRequest
import com.valvara.internal.libnetwork.model.api.network.response.UserNetworkResponse
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.PUT
import retrofit2.http.Url

interface UserNetworkService {
    @PUT
    fun putUser(@Url userUrl: String, @Body user: UserNetworkRequest): Call<UserNetworkResponse>
}
