/*
 * Declares two Retrofit POSTs for consents, both decoding ConsentNetworkResponse. One sends a
 * ConsentNetworkRequest to consents, and the other sends a ConsentCallbackNetworkRequest to
 * consents/callback.
 */
package com.valvara.internal.libnetwork.network.services

import com.valvara.internal.libnetwork.model.api.network.request.ConsentCallbackNetworkRequest
import com.valvara.internal.libnetwork.model.api.network.request.ConsentNetworkRequest
import com.valvara.internal.libnetwork.model.api.network.response.ConsentNetworkResponse

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

interface ConsentsNetworkService {
    /**
     * Sends the callback payload; it does not send a ConsentNetworkRequest.
     */
    @POST("consents/callback")
    fun createConsent(
        @Body
        consent: ConsentCallbackNetworkRequest
    ): Call<ConsentNetworkResponse>

    @POST("consents")
    fun getConsentUrl(
        @Body
        consentNetworkRequest: ConsentNetworkRequest
    ): Call<ConsentNetworkResponse>
}
