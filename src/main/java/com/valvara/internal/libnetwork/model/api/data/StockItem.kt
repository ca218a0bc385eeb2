/*
 * Holds one stock item's quantities, description, opening balance and URL, and serves as an entry
 * in a cached list. It can also be flattened into an Android Parcel and rebuilt from one.
 */
package com.valvara.internal.libnetwork.model.api.data

import android.os.Parcel
import android.os.Parcelable
import com.valvara.internal.libnetwork.data.base.CacheKey
import com.valvara.internal.libnetwork.data.base.CacheListItem
import com.valvara.internal.model.common.Amount
import java.math.BigDecimal

data class StockItem(val costOfSaleCategory: String,
                     val openingQuantity: BigDecimal,
                     val description: String,
                     val openingBalance: Amount,
                     val url: String,
                     val stockOnHand: BigDecimal): CacheListItem, Parcelable {

    override fun uniqueKey() = url
    /**
     * Returns true for every cache key, so the item counts as belonging to any list it is stored
     * under.
     */
    override fun isMemberOf(cacheKey: CacheKey) = true

    override fun describeContents() = 0
    /**
     * Fields are written in constructor order, and createFromParcel reads them back in that same
     * sequence, so reordering either side misassigns values.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.apply {
            writeString(costOfSaleCategory)
            writeSerializable(openingQuantity)
            writeString(description)
            writeParcelable(openingBalance, flags)
            writeString(url)
            writeSerializable(stockOnHand)
        }
    }

    companion object CREATOR: Parcelable.Creator<StockItem> {
        override fun newArray(size: Int) = arrayOfNulls<StockItem>(size)
        /**
         * A null read for any string or the balance throws through the non-null assertions.
         */
        override fun createFromParcel(parcel: Parcel) = StockItem(
                parcel.readString()!!,
                parcel.readSerializable() as BigDecimal,
                parcel.readString()!!,
                parcel.readParcelable<Amount>(StockItem::class.java.classLoader)!!,
                parcel.readString()!!,
                parcel.readSerializable() as BigDecimal)
    }
}
