/*
 * Unwraps one stock item from the "stock_item" key and maps it through the same NetworkStockItem
 * conversion as the paged list, using the given currency.
 */
package com.valvara.internal.libnetwork.model.api.network.response

import com.valvara.internal.libnetwork.model.api.data.StockItem
import com.valvara.internal.model.common.Currency
import com.google.gson.annotations.SerializedName

data class StockItemNetworkResponse(
    @SerializedName("stock_item") val stockItem: StockItemsNetworkResponse.NetworkStockItem
) {
    fun toDataResponse(currency: Currency): StockItem = stockItem.toDataResponse(currency)
}
