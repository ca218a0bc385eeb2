/*
 * Carries a bank consent reply whose JSON keys are bound by SerializedName, and converts it into
 * the data-layer Consent; every field may be null.
 */
package com.valvara.internal.libnetwork.model.api.network.response

import com.valvara.internal.libnetwork.model.api.data.BankIntegrationsResponse
import com.valvara.internal.libnetwork.model.api.data.Consent
import com.google.gson.annotations.SerializedName

data class ConsentNetworkResponse(
    @SerializedName("authorisation_url")
    val authorisationUrl: String?,
    @SerializedName("confirmation_required")
    val confirmationRequired: Boolean?,
    @SerializedName("consent_status")
    val consent_status: String?,
    @SerializedName("bank_integration")
    val integration: BankIntegrationsNetworkResponse.BankIntegrationNetworkItem?
) {
    /**
     * Copies the three scalar fields across, and wraps the nested integration in
     * BankIntegrationsResponse.BankIntegration only when it is present, otherwise keeping null.
     */
    fun toDataResponse() = Consent(
            authorisationUrl = authorisationUrl,
            confirmationRequired = confirmationRequired,
            consentStatus = consent_status,
            integration = integration?.let { BankIntegrationsResponse.BankIntegration(it) }
    )
}
