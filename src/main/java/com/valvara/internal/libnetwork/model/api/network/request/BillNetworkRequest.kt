/*
 * Describes the JSON body for sending a bill, built for Gson: an outer object holding one nested
 * BillRequest. Every BillRequest field is optional and defaults to null, so a caller sets only the
 * fields it needs.
 */
package com.valvara.internal.libnetwork.model.api.network.request

import com.valvara.internal.enums.ECVATStatus
import com.valvara.internal.enums.Recurrence
import com.valvara.internal.libnetwork.model.api.nullable.NullableFieldValue
import com.valvara.internal.model.common.Attachment
import com.valvara.internal.model.common.Currency
import com.valvara.internal.model.common.DateWrapper
import com.google.gson.annotations.SerializedName
import java.math.BigDecimal
import java.util.Date

/**
 * Gson takes the outer key from the property name, so the body is an object with one bill entry
 * holding the BillRequest fields.
 */
data class BillNetworkRequest(
    val bill: BillRequest
) {

    data class BillRequest(
        @SerializedName("attachment")
        val attachment: Attachment? = null,
        val category: String? = null,
        val comments: String? = null,
        val contact: String? = null,
        val currency: Currency? = null,
        @SerializedName("dated_on")
        val datedOn: Date? = null,
        @SerializedName("due_on")
        val dueOn: Date? = null,
        @SerializedName("ec_status")
        val ecStatus: ECVATStatus? = null,
        @SerializedName("manual_sales_tax_amount")
        val manualSalesTaxAmount: BigDecimal? = null,
        val project: NullableFieldValue<String?>? = null,
        @SerializedName("rebill_factor")
        val rebillFactor: NullableFieldValue<BigDecimal>? = null,
        @SerializedName("rebill_type")
        val rebillType: NullableFieldValue<String?>? = null,
        val reference: String? = null,
        @SerializedName("sales_tax_rate")
        val salesTaxRate: BigDecimal? = null,
        @SerializedName("second_sales_tax_rate")
        val secondSalesTaxRate: BigDecimal? = null,
        @SerializedName("total_value")
        val totalValue: BigDecimal? = null,
        @SerializedName("recurring")
        val recurring: Recurrence? = null,
        @SerializedName("recurring_end_date")
        val recurringEndDate: DateWrapper? = null
    )
}
