/*
 * Holds the two navigation arguments for the bank transactions screen and converts them to and
 * from a Bundle under the keys "bankUrl" and "type". toBundle stores the type as Parcelable or
 * Serializable, depending on which one the enum type implements. fromBundle reads both keys back
 * and throws on a missing or null value.
 */
package com.valvara.internal.featurebanking.transactions

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.valvara.internal.enums.BankTransactionsType
import java.io.Serializable

data class BankTransactionsFragmentArgs(
    val bankUrl: String,
    val type: BankTransactionsType
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("bankUrl", this.bankUrl)
        // Parcelable is checked first; an enum is always Serializable through java.lang.Enum, so
        // it takes the second branch unless it also implements Parcelable.
        if (Parcelable::class.java.isAssignableFrom(BankTransactionsType::class.java)) {
            result.putParcelable("type", this.type as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(
                BankTransactionsType::class.java
            )
        ) {
            result.putSerializable("type", this.type as Serializable?)
        } else {
            throw UnsupportedOperationException(
                BankTransactionsType::class.java.name + " must implement Parcelable or Serializable or must be an Enum."
            )
        }
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): BankTransactionsFragmentArgs {
            // Sets this class's loader so the bundle can unmarshal the stored type value.
            bundle.classLoader = BankTransactionsFragmentArgs::class.java.classLoader

            // A missing key and a key holding null both throw IllegalArgumentException, so bankUrl
            // always ends up non-null.
            val __bankUrl: String?
            if (bundle.containsKey("bankUrl")) {
                __bankUrl = bundle.getString("bankUrl")
                if (__bankUrl == null) {
                    throw IllegalArgumentException("Argument \"bankUrl\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"bankUrl\" is missing and does not have an android:defaultValue")
            }

            val type: BankTransactionsType?
            if (bundle.containsKey("type")) {
                if (Parcelable::class.java.isAssignableFrom(BankTransactionsType::class.java)
                    || Serializable::class.java.isAssignableFrom(BankTransactionsType::class.java)) {
                    // Unchecked cast: a stored value of another class throws ClassCastException
                    // rather than IllegalArgumentException.
                    type = bundle.get("type") as BankTransactionsType?
                    if (type == null) {
                        throw IllegalArgumentException("Argument \"type\" is marked as non-null but was passed a null value.")
                    }
                } else {
                    throw UnsupportedOperationException(BankTransactionsType::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"type\" is missing and does not have an android:defaultValue")
            }

            return BankTransactionsFragmentArgs(__bankUrl, type)
        }
    }
}
