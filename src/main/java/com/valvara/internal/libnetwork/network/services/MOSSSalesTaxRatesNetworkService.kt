/*
 * Declares a Retrofit GET for the sales tax rates of one country on one date; both values are
 * required strings sent straight through as query parameters.
 */
package com.valvara.internal.libnetwork.network.services

import com.valvara.internal.libnetwork.model.api.network.response.MOSSSalesTaxRatesNetworkResponse

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

interface MOSSSalesTaxRatesNetworkService {
    @GET("ec_moss/sales_tax_rates")
    fun getCountrySalesTaxSettings(
        @Query("country")
        country: String,
        @Query("date")
        date: String
    ): Call<MOSSSalesTaxRatesNetworkResponse>
}
