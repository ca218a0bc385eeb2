/*
 * Declares Retrofit calls that fetch an email template and send an email for any document kind,
 * with the caller's type and id filling the first two path segments.
 */
package com.valvara.internal.libnetwork.network.services

import com.valvara.internal.libnetwork.model.api.network.request.EmailNetworkRequest
import com.valvara.internal.libnetwork.model.api.network.response.EmailTemplateNetworkResponse

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

interface EmailNetworkService {
    @GET("{type}/{id}/email_template")
    fun getEmailTemplate(
        @Path("type")
        path: String,
        @Path("id")
        id: String,
    ): Call<EmailTemplateNetworkResponse>

    /**
     * The result is Call<Void>, so callers can judge success only from the HTTP status.
     */
    @POST("{type}/{id}/send_email")
    fun sendEmail(
        @Path("type")
        path: String,
        @Path("id")
        id: String,
        @Body
        email: EmailNetworkRequest
    ): Call<Void>
}
