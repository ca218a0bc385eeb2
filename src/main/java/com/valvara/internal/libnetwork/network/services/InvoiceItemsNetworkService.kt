/*
 * Declares a Retrofit GET for a new invoice item, sending each entry of the caller's map as a
 * query parameter.
 */
package com.valvara.internal.libnetwork.network.services

import com.valvara.internal.libnetwork.model.api.network.response.InvoiceItemNetworkResponse


import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.QueryMap

internal interface InvoiceItemsNetworkService {
    @GET("invoice_items/new?")
    fun getInvoiceItem(
        @QueryMap
        params: Map<String, String>
    ): Call<InvoiceItemNetworkResponse>
}
