/*
 * Carries the bill screen's navigation arguments: a required url and an optional contact, written
 * to and read from a Bundle under the keys "url" and "contact".
 */
package com.valvara.internal.moneyout.bill

import android.os.Bundle
import androidx.navigation.NavArgs

data class BillActivityArgs(
    val url: String,
    val contact: String? = "null",
) : NavArgs {
    fun toBundle(): Bundle =
        Bundle().also {
            it.putString("url", this.url)
            it.putString("contact", this.contact)
        }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): BillActivityArgs {
            // The class loader is set before any value is read from the bundle.
            bundle.classLoader = BillActivityArgs::class.java.classLoader
            val __url: String
            if (bundle.containsKey("url")) {
                // A url key that is present but holds null is rejected just like a missing key.
                __url = bundle.getString("url") ?: throw IllegalArgumentException("Argument \"url\" is marked as non-null but was passed a null value.")
            } else {
                throw IllegalArgumentException("Required argument \"url\" is missing and does not have an android:defaultValue")
            }
            val __contact: String?
            if (bundle.containsKey("contact")) {
                __contact = bundle.getString("contact")
            } else {
                // A missing contact key becomes the text "null", matching the constructor default,
                // while a key present with a null value gives a real null.
                __contact = "null"
            }
            return BillActivityArgs(__url, __contact)
        }
    }
}
