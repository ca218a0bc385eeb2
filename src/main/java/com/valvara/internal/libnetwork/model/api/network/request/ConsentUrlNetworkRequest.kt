/*
 * Request body that nests the bank account and integration ids under the open_banking_consent key.
 */
package com.valvara.internal.libnetwork.model.api.network.request

import com.google.gson.annotations.SerializedName

data class ConsentUrlNetworkRequest(
    @SerializedName("open_banking_consent")
    val openBankingConsent: OpenBankingConsent,
) {
    /**
     * Unlike ConsentNetworkItem, both ids here are non-null Int values, sent as bank_account and
     * bank_integration.
     */
    data class OpenBankingConsent(
        @SerializedName("bank_account")
        val bankAccount: Int,
        @SerializedName("bank_integration")
        val bankIntegration: Int,
    )
}
