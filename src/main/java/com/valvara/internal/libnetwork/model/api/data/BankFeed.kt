/*
 * Holds a bank feed's active state and consent-expiry state, and makes them Parcelable. Fields are
 * written and read back in the same fixed order. The nullable integrationId is stored as a
 * presence flag followed by its value. The two companion factories build preset feeds.
 */
package com.valvara.internal.libnetwork.model.api.data

import android.os.Parcel
import android.os.Parcelable

data class BankFeed(
        val active: Boolean,
        val consentExpired: Boolean,
        val consentExpiresSoon: Boolean,
        val timeUntilExpiryDescription: String,
        val reconsentUrl: String,
        val integrationId: Int?) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeInt((if (active) 1 else 0))
        writeInt((if (consentExpired) 1 else 0))
        writeInt((if (consentExpiresSoon) 1 else 0))
        writeString(timeUntilExpiryDescription)
        writeString(reconsentUrl)
        // A presence int marks the nullable id: 42 is written as 1 then 42, and null as a single
        // 0, which createFromParcel checks before reading the value.
        integrationId?.let {
            writeInt(1)
            writeInt(integrationId)
        } ?: writeInt(0)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<BankFeed> = object : Parcelable.Creator<BankFeed> {

            override fun createFromParcel(source: Parcel): BankFeed = BankFeed(
                    source.readInt() != 0,
                    source.readInt() != 0,
                    source.readInt() != 0,
                    source.readString(),
                    source.readString(),
                    if (source.readInt() != 0) source.readInt() else null
            )

            override fun newArray(size: Int): Array<BankFeed?> = arrayOfNulls(size)
        }

        /**
         * Builds an inactive feed with empty strings and no id; defaultExpiring is active and
         * expiring soon, so an account holding it requires the consent notice.
         */
        fun default() = BankFeed(false, false, false, "", "", null)
        fun defaultExpiring() = BankFeed(true, false, true, "2 weeks", "", null)
    }

}
