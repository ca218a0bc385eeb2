/*
 * Turns a Gson-parsed list of capital assets into a paged list of domain CapitalAsset objects.
 * Paging details are not read from the payload, so the caller supplies them. Every nullable
 * network field is replaced with a default, which means the domain side never sees nulls.
 */
package com.valvara.internal.libnetwork.model.api.network.response

import com.valvara.internal.libnetwork.model.api.data.CapitalAsset
import com.valvara.internal.util.PagedListResponse
import com.google.gson.annotations.SerializedName
import java.util.Date

data class CapitalAssetsNetworkResponse(
    @SerializedName("capital_assets")
    val capitalAssets: List<CapitalAssetsNetworkItem>?
) {

    /**
     * A missing or null list becomes an empty list. The hasMoreItems and nextIndex values are
     * passed through unchanged.
     */
    fun toDataResponse(hasMoreItems: Boolean, nextIndex: Int): PagedListResponse<CapitalAsset> =
        PagedListResponse(
            hasMoreItems = hasMoreItems,
            nextIndex = nextIndex,
            listData = capitalAssets?.map { networkItem ->
                networkItem.toDataResponse()
            } ?: emptyList()
        )

    data class CapitalAssetsNetworkItem(
        @SerializedName("purchased_on")
        val purchasedOn: Date?,
        @SerializedName("asset_life_in_years")
        val assetLifeYears: Int?,
        @SerializedName("asset_type")
        val assetType: String?,
        val description: String?,
        val url: String?
    ) {

        // The defaults are epoch time for the date, 0 for the life in years, and empty strings for
        // text. A missing field therefore looks the same as a real zero or empty value.
        fun toDataResponse(): CapitalAsset = CapitalAsset(
            purchasedOn = purchasedOn ?: Date(0),
            assetLifeYears = assetLifeYears ?: 0,
            assetType = assetType ?: "",
            description = description ?: "",
            url = url ?: ""
        )
    }
}
