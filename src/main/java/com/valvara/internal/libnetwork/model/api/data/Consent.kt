/*
 * Holds a bank consent's authorisation link, status and bank integration, all nullable.
 */
package com.valvara.internal.libnetwork.model.api.data

data class Consent(
    val authorisationUrl: String?,
    val confirmationRequired: Boolean?,
    val consentStatus: String?,
    val integration: BankIntegrationsResponse.BankIntegration?
)
