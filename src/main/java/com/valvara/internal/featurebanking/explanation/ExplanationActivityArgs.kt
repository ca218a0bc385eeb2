/*
 * Converts the explanation screen's three arguments, a currency and two URL strings, between a
 * Bundle and a typed object. toBundle writes them under fixed keys and fromBundle reads the same
 * keys back, so the key strings in both methods must stay identical. How the currency is stored
 * depends on whether the Currency class implements Parcelable or Serializable. Reading rejects any
 * missing key or null value with an exception, so a built object always has all three values.
 */
package com.valvara.internal.featurebanking.explanation

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.valvara.internal.model.common.Currency
import java.io.Serializable

data class ExplanationActivityArgs(
    val currency: Currency,
    val transactionUrl: String,
    val explanationUrl: String
) : NavArgs {

    fun toBundle(): Bundle {
        val result = Bundle()
        // Parcelable is checked first, so a Currency implementing both interfaces is written as
        // Parcelable. The test is on the class, not the value, so every call takes the same
        // branch.
        if (Parcelable::class.java.isAssignableFrom(Currency::class.java)) {
            result.putParcelable("currency", this.currency as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(Currency::class.java)) {
            result.putSerializable("currency", this.currency as Serializable)
        } else {
            // Reached only when Currency implements neither interface, so every call fails the
            // same way.
            throw UnsupportedOperationException(
                Currency::class.java.name +
                        " must implement Parcelable or Serializable or must be an Enum."
            )
        }
        result.putString("transactionUrl", this.transactionUrl)
        result.putString("explanationUrl", this.explanationUrl)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ExplanationActivityArgs {
            // Sets the loader before any value is read, so a Parcelable currency can be rebuilt
            // from classes this loader can see.
            bundle.classLoader = ExplanationActivityArgs::class.java.classLoader
            if (bundle.containsKey("currency")) {
                if (Parcelable::class.java.isAssignableFrom(Currency::class.java) ||
                    Serializable::class.java.isAssignableFrom(Currency::class.java)
                ) {
                    // bundle.get returns the value in whichever form toBundle stored it, so one
                    // cast covers both branches. A key that is present but holds null is rejected
                    // here.
                    val currency = bundle.get("currency") as Currency?
                        ?: throw IllegalArgumentException(
                            "Argument \"currency\" is marked as non-null but was passed a null value."
                        )
                    // The checks are nested, so only the first missing key is reported, in the
                    // order currency, transactionUrl, explanationUrl.
                    if (bundle.containsKey("transactionUrl")) {
                        val transactionUrl = bundle.getString("transactionUrl")
                            ?: throw IllegalArgumentException(
                                "Argument \"transactionUrl\" is marked as non-null but was passed a null value."
                            )
                        if (bundle.containsKey("explanationUrl")) {
                            val explanationUrl = bundle.getString("explanationUrl")
                                ?: throw IllegalArgumentException(
                                    "Argument \"explanationUrl\" is marked as non-null but was passed a null value."
                                )
                            return ExplanationActivityArgs(currency, transactionUrl, explanationUrl)
                        } else {
                            throw IllegalArgumentException(
                                "Required argument \"explanationUrl\" is missing and does not have an android:defaultValue"
                            )
                        }
                    } else {
                        throw IllegalArgumentException(
                            "Required argument \"transactionUrl\" is missing and does not have an android:defaultValue"
                        )
                    }
                } else {
                    // Mirrors the class check in toBundle.
                    throw UnsupportedOperationException(
                        Currency::class.java.name +
                                " must implement Parcelable or Serializable or must be an Enum."
                    )
                }
            } else {
                throw IllegalArgumentException(
                    "Required argument \"currency\" is missing and does not have an android:defaultValue"
                )
            }
        }
    }
}
