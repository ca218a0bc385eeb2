/*
 * Models the JSON body of an invoice request as Gson-serializable data classes. @SerializedName
 * maps the Kotlin property names to snake_case JSON keys. Nullable fields default to null, and
 * Gson leaves null fields out of its output unless null serialization is enabled. Callers
 * therefore fill in only the fields they want sent.
 */
package com.valvara.internal.libnetwork.model.api.network.request

import com.valvara.internal.libnetwork.model.api.common.CISRate
import com.valvara.internal.libnetwork.model.api.common.InvoiceEstimatesOptions
import com.valvara.internal.libnetwork.model.api.common.InvoiceExpensesOptions
import com.valvara.internal.libnetwork.model.api.common.InvoiceTimeslipsOptions
import com.valvara.internal.libnetwork.model.api.nullable.NullableFieldValue
import com.valvara.internal.model.common.Currency
import com.valvara.internal.model.common.DateWrapper
import com.google.gson.annotations.SerializedName

import java.math.BigDecimal

/**
 * Serializes as an object with a single "invoice" member that holds the InvoiceRequest fields.
 */
data class InvoiceNetworkRequest(
    val invoice: InvoiceRequest
) : InvoicingNetworkRequest {
    /**
     * Only omitHeader and sendNewInvoiceEmails are non-null, so Gson always writes them, as false
     * unless the caller sets them.
     */
    data class InvoiceRequest(
        val contact: String? = null,
        val currency: Currency? = null,
        @SerializedName("dated_on")
        val datedOn: DateWrapper? = null,
        @SerializedName("discount_percent")
        val discount: NullableFieldValue<BigDecimal>? = null,
        @SerializedName("ec_status")
        val ecStatus: NullableFieldValue<String?>? = null,
        @SerializedName("include_estimates")
        val includeEstimates: InvoiceEstimatesOptions? = null,
        @SerializedName("include_expenses")
        val includeExpenses: InvoiceExpensesOptions? = null,
        @SerializedName("include_timeslips")
        val includeTimeslips: InvoiceTimeslipsOptions? = null,
        @SerializedName("invoice_items")
        val invoiceItems: List<ChargeableItemRequest>? = null,
        @SerializedName("payment_terms_in_days")
        val paymentTermsInDays: Int? = null,
        @SerializedName("place_of_supply")
        val placeOfSupply: NullableFieldValue<String?>? = null,
        val project: NullableFieldValue<String?>? = null,
        @SerializedName("reference")
        val reference: String? = null,
        @SerializedName("cis_rate")
        val cisRate: CISRate? = null,
        @SerializedName("omit_header")
        val omitHeader: Boolean = false,
        @SerializedName("send_new_invoice_emails")
        val sendNewInvoiceEmails: Boolean = false,
        @SerializedName("po_reference")
        val poReference: String? = null,
        @SerializedName("comments")
        val comments: String? = null
    )

    companion object {
        // The request does not apply this value itself: paymentTermsInDays defaults to null and is
        // omitted when unset.
        const val DEFAULT_PAYMENT_TERMS = 30
    }
}
