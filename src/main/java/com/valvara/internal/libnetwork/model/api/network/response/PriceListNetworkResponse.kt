/*
 * Converts one page of price list entries, read from "price_list_items", into a PagedListResponse
 * of PriceItem. The paging values come from the caller, not from the body.
 */
package com.valvara.internal.libnetwork.model.api.network.response

import com.valvara.internal.libnetwork.model.api.data.PriceItem
import com.valvara.internal.util.PagedListResponse
import com.google.gson.annotations.SerializedName

data class PriceListNetworkResponse(
    @SerializedName("price_list_items") val priceListItems: List<NetworkPriceItem>?
) {
    /**
     * A null list gives an empty listData. For example, a body without the key, with
     * hasMoreItems=false and nextIndex=0, yields an empty final page.
     */
    fun toDataResponse(hasMoreItems: Boolean, nextIndex: Int) =
        PagedListResponse(
            hasMoreItems,
            nextIndex,
            listData = priceListItems?.map { it.toDataResponse() }.orEmpty()
        )

    data class NetworkPriceItem(
        @SerializedName("code") val code: String?,
        @SerializedName("url") val url: String?
    ) {
        fun toDataResponse() = PriceItem(code = code.orEmpty(), url = url.orEmpty())
    }
}
