/*
 * Wraps the settings payload and turns it into a SettingsResponse that keeps this object plus a
 * TimestampProvider pulled from Koin at conversion time.
 */
package com.valvara.internal.libnetwork.model.api.network.response

import com.valvara.internal.libnetwork.model.api.data.SettingsResponse
import com.valvara.internal.util.TimestampProvider
import org.koin.core.KoinComponent
import org.koin.core.get

data class SettingsNetworkResponse(
    val settings: SettingsNetworkResponseItem
) : KoinComponent {

    fun toDataResponse(): SettingsResponse =
        SettingsResponse(
            networkResponse = this,
            timestampProvider = get<TimestampProvider>()
        )
}
