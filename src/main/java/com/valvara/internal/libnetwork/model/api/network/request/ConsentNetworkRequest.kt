/*
 * Wraps a ConsentNetworkItem under the open_banking_consent key to form the request body.
 */
package com.valvara.internal.libnetwork.model.api.network.request

import com.google.gson.annotations.SerializedName

data class ConsentNetworkRequest(
    @SerializedName("open_banking_consent")
    val openBankingConsent: ConsentNetworkItem,
)
