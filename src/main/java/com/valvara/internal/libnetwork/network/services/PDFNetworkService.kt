/*
 * Declares a Retrofit GET for a document's PDF, with the caller supplying the document type and id
 * as the first two path segments.
 */
package com.valvara.internal.libnetwork.network.services

import com.valvara.internal.libnetwork.model.api.network.response.PDFNetworkResponse

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Path

internal interface PDFNetworkService {
    @GET("{type}/{id}/pdf")
    fun getPDF(
        @Path("type")
        path: String,
        @Path("id")
        id: String,
    ): Call<PDFNetworkResponse>
}
