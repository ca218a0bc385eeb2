/*
 * Holds a JSON body that carries one price list item under the key "price_list_item" and turns it
 * into the app's PriceListItem. Gson fills the nested item's fields as they arrive, and every one
 * of them is nullable. A caller then calls toDataResponse on that item and passes a currency,
 * because the body carries none. Defaults and both tax-rate builds happen only in that step.
 */
package com.valvara.internal.libnetwork.model.api.network.response

import com.valvara.internal.enums.ChargeableItemType
import com.valvara.internal.enums.SalesTaxStatus
import com.valvara.internal.libnetwork.data.reference.CategoryReference
import com.valvara.internal.libnetwork.data.reference.StockItemReference
import com.valvara.internal.libnetwork.model.api.common.TaxRate
import com.valvara.internal.libnetwork.model.api.data.PriceListItem
import com.valvara.internal.model.common.Amount
import com.valvara.internal.model.common.Currency
import com.google.gson.annotations.SerializedName
import java.math.BigDecimal

/**
 * Wrapper whose single property maps the outer key. The nested item does all of the conversion.
 */
data class PriceListItemNetworkResponse(
    @SerializedName("price_list_item") val priceListItem: PriceListItemNetworkItem
) {
    data class PriceListItemNetworkItem(
        val category: String?,
        val description: String?,
        @SerializedName("item_type") val itemType: ChargeableItemType?,
        val position: Int?,
        val price: BigDecimal?,
        val quantity: BigDecimal?,
        @SerializedName("sales_tax_rate") val salesTaxRate: BigDecimal?,
        @SerializedName("sales_tax_status") val salesTaxStatus: SalesTaxStatus?,
        @SerializedName("second_sales_tax_status") val secondSalesTaxStatus: SalesTaxStatus?,
        @SerializedName("second_sales_tax_rate") val secondSalesTaxRate: BigDecimal?,
        @SerializedName("suffers_cis_deduction") val suffersCisDeduction: Boolean?,
        @SerializedName("stock_item") val stockItem: String?,
        val url: String?,
        val code: String?
    ) {
        /**
         * Missing values get defaults: price becomes zero in the given currency, quantity zero,
         * item type NO_UNITS, CIS flag false, and url and code empty. A missing category still
         * yields a reference, holding an empty string, while a missing stock item stays null. Both
         * tax rates are built with ignoreOutOfScopeRate = true.
         */
        fun toDataResponse(currency: Currency) = PriceListItem(
            category = CategoryReference(category.orEmpty()),
            description = description,
            itemType = itemType ?: ChargeableItemType.NO_UNITS,
            position = position,
            unitPrice = Amount(currency, price ?: BigDecimal.ZERO),
            quantity = quantity ?: BigDecimal.ZERO,
            salesTaxRate =
                TaxRate.createSalesTaxRate(
                    salesTaxStatus, salesTaxRate, ignoreOutOfScopeRate = true
                ),
            secondSalesTaxRate =
                TaxRate.createSalesTaxRate(
                    secondSalesTaxStatus, secondSalesTaxRate, ignoreOutOfScopeRate = true
                ),
            suffersCisDeduction = suffersCisDeduction ?: false,
            stockItemReference = stockItem?.let { StockItemReference(it) },
            url = url.orEmpty(),
            code = code.orEmpty()
        )
    }
}
