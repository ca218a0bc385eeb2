/*
 * Parcelable cache list item describing a purchased capital asset, keyed by its url.
 */
package com.valvara.internal.libnetwork.model.api.data

import android.os.Parcelable
import com.valvara.internal.libnetwork.data.base.CacheKey
import com.valvara.internal.libnetwork.data.base.CacheListItem
import kotlinx.android.parcel.Parcelize
import java.util.Date

@Parcelize
data class CapitalAsset(
        val purchasedOn: Date,
        val assetLifeYears: Int,
        val assetType: String,
        val description: String,
        val url: String
) : CacheListItem, Parcelable {

    /**
     * Accepts every cache key, so the asset counts as a member of any cached list.
     */
    override fun isMemberOf(cacheKey: CacheKey): Boolean = true

    /**
     * Cache identity comes from the url alone.
     */
    override fun uniqueKey(): String = url
}
