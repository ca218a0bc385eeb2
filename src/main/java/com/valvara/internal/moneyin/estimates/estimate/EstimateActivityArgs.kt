/*
 * Converts a required url and an optional contact between navigation arguments and a Bundle keyed
 * "url" and "contact".
 */
package com.valvara.internal.moneyin.estimates.estimate

import android.os.Bundle
import androidx.navigation.NavArgs

data class EstimateActivityArgs(
    val url: String,
    val contact: String? = "null",
) : NavArgs {
    fun toBundle() = Bundle().apply {
        putString("url", url)
        putString("contact", contact)
    }

    companion object {
        @JvmStatic fun fromBundle(bundle: Bundle) : EstimateActivityArgs {
            bundle.setClassLoader(EstimateActivityArgs::class.java.classLoader)
            return EstimateActivityArgs(
                url = if (bundle.containsKey("url")) {
                    // A stored null url throws, just as a missing key does.
                    bundle.getString("url") ?: throw IllegalArgumentException("Argument \"url\" is marked as non-null but was passed a null value.")
                } else throw IllegalArgumentException("Required argument \"url\" is missing and does not have an android:defaultValue"),
                contact = if (bundle.containsKey("contact")) bundle.getString("contact") else "null",
            )
        }
    }
}
