/*
 * Defines the JSON body for a contact request as one Gson-annotated data class. Each property maps
 * to a snake_case key through @SerializedName, so the Kotlin names can differ from the wire names.
 */
package com.valvara.internal.libnetwork.model.api.network.request

import com.valvara.internal.enums.ContactStatus
import com.valvara.internal.enums.Country
import com.valvara.internal.enums.Language
import com.valvara.internal.enums.VATChargeType
import com.valvara.internal.libnetwork.model.api.nullable.NullableFieldValue
import com.google.gson.annotations.SerializedName

data class ContactNetworkRequest(
    @SerializedName("address1")
    val address1: String?,
    @SerializedName("address2")
    val address2: String?,
    @SerializedName("address3")
    val address3: String?,
    @SerializedName("billing_email")
    val billingEmail: String?,
    @SerializedName("charge_sales_tax")
    val chargeSalesTax: VATChargeType?,
    @SerializedName("contact_name_on_invoices")
    val contactNameOnInvoices: Boolean?,
    @SerializedName("country")
    val country: Country?,
    @SerializedName("email")
    val email: String?,
    @SerializedName("first_name")
    val firstName: NullableFieldValue<String>?,
    @SerializedName("last_name")
    val lastName: NullableFieldValue<String>?,
    @SerializedName("locale")
    val locale: Language?,
    @SerializedName("mobile")
    val mobile: String?,
    @SerializedName("organisation_name")
    val organisationName: NullableFieldValue<String>?,
    @SerializedName("phone_number")
    val phoneNumber: String?,
    @SerializedName("postcode")
    val postCode: String?,
    @SerializedName("region")
    val region: String?,
    @SerializedName("sales_tax_registration_number")
    val salesTaxRegistration: String?,
    @SerializedName("status")
    val status: ContactStatus?,
    @SerializedName("town")
    val town: String?,
    @SerializedName("uses_contact_invoice_sequence")
    val usesContactInvoiceSequence: Boolean?
)
