/*
 * Describes the JSON body sent for an expense, for serialization with Gson: an outer object
 * holding one expense entry whose fields map to snake_case keys through @SerializedName. Every
 * field of the inner request defaults to null, so a caller passes named arguments for just the
 * values it wants to send. Dates, currency, attachment and enum values are written through their
 * own types.
 */
package com.valvara.internal.libnetwork.model.api.network.request

import com.valvara.internal.enums.MOSSCountry
import com.valvara.internal.enums.Recurrence
import com.valvara.internal.libnetwork.model.api.nullable.NullableFieldValue
import com.valvara.internal.model.common.Attachment
import com.valvara.internal.model.common.Currency
import com.valvara.internal.model.common.DateWrapper
import com.google.gson.annotations.SerializedName
import java.math.BigDecimal
import java.util.Date

data class ExpenseNetworkRequest(
    val expense: ExpenseRequest
) {
    data class ExpenseRequest(
        @SerializedName("attachment") val attachment: Attachment? = null,
        @SerializedName("category") val category: String? = null,
        @SerializedName("currency") val currency: Currency? = null,
        @SerializedName("dated_on") val datedOn: Date? = null,
        @SerializedName("description") val description: String? = null,
        @SerializedName("ec_status") val ecStatus: String? = null,
        @SerializedName("engine_size") val engineSize: String? = null,
        @SerializedName("engine_type") val engineType: String? = null,
        @SerializedName("gross_value") val grossValue: BigDecimal? = null,
        @SerializedName("have_vat_receipt") val haveVatReceipt: Boolean? = null,
        @SerializedName("manual_sales_tax_amount") val manualSalesTaxAmount: BigDecimal? = null,
        @SerializedName("mileage") val mileage: BigDecimal? = null,
        @SerializedName("native_gross_value") val nativeGrossValue: BigDecimal? = null,
        @SerializedName("native_sales_tax_value") val nativeSalesTaxValue: BigDecimal? = null,
        val project: NullableFieldValue<String?>? = null,
        @SerializedName("place_of_supply") val placeOfSupply: MOSSCountry? = null,
        @SerializedName("rebill_factor") val rebillFactor: NullableFieldValue<BigDecimal>? = null,
        @SerializedName("rebill_type") val rebillType: NullableFieldValue<String?>? = null,
        @SerializedName("rebill_mileage_rate") val rebillMileageRate: NullableFieldValue<BigDecimal>? = null,
        @SerializedName("receipt_reference") val receiptReference: NullableFieldValue<String?>? = null,
        @SerializedName("reclaim_mileage") val reclaimMileage: String? = null,
        @SerializedName("reclaim_mileage_rate") val reclaimMileageRate: BigDecimal? = null,
        @SerializedName("recurring") val recurring: Recurrence? = null,
        @SerializedName("recurring_end_date") val recurringEndDate: DateWrapper? = null,
        @SerializedName("sales_tax_rate") val salesTaxRate: BigDecimal? = null,
        @SerializedName("second_sales_tax_rate") val secondSalesTaxRate: BigDecimal? = null,
        @SerializedName("sales_tax_status") val salesTaxStatus: String? = null,
        @SerializedName("user") val user: String? = null,
        @SerializedName("vehicle_type") val vehicleType: String? = null
    )
}
