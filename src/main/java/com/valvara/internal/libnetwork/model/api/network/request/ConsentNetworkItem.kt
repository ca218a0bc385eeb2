/*
 * Consent item body in which bankIntegrationId and reconnect must be supplied, while bankAccountId
 * defaults to null.
 */
package com.valvara.internal.libnetwork.model.api.network.request

import com.google.gson.annotations.SerializedName

data class ConsentNetworkItem(
    @SerializedName("bank_account_id")
    val bankAccountId: String? = null,
    @SerializedName("bank_integration_id")
    val bankIntegrationId: String,
    val reconnect: Boolean,
)
