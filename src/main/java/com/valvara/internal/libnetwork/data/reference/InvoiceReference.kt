/*
 * Resolves an invoice by fetching the URL through referenceFetcher with the requested response
 * class and converting the response with toDataResponse. A null response gives a null invoice
 * through the safe call, so toDataResponse runs only on a fetched response.
 */
package com.valvara.internal.libnetwork.data.reference

import android.os.Parcel
import android.os.Parcelable
import com.valvara.internal.libnetwork.model.api.data.Invoice
import com.valvara.internal.libnetwork.model.api.network.response.InvoiceNetworkResponse
import org.koin.core.KoinComponent

class InvoiceReference(url: String) :
    Reference<InvoiceNetworkResponse, Invoice>(url), KoinComponent {

    constructor(parcel: Parcel) : this(
        url = parcel.readString()!!
    )

    override suspend fun getReferenceValue(clazz: Class<InvoiceNetworkResponse>): Invoice? =
        referenceFetcher.getReferenceWithClass(url, clazz)?.toDataResponse()

    companion object CREATOR : Parcelable.Creator<InvoiceReference> {

        override fun createFromParcel(parcel: Parcel): InvoiceReference {
            return InvoiceReference(parcel)
        }

        override fun newArray(size: Int): Array<InvoiceReference?> {
            return arrayOfNulls(size)
        }
    }

}
