/*
 * Refers to a stock item by URL. It fetches the network response through the shared fetcher and
 * converts it to a StockItem in the current company's currency from settings. It can be rebuilt
 * from a Parcel that holds only the URL.
 */
package com.valvara.internal.libnetwork.data.reference

import android.os.Parcel
import android.os.Parcelable
import com.valvara.internal.libnetwork.data.repoproxy.SettingsRepositoryProxy
import com.valvara.internal.libnetwork.model.api.data.StockItem
import com.valvara.internal.libnetwork.model.api.network.response.StockItemNetworkResponse
import org.koin.core.KoinComponent
import org.koin.core.inject

class StockItemReference(url: String) : Reference<StockItemNetworkResponse, StockItem>(url), KoinComponent {
    val settingsRepository: SettingsRepositoryProxy by inject<SettingsRepositoryProxy>()

    /**
     * Throws if the parcel's string is null.
     */
    constructor(source: Parcel) : this(
        source.readString()!!
    )

    override suspend fun getReferenceValue(clazz: Class<StockItemNetworkResponse>): StockItem? {
        // A null fetch skips the settings lookup and returns null; the return inside let exits the
        // whole function with the converted item.
        return referenceFetcher.getReferenceWithClass(url, clazz)?.let { networkResponse ->
            val settings = settingsRepository.getSettings()
            return networkResponse.toDataResponse(settings.currentCompany.currency)
        }
    }


    companion object CREATOR : Parcelable.Creator<StockItemReference> {
        override fun createFromParcel(parcel: Parcel): StockItemReference {
            return StockItemReference(parcel)
        }

        override fun newArray(size: Int): Array<StockItemReference?> {
            return arrayOfNulls(size)
        }
    }
}
