/*
 * Parcelable reference to a bank account that carries only its url and fetches the account on
 * demand. It is restored from a parcel through CREATOR.
 */
package com.valvara.internal.libnetwork.data.reference

import android.os.Parcel
import android.os.Parcelable

import com.valvara.internal.libnetwork.model.api.data.BankAccountsResponse
import com.valvara.internal.libnetwork.model.api.network.response.BankAccountNetworkResponse

class BankAccountReference(
    url: String
) : Reference<BankAccountNetworkResponse, BankAccountsResponse.BankAccount>(url) {

// MARK: - Parcelable

    constructor(parcel: Parcel) : this(
        parcel.readString()!!
    )

    /**
     * The parcel must hold the url string, because a null read throws at the !! in the parcel
     * constructor.
     */
    companion object CREATOR : Parcelable.Creator<BankAccountReference> {
        override fun createFromParcel(parcel: Parcel): BankAccountReference =
            BankAccountReference(parcel)

        override fun newArray(size: Int): Array<BankAccountReference?> =
            arrayOfNulls(size)
    }

    /**
     * Fetches the network response for url as clazz and converts it to the account model. A null
     * fetch result yields null.
     */
    override suspend fun getReferenceValue(clazz: Class<BankAccountNetworkResponse>): BankAccountsResponse.BankAccount? {
        return referenceFetcher.getReferenceWithClass(
            url,
            clazz
        )?.toDataResponse()
    }
}
