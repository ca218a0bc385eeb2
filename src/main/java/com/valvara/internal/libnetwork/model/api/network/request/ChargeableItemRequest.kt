/*
 * Request body for one chargeable line item, serialized with Gson; every field is nullable and
 * defaults to null, and SerializedName sets the snake_case JSON keys.
 */
package com.valvara.internal.libnetwork.model.api.network.request

import com.valvara.internal.enums.ChargeableItemType
import com.google.gson.annotations.SerializedName
import java.math.BigDecimal

data class ChargeableItemRequest(
    @Transient val isDeleted: Boolean = false,
    val category: String? = null,
    val description: String? = null,
    val id: String? = null,
    @SerializedName("item_type") val itemType: ChargeableItemType? = null,
    val position: Int? = null,
    val price: BigDecimal? = null,
    val quantity: BigDecimal? = null,
    @SerializedName("sales_tax_rate") val salesTaxRate: BigDecimal? = null,
    @SerializedName("second_sales_tax_rate") val secondSalesTaxRate: BigDecimal? = null,
    @SerializedName("suffers_cis_deduction") val suffersCisDeduction: Boolean? = null,
    @SerializedName("stock_item") val stockItemUrl: String? = null,
)
