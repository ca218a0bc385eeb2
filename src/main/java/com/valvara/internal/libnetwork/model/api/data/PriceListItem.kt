package com.valvara.internal.libnetwork.model.api.data

import com.valvara.internal.enums.ChargeableItemType
import com.valvara.internal.libnetwork.data.reference.CategoryReference
import com.valvara.internal.libnetwork.data.reference.StockItemReference
import com.valvara.internal.libnetwork.model.api.common.TaxRate
import com.valvara.internal.model.common.Amount
import java.math.BigDecimal

/**
 *  Price list item data imported from API
 */
data class PriceListItem(
    val category: CategoryReference,
    val description: String?,
    val itemType: ChargeableItemType?,
    val position: Int?,
    val unitPrice: Amount,
    val quantity: BigDecimal,
    val salesTaxRate: TaxRate?,
    val secondSalesTaxRate: TaxRate?,
    val suffersCisDeduction: Boolean,
    val stockItemReference: StockItemReference? = null,
    val url: String,
    val code: String
)
