/*
 * Fetches sales tax settings for one effective date, which Retrofit URL-encodes into the final
 * path segment as given.
 */
package com.valvara.internal.libnetwork.network.services

import com.valvara.internal.libnetwork.model.api.network.response.SalesTaxSettingsNetworkResponse
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Path

interface SalesTaxSettingsNetworkService {
    @GET("sales_tax_settings/{date}")
    fun getSalesTaxSettings(@Path("date") effectiveDate: String): Call<SalesTaxSettingsNetworkResponse>
}
