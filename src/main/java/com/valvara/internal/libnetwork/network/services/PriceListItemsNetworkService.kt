/*
 * Declares a Retrofit GET on price_list_items whose query string is built entirely from the
 * caller's map, one parameter per entry.
 */
package com.valvara.internal.libnetwork.network.services

import com.valvara.internal.libnetwork.model.api.network.response.PriceListNetworkResponse
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.QueryMap

interface PriceListItemsNetworkService {
    @GET("price_list_items")
    fun getPriceListItems(
        @QueryMap params: Map<String, String>
    ): Call<PriceListNetworkResponse>
}
