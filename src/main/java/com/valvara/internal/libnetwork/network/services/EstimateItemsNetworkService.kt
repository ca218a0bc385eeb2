/*
 * Declares a Retrofit GET for a new estimate item, built from whatever query parameters the caller
 * supplies in the map.
 */
package com.valvara.internal.libnetwork.network.services

import com.valvara.internal.libnetwork.model.api.network.response.EstimateItemNetworkResponse


import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.QueryMap

internal interface EstimateItemsNetworkService {
    @GET("estimate_items/new?")
    fun getEstimateItem(
        @QueryMap
        params: Map<String, String>
    ): Call<EstimateItemNetworkResponse>
}
