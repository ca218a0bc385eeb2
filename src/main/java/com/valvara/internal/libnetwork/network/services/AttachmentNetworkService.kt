/*
 * Declares a Retrofit GET that fetches one attachment by id, with the id placed into the
 * attachments path as a URL-encoded segment.
 */
package com.valvara.internal.libnetwork.network.services

import com.valvara.internal.libnetwork.model.api.network.response.AttachmentNetworkResponse

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Path

internal interface AttachmentNetworkService {
    @GET("attachments/{id}")
    fun getAttachment(
        @Path("id")
        id: String
    ): Call<AttachmentNetworkResponse>
}
