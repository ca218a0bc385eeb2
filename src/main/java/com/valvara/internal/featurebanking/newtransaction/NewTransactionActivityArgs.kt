/*
 * Carries the one required bank account URL argument for the new-transaction screen to and from a
 * Bundle under the key "bankAccountUrl", so toBundle and fromBundle must use the same key.
 */
package com.valvara.internal.featurebanking.newtransaction

import android.os.Bundle
import androidx.navigation.NavArgs

data class NewTransactionActivityArgs(
    val bankAccountUrl: String
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("bankAccountUrl", this.bankAccountUrl)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): NewTransactionActivityArgs {
            // Sets the class loader the bundle uses when it unpacks its stored values.
            bundle.classLoader = NewTransactionActivityArgs::class.java.classLoader
            val bankAccountUrl: String?
            if (bundle.containsKey("bankAccountUrl")) {
                bankAccountUrl = bundle.getString("bankAccountUrl")
                // A key that is present but holds null fails here with IllegalArgumentException,
                // just as a missing key does below.
                requireNotNull(bankAccountUrl) { "Argument \"bankAccountUrl\" is marked as non-null but was passed a null value." }
            } else {
                throw IllegalArgumentException("Required argument \"bankAccountUrl\" is missing and does not have an android:defaultValue")
            }

            return NewTransactionActivityArgs(bankAccountUrl)
        }
    }
}
