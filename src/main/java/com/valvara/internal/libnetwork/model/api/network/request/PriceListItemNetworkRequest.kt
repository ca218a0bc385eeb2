/*
 * Describes one price-list item as a request body that Gson turns into JSON. Each property with
 * @SerializedName goes out under the snake_case key it names, and the other properties keep their
 * own names as keys.
 */
package com.valvara.internal.libnetwork.model.api.network.request

import com.valvara.internal.enums.ChargeableItemType
import com.google.gson.annotations.SerializedName

import java.math.BigDecimal

/**
 * Every field except code defaults to null, so a caller can set only the fields it needs, while
 * code has no default and must be passed at construction. With Gson's default settings, null
 * fields are left out of the JSON.
 */
data class PriceListItemNetworkRequest(
    val category: String? = null,
    @SerializedName("category_url")
    val categoryUrl: String? = null,
    val description: String? = null,
    @SerializedName("item_type")
    val itemType: ChargeableItemType? = null,
    val position: Int? = null,
    val price: BigDecimal? = null,
    val quantity: BigDecimal? = null,
    @SerializedName("sales_tax_rate")
    val salesTaxRate: BigDecimal? = null,
    @SerializedName("second_sales_tax_rate")
    val secondSalesTaxRate: BigDecimal? = null,
    @SerializedName("suffers_cis_deduction")
    val suffersCisDeduction: Boolean? = null,
    @SerializedName("stock_item_id")
    val stockItemId: String? = null,
    @SerializedName("vat_status")
    val vatStatus: String? = null,
    val code: String,
)
