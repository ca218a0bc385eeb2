/*
 * Unwraps one capital asset held under a "capital_asset" key and hands conversion to the item type
 * shared with the capital assets list response.
 */
package com.valvara.internal.libnetwork.model.api.network.response

import com.valvara.internal.libnetwork.model.api.data.CapitalAsset
import com.google.gson.annotations.SerializedName

data class CapitalAssetNetworkResponse(
    @SerializedName("capital_asset")
    val capitalAsset: CapitalAssetsNetworkResponse.CapitalAssetsNetworkItem
) {

    fun toDataResponse(): CapitalAsset = capitalAsset.toDataResponse()
}
