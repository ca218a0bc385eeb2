/*
 * Declares Retrofit calls to create, list, update and fetch bills, all sending BillNetworkRequest
 * and decoding bill responses.
 */
package com.valvara.internal.libnetwork.network.services

import com.valvara.internal.libnetwork.model.api.network.request.BillNetworkRequest
import com.valvara.internal.libnetwork.model.api.network.response.BillNetworkResponse
import com.valvara.internal.libnetwork.model.api.network.response.BillsNetworkResponse


import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.QueryMap
import retrofit2.http.Url

internal interface BillsNetworkService {
    @POST("bills")
    fun createBill(
        @Body
        bill: BillNetworkRequest
    ): Call<BillNetworkResponse>

    /**
     * Each map entry becomes one query parameter, so filtering and paging are left to the caller;
     * an empty map sends no parameters.
     */
    @GET("bills.json")
    fun getBills(
        @QueryMap
        params: Map<String, String>
    ): Call<BillsNetworkResponse>

    @PUT("bills/{id}")
    fun updateBill(
        @Path("id")
        id: String,
        @Body
        bill: BillNetworkRequest
    ): Call<BillNetworkResponse>

    /**
     * Fetches by full URL, while updateBill builds its path from an id.
     */
    @GET
    fun getBill(
        @Url
        url: String
    ): Call<BillNetworkResponse>
}
