/*
 * Declares Retrofit calls for estimates: create, fetch, update and list, five state transitions,
 * and fetching an email template and sending an email. Fetch and update take the estimate's full
 * URL, while the transition and email calls build their paths from its id, so callers must hold
 * both. Each transition is a PUT that sends a full EstimateNetworkRequest body and decodes the
 * estimate as EstimateNetworkResponse.
 */
package com.valvara.internal.libnetwork.network.services

import com.valvara.internal.libnetwork.model.api.network.request.EmailNetworkRequest
import com.valvara.internal.libnetwork.model.api.network.request.EstimateNetworkRequest
import com.valvara.internal.libnetwork.model.api.network.response.EmailTemplateNetworkResponse
import com.valvara.internal.libnetwork.model.api.network.response.EstimateNetworkResponse
import com.valvara.internal.libnetwork.model.api.network.response.EstimatesNetworkResponse


import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.QueryMap
import retrofit2.http.Url

internal interface EstimatesNetworkService {
    @POST("estimates")
    fun createEstimate(
        @Body
        estimate: EstimateNetworkRequest
    ): Call<EstimateNetworkResponse>

    @PUT
    fun updateEstimate(
        @Url
        estimateUrl: String,
        @Body
        estimate: EstimateNetworkRequest
    ): Call<EstimateNetworkResponse>


    @GET
    fun getEstimate(
        @Url
        estimateUrl: String
    ): Call<EstimateNetworkResponse>

    @GET("estimates.json")
    fun getEstimates(
        @QueryMap
        params: Map<String, String>
    ): Call<EstimatesNetworkResponse>

    @PUT("estimates/{id}/transitions/mark_as_approved")
    fun markAsApproved(
        @Path("id")
        id: String,
        @Body
        estimate: EstimateNetworkRequest
    ): Call<EstimateNetworkResponse>

    @PUT("estimates/{id}/transitions/mark_as_rejected")
    fun markAsRejected(
        @Path("id")
        id: String,
        @Body
        estimate: EstimateNetworkRequest
    ): Call<EstimateNetworkResponse>

    /**
     * Conversion to an invoice is modelled as another transition on the estimate, and its reply is
     * decoded as EstimateNetworkResponse, not as an invoice type.
     */
    @PUT("estimates/{id}/transitions/convert_to_invoice")
    fun convertToInvoice(
        @Path("id")
        id: String,
        @Body
        estimate: EstimateNetworkRequest
    ): Call<EstimateNetworkResponse>

    @PUT("estimates/{id}/transitions/mark_as_sent")
    fun markAsSent(
        @Path("id")
        id: String,
        @Body
        estimate: EstimateNetworkRequest
    ): Call<EstimateNetworkResponse>


    @PUT("estimates/{id}/transitions/mark_as_draft")
    fun markAsDraft(
        @Path("id")
        id: String,
        @Body
        estimate: EstimateNetworkRequest
    ): Call<EstimateNetworkResponse>

    /**
     * These two calls match EmailNetworkService with the type fixed to estimates; sendEmail
     * returns Call<Void>, so success shows only in the HTTP status.
     */
    @GET("estimates/{id}/email_template")
    fun getEmailTemplate(
        @Path("id")
        id: String
    ): Call<EmailTemplateNetworkResponse>

    @POST("estimates/{id}/send_email")
    fun sendEmail(
        @Path("id")
        id: String,
        @Body
        email: EmailNetworkRequest
    ): Call<Void>


}
