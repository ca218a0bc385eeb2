/*
 * Describes the body of an estimate request for Gson. The outer class nests one EstimateRequest
 * under the JSON key "estimate", and the nested class maps each estimate field to a snake_case
 * key.
 */
package com.valvara.internal.libnetwork.model.api.network.request

import com.valvara.internal.libnetwork.model.api.common.CISRate
import com.valvara.internal.libnetwork.model.api.common.EstimateStatus
import com.valvara.internal.libnetwork.model.api.common.EstimateType
import com.valvara.internal.libnetwork.model.api.nullable.NullableFieldValue
import com.valvara.internal.model.common.Currency
import com.valvara.internal.model.common.DateWrapper
import com.google.gson.annotations.SerializedName

import java.math.BigDecimal

/**
 * Implements InvoicingNetworkRequest, so it can be passed wherever that type is expected.
 */
data class EstimateNetworkRequest(
    val estimate: EstimateRequest
) : InvoicingNetworkRequest {
    data class EstimateRequest(
        val contact: String? = null,
        val currency: Currency? = null,
        @SerializedName("dated_on")
        val datedOn: DateWrapper? = null,
        @SerializedName("discount_percent")
        val discount: NullableFieldValue<BigDecimal>? = null,
        @SerializedName("ec_status")
        val ecStatus: NullableFieldValue<String?>? = null,
        @SerializedName("estimate_items")
        val chargeableItemRequests: List<ChargeableItemRequest>? = null,
        @SerializedName("include_sales_tax_on_total_value")
        val includeVatOnTotals: Boolean? = null,
        @SerializedName("notes")
        val notes: String? = null,
        @SerializedName("place_of_supply")
        val placeOfSupply: NullableFieldValue<String?>? = null,
        val project: NullableFieldValue<String?>? = null,
        @SerializedName("reference")
        val reference: String? = null,
        @SerializedName(value = "estimate_type")
        val type: EstimateType?,
        @SerializedName(value = "cis_rate")
        val cisRate: CISRate? = null,
        val status: EstimateStatus
    )
}
