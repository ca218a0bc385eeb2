/*
 * Converts the single required url navigation argument between a Bundle and a typed object, with
 * toBundle and fromBundle using the same "url" key.
 */
package com.valvara.internal.navdrawer.contacts.contact

import android.os.Bundle

import androidx.navigation.NavArgs

data class ContactActivityArgs(
    val url: String
) : NavArgs {
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("url", this.url)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ContactActivityArgs {
            bundle.setClassLoader(ContactActivityArgs::class.java.classLoader)
            val __url : String?
            if (bundle.containsKey("url")) {
                __url = bundle.getString("url")
                if (__url == null) {
                    throw IllegalArgumentException("Argument \"url\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"url\" is missing and does not have an android:defaultValue")
            }
            return ContactActivityArgs(__url)
        }
    }
}
