/*
 * Lists users with a GET on users whose query parameters come entirely from the caller's map
 * entries.
 */
package com.valvara.internal.libnetwork.network.services

import com.valvara.internal.libnetwork.model.api.network.response.UsersNetworkResponse
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.QueryMap

interface UsersNetworkService {
    @GET("users")
    fun getUsers(
        @QueryMap params: Map<String, String>
    ): Call<UsersNetworkResponse>
}
