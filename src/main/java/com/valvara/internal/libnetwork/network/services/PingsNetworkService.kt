/*
 * Declares a Retrofit GET for the pings list; the leading slash resolves the path from the host
 * root.
 */
package com.valvara.internal.libnetwork.network.services

import com.valvara.internal.libnetwork.model.api.network.response.PingsNetworkResponse

import retrofit2.Call
import retrofit2.http.GET

interface PingsNetworkService {
    @GET("/v2/radar/pings")
    fun getPingsList(): Call<PingsNetworkResponse>
}
