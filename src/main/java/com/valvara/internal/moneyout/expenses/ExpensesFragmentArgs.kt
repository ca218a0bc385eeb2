/*
 * Converts the expense list's request type between a navigation Bundle and a typed value, using
 * ALL when the bundle holds none.
 */
package com.valvara.internal.moneyout.expenses

import android.os.Bundle
import android.os.Parcelable

import androidx.navigation.NavArgs

import com.valvara.internal.libnetwork.data.repos.ExpensesRepositoryImpl.ExpenseRequestType

import java.io.Serializable

internal data class ExpensesFragmentArgs(
    val requestType: ExpenseRequestType = ExpenseRequestType.ALL
) : NavArgs {
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        val result = Bundle()
        // The value is stored under the key requestType as a Parcelable if the type implements
        // Parcelable, otherwise as a Serializable; if it is neither, the bundle is returned empty.
        if (Parcelable::class.java.isAssignableFrom(ExpenseRequestType::class.java)) {
            result.putParcelable("requestType", this.requestType as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(ExpenseRequestType::class.java)) {
            result.putSerializable("requestType", this.requestType as Serializable)
        }
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ExpensesFragmentArgs {
            // Setting this class's loader lets the stored value be unmarshalled when it is read
            // back.
            bundle.classLoader = ExpensesFragmentArgs::class.java.classLoader
            val __requestType : ExpenseRequestType?
            if (bundle.containsKey("requestType")) {
                if (Parcelable::class.java.isAssignableFrom(ExpenseRequestType::class.java) ||
                    Serializable::class.java.isAssignableFrom(ExpenseRequestType::class.java)) {
                    __requestType = bundle.get("requestType") as ExpenseRequestType?
                    if (__requestType == null) {
                        throw IllegalArgumentException("Argument \"requestType\" is marked as non-null but was passed a null value.")
                     }
                } else {
                    throw UnsupportedOperationException(ExpenseRequestType::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                __requestType = ExpenseRequestType.ALL
            }
            return ExpensesFragmentArgs(__requestType)
        }
    }
}
