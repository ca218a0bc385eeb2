/*
 * Maps the "stock_items" payload into a PagedListResponse of StockItem values. Each
 * NetworkStockItem turns missing fields into empty strings or zero, and its opening balance
 * becomes an Amount in the caller's currency.
 */
package com.valvara.internal.libnetwork.model.api.network.response

import com.valvara.internal.libnetwork.model.api.data.StockItem
import com.valvara.internal.model.common.Amount
import com.valvara.internal.model.common.Currency
import com.valvara.internal.util.PagedListResponse
import com.google.gson.annotations.SerializedName
import java.math.BigDecimal

data class StockItemsNetworkResponse(
    @SerializedName("stock_items") val stockItems: List<NetworkStockItem>?
) {
    /**
     * Paging flags come from the caller, not the payload; a null stock_items list yields an empty
     * page rather than null.
     */
    fun toDataResponse(hasMoreItems: Boolean, nextIndex: Int, currency: Currency): PagedListResponse<StockItem> =
        PagedListResponse(hasMoreItems, nextIndex, stockItems?.map { it.toDataResponse(currency) } ?: emptyList())

    data class NetworkStockItem(
        @SerializedName("cost_of_sale_category") val costOfSaleCategory: String?,
        @SerializedName("opening_quantity") val openingQuantity: BigDecimal?,
        @SerializedName("description") val description: String?,
        @SerializedName("opening_balance") val openingBalance: BigDecimal?,
        @SerializedName("url") val url: String?,
        @SerializedName("stock_on_hand") val stockOnHand: BigDecimal?
    ) {
        // Example: a null openingBalance with currency c gives Amount(c, 0), and a null url gives
        // an empty string.
        fun toDataResponse(currency: Currency): StockItem =
            StockItem(
                costOfSaleCategory ?: "",
                openingQuantity ?: BigDecimal.ZERO,
                description ?: "",
                Amount(currency, openingBalance ?: BigDecimal.ZERO),
                url ?: "",
                stockOnHand ?: BigDecimal.ZERO
            )
    }
}
