/*
 * Holds the navigation arguments for the invoice screen: a url, an optional contact and a
 * fromEstimate flag. toBundle writes them under fixed keys, and fromBundle reads the same keys
 * back, rejecting a url that is missing or null.
 */
package com.valvara.internal.moneyin.invoices.invoice

import android.os.Bundle

import androidx.navigation.NavArgs

data class InvoiceActivityArgs(
    val url: String,
    val contact: String? = "null",
    val fromEstimate: Boolean = false
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("url", this.url)
        result.putString("contact", this.contact)
        result.putBoolean("fromEstimate", this.fromEstimate)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): InvoiceActivityArgs {
            // Sets the loader the Bundle uses when it unparcels its contents.
            bundle.setClassLoader(InvoiceActivityArgs::class.java.classLoader)
            if (bundle.containsKey("url")) {
                val url: String? = bundle.getString("url")
                if (url == null) {
                    throw IllegalArgumentException("Argument \"url\" is marked as non-null but was passed a null value.")
                } else {
                    val contact: String?
                    if (bundle.containsKey("contact")) {
                        // A key that is present but holds null gives a null contact, whereas an
                        // absent key falls back to the string "null".
                        contact = bundle.getString("contact")
                    } else {
                        contact = "null"
                    }

                    val fromEstimate: Boolean
                    if (bundle.containsKey("fromEstimate")) {
                        fromEstimate = bundle.getBoolean("fromEstimate")
                    } else {
                        fromEstimate = false
                    }

                    return InvoiceActivityArgs(url, contact, fromEstimate)
                }
            } else {
                throw IllegalArgumentException("Required argument \"url\" is missing and does not have an android:defaultValue")
            }
        }
    }
}
