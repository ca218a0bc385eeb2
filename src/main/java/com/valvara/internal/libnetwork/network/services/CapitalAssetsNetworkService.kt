/*
 * Declares a Retrofit GET for capital assets in which every caller-supplied map entry becomes a
 * query parameter; an empty map sends none.
 */
package com.valvara.internal.libnetwork.network.services

import com.valvara.internal.libnetwork.model.api.network.response.CapitalAssetsNetworkResponse


import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.QueryMap

internal interface CapitalAssetsNetworkService {
    @GET("capital_assets")
    fun getCapitalAssets(
        @QueryMap
        params: Map<String, String>
    ): Call<CapitalAssetsNetworkResponse>
}
