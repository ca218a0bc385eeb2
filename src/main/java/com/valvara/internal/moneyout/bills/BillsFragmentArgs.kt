/*
 * Carries the bill request type as a navigation argument and converts it to and from a Bundle
 * under the key "requestType". When the key is missing, both the constructor and fromBundle fall
 * back to BillRequestType.ALL. The argument is stored as a Parcelable or a Serializable, depending
 * on which interface BillRequestType implements.
 */
package com.valvara.internal.moneyout.bills

import android.os.Bundle
import android.os.Parcelable

import androidx.navigation.NavArgs

import com.valvara.internal.libnetwork.data.repos.BillsRepositoryImpl.BillRequestType

import java.io.Serializable

internal data class BillsFragmentArgs(
        val requestType: BillRequestType = BillRequestType.ALL
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        // If BillRequestType implements neither interface, the Bundle is returned with no entry,
        // and fromBundle then reads the default.
        if (Parcelable::class.java.isAssignableFrom(BillRequestType::class.java)) {
            result.putParcelable("requestType", this.requestType as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(BillRequestType::class.java)) {
            result.putSerializable("requestType", this.requestType as Serializable)
        }
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): BillsFragmentArgs {
            // Uses this class's class loader so the stored request type can be unmarshalled.
            bundle.classLoader = BillsFragmentArgs::class.java.classLoader
            val __requestType : BillRequestType
            if (bundle.containsKey("requestType")) {
                if (Parcelable::class.java.isAssignableFrom(BillRequestType::class.java) ||
                        Serializable::class.java.isAssignableFrom(BillRequestType::class.java)) {
                    // A key that is present but holds null is rejected rather than replaced with
                    // the default.
                    __requestType = bundle.get("requestType") as BillRequestType?
                            ?: throw IllegalArgumentException(
                                    "Argument \"requestType\" is marked as non-null but was passed a null value.")
                } else {
                    throw UnsupportedOperationException(BillRequestType::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                __requestType = BillRequestType.ALL
            }
            return BillsFragmentArgs(__requestType)
        }
    }
}
