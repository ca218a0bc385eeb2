/*
 * Carries the invoices request type between a navigation destination and a `Bundle`, defaulting to
 * `ALL`. `toBundle` stores it under the key "requestType" and `fromBundle` reads it back, so both
 * must agree on that key.
 */
package com.valvara.internal.moneyin.invoices

import android.os.Bundle
import android.os.Parcelable

import androidx.navigation.NavArgs

import com.valvara.internal.libnetwork.data.repos.InvoicesRepositoryImpl

import java.io.Serializable

data class InvoicesFragmentArgs(
    val requestType: InvoicesRepositoryImpl.InvoicesRequestType = InvoicesRepositoryImpl.InvoicesRequestType.ALL
) : NavArgs {
    /**
     * The type is written as Parcelable if it implements that, otherwise as Serializable. If it
     * implements neither, the bundle stays empty and `fromBundle` would yield `ALL`.
     */
    fun toBundle(): Bundle {
        val __result = Bundle()
        if (Parcelable::class.java.isAssignableFrom(InvoicesRepositoryImpl.InvoicesRequestType::class.java)) {
            __result.putParcelable("requestType", this.requestType as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(InvoicesRepositoryImpl.InvoicesRequestType::class.java)) {
            __result.putSerializable("requestType", this.requestType as Serializable)
        }
        return __result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): InvoicesFragmentArgs {
            // Setting the class loader lets stored Parcelable or Serializable values be rebuilt
            // with this app's classes.
            bundle.classLoader = InvoicesFragmentArgs::class.java.classLoader
            val __requestType : InvoicesRepositoryImpl.InvoicesRequestType?
            if (bundle.containsKey("requestType")) {
                if (Parcelable::class.java.isAssignableFrom(InvoicesRepositoryImpl.InvoicesRequestType::class.java) ||
                        Serializable::class.java.isAssignableFrom(InvoicesRepositoryImpl.InvoicesRequestType::
                        class.java)) {
                    // The stored value is cast to the request type. A stored value of another type
                    // fails the cast, and a stored null throws the `IllegalArgumentException`
                    // below.
                    __requestType = bundle.get("requestType") as InvoicesRepositoryImpl.InvoicesRequestType?
                    if (__requestType == null) {
                        throw IllegalArgumentException(
                                "Argument \"requestType\" is marked as non-null but was passed a null value."
                        )
                    }
                } else {
                    // This is reached only when the key is present but the type is neither
                    // Parcelable nor Serializable.
                    throw UnsupportedOperationException(InvoicesRepositoryImpl.InvoicesRequestType::class
                            .java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                // An absent key gives `ALL`, matching the constructor default, so an empty bundle
                // behaves like `InvoicesFragmentArgs()`.
                __requestType = InvoicesRepositoryImpl.InvoicesRequestType.ALL
            }
            return InvoicesFragmentArgs(__requestType)
        }
    }
}
