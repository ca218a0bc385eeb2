/*
 * Holds a document type, a contact string and a date as a long, and converts them to and from an
 * Android Bundle under the keys invoiceableType, contact and date. toBundle writes the three
 * values. fromBundle reads them back and uses INVOICE when the type key is absent. It throws
 * IllegalArgumentException when contact or date is missing or contact is null. A Bundle built by
 * toBundle therefore reads back to an equal object.
 */
package com.valvara.internal.moneyin.create

import android.os.Bundle
import android.os.Parcelable
import androidx.annotation.Keep
import androidx.navigation.NavArgs
import java.io.Serializable

@Keep
data class NewInvoiceableActivityArgs(
    val invoiceableType: InvoiceableType = InvoiceableType.INVOICE,
    val contact: String,
    val date: Long
) : NavArgs {

    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        val __result = Bundle()
        // InvoiceableType is an enum, and Kotlin enums implement Serializable but not Parcelable,
        // so the Serializable branch is the one taken.
        if (Parcelable::class.java.isAssignableFrom(InvoiceableType::class.java)) {
            __result.putParcelable("invoiceableType", this.invoiceableType as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(InvoiceableType::class.java)) {
            __result.putSerializable("invoiceableType", this.invoiceableType as Serializable)
        }
        __result.putString("contact", this.contact)
        __result.putLong("date", this.date)
        return __result
    }

    companion object {
        @Suppress("DEPRECATION", "CAST_NEVER_SUCCEEDS")
        @JvmStatic
        fun fromBundle(bundle: Bundle): NewInvoiceableActivityArgs {
            // Setting the class loader before reading lets the Bundle unmarshal the enum value
            // with this app's classes.
            bundle.classLoader = NewInvoiceableActivityArgs::class.java.classLoader
            val __invoiceableType : InvoiceableType?
            if (bundle.containsKey("invoiceableType")) {
                if (Parcelable::class.java.isAssignableFrom(InvoiceableType::class.java) ||
                        Serializable::class.java.isAssignableFrom(InvoiceableType::class.java)) {
                    __invoiceableType = bundle.get("invoiceableType") as InvoiceableType?
                    if (__invoiceableType == null) {
                        throw IllegalArgumentException("Argument \"invoiceableType\" is marked as non-null but was passed a null value.")
                    }
                } else {
                    throw UnsupportedOperationException(InvoiceableType::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                // An absent key gives the same INVOICE default as the constructor parameter.
                __invoiceableType = InvoiceableType.INVOICE
            }
            val __contact : String?
            if (bundle.containsKey("contact")) {
                __contact = bundle.getString("contact")
                if (__contact == null) {
                    throw IllegalArgumentException("Argument \"contact\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"contact\" is missing and does not have an android:defaultValue")
            }
            val __date : Long
            if (bundle.containsKey("date")) {
                // getLong would return 0 for a missing key, so the containsKey check above is what
                // makes date required.
                __date = bundle.getLong("date")
            } else {
                throw IllegalArgumentException("Required argument \"date\" is missing and does not have an android:defaultValue")
            }
            return NewInvoiceableActivityArgs(
                invoiceableType = __invoiceableType,
                contact = __contact,
                date = __date)
        }
    }
}
