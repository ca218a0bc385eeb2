/*
 * Parcelable reference to a bill that keeps only its url and loads the bill on demand. Koin lazily
 * supplies a settings repository and the timestamp source used during conversion.
 */
package com.valvara.internal.libnetwork.data.reference

import android.os.Parcel
import android.os.Parcelable

import com.valvara.internal.libnetwork.data.repoproxy.SettingsRepositoryProxy
import com.valvara.internal.libnetwork.model.api.data.Bill
import com.valvara.internal.libnetwork.model.api.network.response.BillNetworkResponse
import com.valvara.internal.util.TimestampProvider

import org.koin.core.KoinComponent
import org.koin.core.inject

class BillReference(
    url: String
) : Reference<BillNetworkResponse, Bill>(url), KoinComponent {

// MARK: - Init data

    val settingsRepository: SettingsRepositoryProxy by inject()
    /**
     * Injected lazily, so it is resolved only when getReferenceValue first converts a response.
     */
    val timestampProvider: TimestampProvider by inject()

// MARK: - Parcelable

    constructor(parcel: Parcel) : this(
        parcel.readString()!!
    )

    companion object CREATOR : Parcelable.Creator<BillReference> {
        override fun createFromParcel(parcel: Parcel): BillReference =
            BillReference(parcel)

        override fun newArray(size: Int): Array<BillReference?> =
            arrayOfNulls(size)
    }

    /**
     * Unlike the other references, this conversion receives timestampProvider. A null from the
     * fetcher passes through as null.
     */
    override suspend fun getReferenceValue(clazz: Class<BillNetworkResponse>): Bill? {
        return referenceFetcher.getReferenceWithClass(
            url,
            clazz
        )?.toDataResponse(timestampProvider)
    }
}
