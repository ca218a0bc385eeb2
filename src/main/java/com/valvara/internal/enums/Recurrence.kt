/*
 * Lists how often a document can recur, each with a string resource title and a JSON value. The
 * enum is made Parcelable by writing only the constant's name.
 */
package com.valvara.internal.enums

import android.os.Parcel
import android.os.Parcelable

import com.valvara.internal.libcommonui.R

public enum class Recurrence(val title: Int, val jsonValue: String?) : Parcelable {
    /**
     * DOES_NOT_RECUR is the only entry with a null jsonValue.
     */
    DOES_NOT_RECUR(R.string.recurrence_does_not_recur, null),
    WEEKLY(R.string.recurrence_weekly, "Weekly"),
    TWO_WEEKLY(R.string.recurrence_two_weekly, "Two weekly"),
    FOUR_WEEKLY(R.string.recurrence_four_weekly, "Four weekly"),
    MONTHLY(R.string.recurrence_monthly, "Monthly"),
    TWO_MONTHLY(R.string.recurrence_two_monthly, "Two monthly"),
    QUARTERLY(R.string.recurrence_quarterly, "Quarterly"),
    BIANNUALLY(R.string.recurrence_biannually, "Biannually"),
    ANNUALLY(R.string.recurrence_annually, "Annually"),
    TWO_YEARLY(R.string.recurrence_2_yearly, "2-yearly"),
    UNKNOWN(R.string.recurrence_unknown, "");

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Writes just the constant name, which createFromParcel turns back with valueOf; for
        // example, "WEEKLY" yields WEEKLY.
        dest.writeString(name)
    }

    companion object {
        @JvmField
        public val CREATOR: Parcelable.Creator<Recurrence> = object : Parcelable.Creator<Recurrence> {
            // The !! throws if the string read is null, and valueOf throws
            // IllegalArgumentException for a name that matches no constant.
            override fun createFromParcel(parcel: Parcel) = valueOf(parcel.readString()!!)

            override fun newArray(size: Int): Array<Recurrence?> = arrayOfNulls(size)
        }
    }
}
