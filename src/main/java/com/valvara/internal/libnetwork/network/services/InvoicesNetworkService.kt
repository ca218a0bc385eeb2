/*
 * Declares Retrofit calls for invoices: create, list, fetch, update and three state transitions.
 * Each transition is a PUT to invoices/{id}/transitions/... that sends a full
 * InvoiceNetworkRequest and decodes the updated invoice, while fetch and update use the invoice's
 * full URL. Every call that sends or returns one invoice uses the same request and response types,
 * so changing those types affects all of them.
 */
package com.valvara.internal.libnetwork.network.services

import com.valvara.internal.libnetwork.model.api.network.request.InvoiceNetworkRequest
import com.valvara.internal.libnetwork.model.api.network.response.InvoiceNetworkResponse
import com.valvara.internal.libnetwork.model.api.network.response.InvoicesNetworkResponse


import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.QueryMap
import retrofit2.http.Url

internal interface InvoicesNetworkService {
    @POST("invoices")
    fun createInvoice(
        @Body
        invoice: InvoiceNetworkRequest
    ): Call<InvoiceNetworkResponse>

    @GET("invoices.json")
    fun getInvoices(
        @QueryMap
        params: Map<String, String>
    ): Call<InvoicesNetworkResponse>

    @PUT("invoices/{id}/transitions/mark_as_draft")
    fun markAsDraft(
        @Path("id")
        id: String,
        @Body
        invoice: InvoiceNetworkRequest
    ): Call<InvoiceNetworkResponse>

    @PUT("invoices/{id}/transitions/mark_as_sent")
    fun markAsSent(
        @Path("id")
        id: String,
        @Body
        invoice: InvoiceNetworkRequest
    ): Call<InvoiceNetworkResponse>


    /**
     * writeOff targets the mark_as_cancelled transition.
     */
    @PUT("invoices/{id}/transitions/mark_as_cancelled")
    fun writeOff(
        @Path("id")
        id: String,
        @Body
        invoice: InvoiceNetworkRequest
    ): Call<InvoiceNetworkResponse>

    @GET
    fun getInvoice(
        @Url
        invoiceUrl: String
    ): Call<InvoiceNetworkResponse>

    /**
     * The caller's URL replaces the path and is resolved against the base URL if it is relative.
     */
    @PUT
    fun updateInvoice(
        @Url
        invoiceUrl: String,
        @Body
        invoice: InvoiceNetworkRequest
    ): Call<InvoiceNetworkResponse>
}
