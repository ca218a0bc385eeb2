/*
 * Lists stock items with a GET whose query parameters come wholly from the caller's map; an empty
 * map sends none.
 */
package com.valvara.internal.libnetwork.network.services

import com.valvara.internal.libnetwork.model.api.network.response.StockItemsNetworkResponse
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.QueryMap

interface StockItemsNetworkService {
    @GET("stock_items")
    fun getStockItems(
        @QueryMap params: Map<String, String>
    ): Call<StockItemsNetworkResponse>
}
