/*
 * Unwraps the email_addresses list from the reply.
 */
package com.valvara.internal.libnetwork.model.api.network.response

import com.google.gson.annotations.SerializedName

data class EmailAddressesNetworkResponse(
        @SerializedName("email_addresses")
        val emailAddresses: List<String>?) {
    /**
     * A missing list becomes an empty one, so callers never get null.
     */
    fun toDataResponse() = emailAddresses ?: emptyList()
}
