/*
 * Declares a Retrofit GET with no parameters that fetches the email address list as
 * EmailAddressesNetworkResponse.
 */
package com.valvara.internal.libnetwork.network.services

import com.valvara.internal.libnetwork.model.api.network.response.EmailAddressesNetworkResponse

import retrofit2.Call
import retrofit2.http.GET

internal interface EmailAddressesNetworkService {
    @GET("email_addresses")
    fun getEmailAddresses(): Call<EmailAddressesNetworkResponse>
}
