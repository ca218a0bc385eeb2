/*
 * Fetches mobile settings with a single parameterless GET resolved against the base URL.
 */
package com.valvara.internal.libnetwork.network.services

import com.valvara.internal.libnetwork.model.api.network.response.SettingsNetworkResponse
import retrofit2.Call
import retrofit2.http.GET

interface SettingsNetworkService {
    @GET("mobile/settings.json")
    fun getSettings(): Call<SettingsNetworkResponse>
}
