/*
 * Describes the bank integrations payload as plain nested data classes: each integration holds its
 * authorised accounts, and each account may point to a linked bank account. Every field is
 * nullable, so any key may be absent. Field names stay in snake_case with no renaming annotation.
 */
package com.valvara.internal.libnetwork.model.api.network.response

import androidx.annotation.Keep
import com.valvara.internal.libnetwork.model.api.data.BankIntegrationsResponse
import com.valvara.internal.reference.BankLogo
import com.valvara.internal.reference.InstitutionLogo

@Keep
data class BankIntegrationsNetworkResponse(
    val bank_integrations: List<BankIntegrationNetworkItem>?
) {
    /**
     * Passes this whole response, nullable list included, to the BankIntegrationsResponse
     * constructor; no conversion happens here.
     */
    fun toDataResponse() = BankIntegrationsResponse(this)

    @Keep
    data class BankIntegrationNetworkItem(
        val authorised_accounts: List<AuthorisedAccountNetworkItem>?,
        val id: Int?,
        val bank_name: String?,
        val provider_name: String?,
        val bank_code: InstitutionLogo?
    )

    @Keep
    data class AuthorisedAccountNetworkItem(
        val name: String?,
        val linked: Boolean?,
        val account_type: String?,
        val account_sub_type: String?,
        val expires: String?,
        val consent_expired: Boolean?,
        val consent_expires_soon: Boolean?,
        val linked_bank_account: LinkedAccountNetworkItem?,
        val sort_code: String?,
        val account_number: String?
    )

    /**
     * This bank_code is typed BankLogo, while the integration's bank_code is typed
     * InstitutionLogo.
     */
    @Keep
    data class LinkedAccountNetworkItem(
        val bank_code: BankLogo?,
        val sort_code: String?,
        val account_number: String?
    )
}
