/*
 * Declares a single Retrofit POST that creates a price list item from a
 * PriceListItemNetworkRequest body and decodes the reply as PriceListItemNetworkResponse; no
 * request is sent until the Call is executed or enqueued.
 */
package com.valvara.internal.libnetwork.network.services

import com.valvara.internal.libnetwork.model.api.network.request.PriceListItemNetworkRequest
import com.valvara.internal.libnetwork.model.api.network.response.PriceListItemNetworkResponse

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

interface PriceListItemNetworkService {
    @POST("price_list_items")
    fun createPriceListItem(
        @Body
        priceListItemNetworkRequest: PriceListItemNetworkRequest
    ): Call<PriceListItemNetworkResponse>
}
