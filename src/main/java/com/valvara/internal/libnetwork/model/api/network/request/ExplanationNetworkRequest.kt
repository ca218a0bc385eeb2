/*
 * Holds the body of an explanation request that Gson turns into JSON, mapping each property to a
 * snake_case key through its SerializedName annotation. Every JSON field is nullable and defaults
 * to null, so a caller sets only the values it has. With Gson's default settings, null fields are
 * left out of the output entirely; they are written only when the Gson instance enables
 * serializeNulls. The isNew flag travels with the payload but never reaches the JSON.
 */
package com.valvara.internal.libnetwork.model.api.network.request

import com.valvara.internal.enums.AssetLife
import com.valvara.internal.enums.MOSSCountry
import com.valvara.internal.libnetwork.model.api.common.ExplanationType
import com.valvara.internal.libnetwork.model.api.nullable.NullableFieldValue
import com.valvara.internal.model.common.Attachment
import com.valvara.internal.model.common.DateWrapper
import com.google.gson.annotations.SerializedName
import java.math.BigDecimal

data class ExplanationNetworkRequest(

    @Transient val isNew: Boolean,

    @SerializedName("asset")
    val asset: String? = null,

    @SerializedName("asset_life_years")
    val assetLifeYears: AssetLife? = null,

    @SerializedName("attachment")
    val attachment: Attachment? = null,

    @SerializedName("bank_account")
    val bankAccount: String? = null,

    @SerializedName("bank_transaction")
    val bankTransaction: String? = null,

    @SerializedName("category")
    val category: String? = null,

    @SerializedName("dated_on")
    val datedOn: DateWrapper? = null,

    @SerializedName("description")
    val description: String? = null,

    @SerializedName("disposed_asset")
    val disposedAsset: String? = null,

    @SerializedName("ec_status")
    val ecVatStatus: String? = null,

    @SerializedName("entry_type")
    val entryType: String? = null,

    @SerializedName("foreign_currency_value")
    val foreignCurrencyValue: String? = null,

    @SerializedName("paid_user")
    val paidUser: String? = null,

    @SerializedName("gross_value")
    val grossValue: BigDecimal? = null,

    @SerializedName("main_type")
    val mainType: String? = null,

    @SerializedName("manual_sales_tax_amount")
    val manualSalesTaxAmount: BigDecimal? = null,

    @SerializedName("manual_second_sales_tax_amount")
    val manualSecondSalesTaxAmount: BigDecimal? = null,

    @SerializedName("marked_for_review")
    val markedForReview: Boolean? = null,

    @SerializedName("paid_bill")
    val paidBill: String? = null,

    @SerializedName("paid_invoice")
    val paidInvoice: String? = null,

    @SerializedName("place_of_supply")
    val placeOfSupply: MOSSCountry? = null,

    @SerializedName("project")
    val project: NullableFieldValue<String?>? = null,

    @SerializedName("rebill_factor")
    val rebillFactor: NullableFieldValue<BigDecimal>? = null,

    @SerializedName("rebill_type")
    val rebillType: NullableFieldValue<String?>? = null,

    @SerializedName("receipt_reference")
    val receiptReference: String? = null,

    @SerializedName("sales_tax_rate")
    val salesTaxRate: BigDecimal? = null,

    @SerializedName("sales_tax_amount")
    val salesTaxAmount: BigDecimal? = null,

    @SerializedName("second_sales_tax_rate")
    val secondSalesTaxRate: BigDecimal? = null,

    @SerializedName("second_sales_tax_amount")
    val secondSalesTaxAmount: BigDecimal? = null,

    @SerializedName("transfer_bank_account")
    val transferBankAccount: String? = null,

    @SerializedName("type")
    val type: ExplanationType? = null,

    @SerializedName("stock_altering_quantity")
    val stockAlteringQuantity: BigDecimal? = null,

    @SerializedName("stock_item")
    val stockItem: String? = null,

    @SerializedName("url")
    val url: String? = null,
)
