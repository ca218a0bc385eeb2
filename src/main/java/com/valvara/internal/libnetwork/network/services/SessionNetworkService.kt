/*
 * Logs in by POSTing a LoginRequest body to internal_approve_app and parses the reply as a
 * SessionNetworkResponse; nothing is sent until the Call runs.
 */
package com.valvara.internal.libnetwork.network.services

import com.valvara.internal.libnetwork.model.api.network.request.LoginRequest
import com.valvara.internal.libnetwork.model.api.network.response.SessionNetworkResponse
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

interface SessionNetworkService {
    @POST("internal_approve_app")
    fun postLogin(@Body requestBody: LoginRequest): Call<SessionNetworkResponse>
}
