/*
 * Parcelable reference to a capital asset that stores just its url. It is recreated from a parcel
 * holding that single string and fetches the asset on demand.
 */
package com.valvara.internal.libnetwork.data.reference

import android.os.Parcel
import android.os.Parcelable

import com.valvara.internal.libnetwork.model.api.data.CapitalAsset
import com.valvara.internal.libnetwork.model.api.network.response.CapitalAssetNetworkResponse

class CapitalAssetReference(
    url: String
) : Reference<CapitalAssetNetworkResponse, CapitalAsset>(url) {

// MARK: - Parcelable

    constructor(parcel: Parcel) : this(
        parcel.readString()!!
    )

    companion object CREATOR : Parcelable.Creator<CapitalAssetReference> {
        override fun createFromParcel(parcel: Parcel): CapitalAssetReference =
            CapitalAssetReference(parcel)

        override fun newArray(size: Int): Array<CapitalAssetReference?> =
            arrayOfNulls(size)
    }

    /**
     * Returns null when the fetcher finds nothing. Otherwise the network response is mapped to the
     * CapitalAsset model.
     */
    override suspend fun getReferenceValue(clazz: Class<CapitalAssetNetworkResponse>): CapitalAsset? {
        return referenceFetcher.getReferenceWithClass(url, clazz)?.toDataResponse()
    }
}
