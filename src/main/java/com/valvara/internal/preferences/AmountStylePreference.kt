/*
 * Lists the two amount input styles, each with a label resource id and a name used for analytics.
 * An instance is parcelled as its constant name, and Creator rebuilds it with valueOf.
 */
package com.valvara.internal.preferences

import android.os.Parcel
import android.os.Parcelable
import com.valvara.internal.libcommonui.R

internal enum class AmountStylePreference(
    override val description: Int,
    val analyticsName: String
) : LocalPreference {
    CONVENTIONAL(R.string.conventional, "conventional"),
    CALCULATOR(R.string.calculator, "calculator");

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Because only the name is written, renaming a constant makes valueOf throw when an older
        // parcel is read.
        parcel.writeString(name)
    }

    class Creator : Parcelable.Creator<AmountStylePreference> {
        override fun createFromParcel(parcel: Parcel): AmountStylePreference =
            valueOf(parcel.readString()!!)

        override fun newArray(size: Int): Array<AmountStylePreference?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR = Creator()
    }
}
