/*
 * Holds one contact as Gson reads it from JSON and turns it into the app's Contact model. Gson
 * fills the nullable properties from snake_case keys. toDataResponse then fills any gaps with
 * defaults, using a currency and a country that the caller supplies. The caller's country is used
 * twice: as the fallback for the contact's own country, and as the company country set on the
 * sales tax charge type.
 */
package com.valvara.internal.libnetwork.model.api.common

import com.valvara.internal.enums.ContactStatus
import com.valvara.internal.enums.Country
import com.valvara.internal.enums.Language
import com.valvara.internal.enums.VATChargeType
import com.valvara.internal.model.common.Amount
import com.valvara.internal.model.common.Currency
import com.google.gson.annotations.SerializedName

import java.math.BigDecimal

data class ContactsNetworkItem(
        @SerializedName("account_balance") val accountBalance: BigDecimal?,
        @SerializedName("active_projects_count") val activeProjectsCount: Int?,
        @SerializedName("address1") val address1: String?,
        @SerializedName("address2") val address2: String?,
        @SerializedName("address3") val address3: String?,
        @SerializedName("billing_email") val billingEmail: String?,
        @SerializedName("charge_sales_tax") val chargeSalesTax: VATChargeType?,
        @SerializedName("contact_name_on_invoices") val contactNameOnInvoices: Boolean?,
        @SerializedName("country") val country: Country?,
        @SerializedName("default_payment_terms_in_days") val defaultPaymentTermsInDays: Int?,
        @SerializedName("email") val email: String?,
        @SerializedName("first_name") val firstName: String?,
        @SerializedName("last_name") val lastName: String? = null,
        @SerializedName("locale") val locale: Language?,
        @SerializedName("mobile") val mobile: String?,
        @SerializedName("organisation_name") val organisationName: String?,
        @SerializedName("phone_number") val phoneNumber: String?,
        @SerializedName("postcode") val postCode: String?,
        @SerializedName("region") val region: String?,
        @SerializedName("sales_tax_registration_number") val salesTaxRegistration: String?,
        @SerializedName("status") val status: ContactStatus?,
        @SerializedName("town") val town: String?,
        @SerializedName("url") val url: String,
        @SerializedName("uses_contact_invoice_sequence") val usesContactInvoiceSequence: Boolean?) {

    // Copies text fields as they are and swaps each null balance, count, flag, term, status,
    // country or tax type for a fixed default. For example, a record with every optional field
    // null yields a zero balance in the given currency, 0 active projects, 30 payment days, ACTIVE
    // status, false flags and the given country.
    fun toDataResponse(currency: Currency, country: Country): Contact {
        return Contact(
                accountBalance = Amount(currency, accountBalance ?: BigDecimal.ZERO),
                activeProjectsCount = activeProjectsCount ?: 0,
                address1 = address1,
                address2 = address2,
                address3 = address3,
                billingEmail = billingEmail,
                chargeSalesTax = (chargeSalesTax ?: VATChargeType.ONLY_LOCALLY_BASED).apply {
                    // Sets companyCountry on the tax type to the caller's country parameter, not
                    // this contact's country. This applies both to a tax type read from JSON and
                    // to the ONLY_LOCALLY_BASED fallback.
                    companyCountry = country
                },
                contactNameOnInvoices = contactNameOnInvoices ?: false,
                country = this.country ?: country,
                defaultPaymentTermsInDays = defaultPaymentTermsInDays ?: 30,
                email = email,
                firstName = firstName,
                lastName = lastName,
                locale = locale,
                mobile = mobile,
                organisationName = organisationName,
                phoneNumber = phoneNumber,
                postCode = postCode,
                region = region,
                salesTaxRegistration = salesTaxRegistration,
                status = status ?: ContactStatus.ACTIVE,
                town = town,
                url = url,
                usesContactInvoiceSequence = usesContactInvoiceSequence ?: false
        )
    }
}
