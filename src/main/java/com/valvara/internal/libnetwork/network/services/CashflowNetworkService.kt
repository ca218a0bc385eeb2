/*
 * Declares a Retrofit GET for cashflow data, with all filtering left to the query parameters the
 * caller puts in the map.
 */
package com.valvara.internal.libnetwork.network.services

import com.valvara.internal.libnetwork.model.api.network.response.CashflowNetworkResponse


import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.QueryMap

internal interface CashflowNetworkService {
    @GET("cashflow")
    fun getCashflow(
        @QueryMap
        params: Map<String, String>
    ): Call<CashflowNetworkResponse>
}
