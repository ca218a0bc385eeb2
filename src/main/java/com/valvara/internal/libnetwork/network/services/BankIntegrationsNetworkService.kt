/*
 * Declares two Retrofit calls: a GET for bank integrations with unlinked_accounts=true fixed in
 * the path, and a POST with no body to a URL the caller supplies.
 */
package com.valvara.internal.libnetwork.network.services

import com.valvara.internal.libnetwork.model.api.network.response.BankIntegrationsNetworkResponse

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Url

interface BankIntegrationsNetworkService {
    @GET("bank_integrations.json?unlinked_accounts=true")
    fun getBankIntegrations(): Call<BankIntegrationsNetworkResponse>

    @POST
    fun getConsentUrl(
        @Url
        url: String
    ): Call<String>
}
