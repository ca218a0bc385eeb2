/*
 * Declares Retrofit calls for credit notes: create, list, fetch and update, plus three state
 * transitions. Each transition is a PUT to credit_notes/{id}/transitions/... that still sends a
 * full CreditNoteNetworkRequest body, while fetch and update address a note by its full URL rather
 * than an id. The list call decodes its reply as InvoicesNetworkResponse.
 */
package com.valvara.internal.libnetwork.network.services

import com.valvara.internal.libnetwork.model.api.network.request.CreditNoteNetworkRequest
import com.valvara.internal.libnetwork.model.api.network.response.CreditNoteNetworkResponse
import com.valvara.internal.libnetwork.model.api.network.response.InvoicesNetworkResponse


import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.QueryMap
import retrofit2.http.Url

interface CreditNotesNetworkService {
    @POST("credit_notes")
    fun createCreditNote(
        @Body
        creditNote: CreditNoteNetworkRequest
    ): Call<CreditNoteNetworkResponse>

    @GET("credit_notes")
    fun getCreditNotes(
        @QueryMap
        params: Map<String, String>
    ): Call<InvoicesNetworkResponse>

    @PUT("credit_notes/{id}/transitions/mark_as_draft")
    fun markAsDraft(
        @Path("id")
        id: String,
        @Body
        creditNote: CreditNoteNetworkRequest
    ): Call<CreditNoteNetworkResponse>

    @PUT("credit_notes/{id}/transitions/mark_as_sent")
    fun markAsSent(
        @Path("id")
        id: String,
        @Body
        creditNote: CreditNoteNetworkRequest
    ): Call<CreditNoteNetworkResponse>

    /**
     * Named writeOff, but it targets the mark_as_cancelled transition.
     */
    @PUT("credit_notes/{id}/transitions/mark_as_cancelled")
    fun writeOff(
        @Path("id")
        id: String,
        @Body
        creditNote: CreditNoteNetworkRequest
    ): Call<CreditNoteNetworkResponse>

    @GET
    fun getCreditNote(
        @Url
        creditNoteUrl: String
    ): Call<CreditNoteNetworkResponse>

    @PUT
    fun updateCreditNote(
        @Url
        creditNoteUrl: String,
        @Body
        creditNote: CreditNoteNetworkRequest
    ): Call<CreditNoteNetworkResponse>
}
