/*
 * Parcelable preference values that carry a string resource id, turned into display text through
 * the given Resources.
 */
package com.valvara.internal.preferences

import android.content.res.Resources
import android.os.Parcelable

internal interface LocalPreference : Parcelable {

    val description: Int

    fun toString(resources: Resources): String {
        return resources.getString(description).toString()
    }
}
