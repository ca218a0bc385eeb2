/*
 * Tells payments from refunds, each with a string resource label. A constant is parceled as its
 * name, which the Creator maps back with valueOf.
 */
package com.valvara.internal.model.common

import android.os.Parcel
import android.os.Parcelable
import com.valvara.internal.libcommonui.R

/**
 * The enum [PaymentType] tells a payment from a refund, each with its label string.
 */
enum class PaymentType(val label: Int) : Parcelable {
    PAYMENT(R.string.payment_type_payment),
    REFUND(R.string.payment_type_refund);

    override fun describeContents(): Int = 0

    /**
     * Only the constant name is written, so the label resource id is not parceled and comes from
     * the constant itself.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PaymentType> = Creator()
    }

    class Creator : Parcelable.Creator<PaymentType> {
        override fun createFromParcel(parcel: Parcel): PaymentType = with(parcel) {
            // Throws if the name read is null or matches no constant.
            PaymentType.valueOf(readString()!!)
        }

        override fun newArray(size: Int): Array<PaymentType?> {
            return arrayOfNulls(size)
        }
    }
}
