/*
 * Declares a Retrofit GET for invoicing data, filtered only by the caller's query map and decoded
 * as InvoicesNetworkResponse.
 */
package com.valvara.internal.libnetwork.network.services

import com.valvara.internal.libnetwork.model.api.network.response.InvoicesNetworkResponse


import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.QueryMap

internal interface InvoicingNetworkService {
    @GET("invoicing")
    fun getInvoicing(
        @QueryMap
        params: Map<String, String>
    ): Call<InvoicesNetworkResponse>
}
