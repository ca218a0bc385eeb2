/*
 * Holds the navigation arguments for the timeslip screen: a required url and an optional
 * defaultDate. toBundle writes them under the keys "url" and "default_date", and fromBundle reads
 * the same keys back into a new instance. A type check on Date decides whether the date is stored
 * as Parcelable or Serializable.
 */
package com.valvara.internal.moneyin.timeslips.timeslip

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import java.io.Serializable
import java.util.Date

data class TimeslipActivityArgs(
    val url: String,
    val defaultDate: Date? = null
) : NavArgs {
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("url", this.url)
        // java.util.Date implements Serializable but not Parcelable, so the putSerializable branch
        // is the one taken.
        if (Parcelable::class.java.isAssignableFrom(Date::class.java)) {
            result.putParcelable("default_date", this.defaultDate as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(Date::class.java)) {
            result.putSerializable("default_date", this.defaultDate as Serializable?)
        }
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): TimeslipActivityArgs {
            // Setting the class loader lets the bundle unmarshal the stored date with this class's
            // loader.
            bundle.classLoader = TimeslipActivityArgs::class.java.classLoader
            val __url : String?
            if (bundle.containsKey("url")) {
                __url = bundle.getString("url")
                if (__url == null) {
                    throw IllegalArgumentException("Argument \"url\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"url\" is missing and does not have an android:defaultValue")
            }
            val __defaultDate : Date?
            if (bundle.containsKey("default_date")) {
                if (Parcelable::class.java.isAssignableFrom(Date::class.java) ||
                        Serializable::class.java.isAssignableFrom(Date::class.java)) {
                    __defaultDate = bundle.get("default_date") as Date?
                } else {
                    throw UnsupportedOperationException(Date::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                __defaultDate = null
            }
            return TimeslipActivityArgs(__url, __defaultDate)
        }
    }
}
