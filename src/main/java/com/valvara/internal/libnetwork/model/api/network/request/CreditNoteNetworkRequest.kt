/*
 * Models the body of a credit note request for Gson serialization. The outer class nests all
 * fields under a single "credit_note" key, and the inner class holds them, mapping multi-word
 * properties to snake_case keys through SerializedName. Because it implements
 * InvoicingNetworkRequest, the outer class can be passed wherever that interface is expected.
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
 * Its single property serializes as {"credit_note": {...}}, so the server receives one top-level
 * object that holds every credit note field.
 */
data class CreditNoteNetworkRequest(
    @SerializedName("credit_note")
    val creditNote: CreditNoteRequest
) : InvoicingNetworkRequest {

    /**
     * Every field except omitHeader defaults to null, so a caller fills in only the values it
     * needs. omitHeader is a non-null Boolean and is written as false unless set. Properties
     * without SerializedName, such as contact, currency and project, use their Kotlin names as
     * JSON keys.
     */
    data class CreditNoteRequest(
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
        @SerializedName("credit_note_items")
        val creditNoteItems: List<ChargeableItemRequest>? = null,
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
        @SerializedName("po_reference")
        val poReference: String? = null,
        @SerializedName("comments")
        val comments: String? = null
    )
}
