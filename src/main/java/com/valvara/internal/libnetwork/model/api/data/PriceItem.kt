/*
 * Price entry with a code and URL that can be cached in lists and passed through a Parcel. The URL
 * serves as its cache key, and the parcel form is the two strings in declaration order.
 */
package com.valvara.internal.libnetwork.model.api.data

import android.os.Parcel
import android.os.Parcelable

import com.valvara.internal.libnetwork.data.base.CacheKey
import com.valvara.internal.libnetwork.data.base.CacheListItem

data class PriceItem(
    val code: String,
    val url: String
) : CacheListItem, Parcelable {

    /**
     * Two items with the same URL count as the same cache entry even when their codes differ.
     */
    override fun uniqueKey() = url

    /**
     * Belongs to every cache key, so it is never filtered out of any cached list.
     */
    override fun isMemberOf(cacheKey: CacheKey) = true

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(code)
        parcel.writeString(url)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PriceItem> = object : Parcelable.Creator<PriceItem> {
            // Reads the strings in the same order writeToParcel wrote them: code first, then url.
            override fun createFromParcel(parcel: Parcel): PriceItem {
                return PriceItem(
                    parcel.readString(),
                    parcel.readString()
                )
            }

            override fun newArray(size: Int): Array<PriceItem?> = arrayOfNulls(size)
        }
    }
}
