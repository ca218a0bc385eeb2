/*
 * Represents a date choice that is either a specific, possibly absent Date or an open-ended
 * Forever marker, with Parcelable implemented by hand for each case. Each subclass exposes its own
 * @JvmField CREATOR so Android sees it as a static field, and each Creator must read exactly what
 * the matching writeToParcel wrote.
 */
package com.valvara.internal.model.common

import android.os.Parcel
import android.os.Parcelable
import java.util.Date

sealed class DateWrapper : Parcelable {
    data class ChosenDate (
        val date: Date? = null
    ): DateWrapper() {
        companion object {
            @JvmField
            val CREATOR = Creator()
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            // The Date goes through Serializable, which lets a null date round-trip.
            parcel.writeSerializable(date)
        }

        class Creator : Parcelable.Creator<ChosenDate> {
            override fun createFromParcel(source: Parcel): ChosenDate? {
                // The read value is cast back to Date?, so a null written above comes back as
                // null.
                return ChosenDate(
                    date = source.readSerializable() as Date?
                )
            }

            override fun newArray(size: Int): Array<ChosenDate?> {
                return arrayOfNulls(size)
            }
        }
    }

    class Forever : DateWrapper() {
        companion object {
            @JvmField
            val CREATOR = Creator()
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            // Forever has no fields, so a single int serves as a presence marker.
            parcel.writeInt(1)
        }

        class Creator : Parcelable.Creator<Forever> {
            override fun createFromParcel(source: Parcel): Forever? {
                // Any non-zero value yields a new Forever and 0 yields null, so the 1 written
                // above always restores a Forever.
                return when (source.readInt()) {
                    0 -> null
                    else -> Forever()
                }
            }

            override fun newArray(size: Int): Array<Forever?> {
                return arrayOfNulls(size)
            }
        }
    }
}
