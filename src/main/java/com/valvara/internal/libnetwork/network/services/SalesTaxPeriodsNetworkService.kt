/*
 * Declares Retrofit calls to read, list, create and update sales tax periods. A single period is
 * read by full URL but updated by id, and both writes send the same request type.
 */
package com.valvara.internal.libnetwork.network.services

import com.valvara.internal.libnetwork.model.api.network.request.SalesTaxPeriodNetworkRequest
import com.valvara.internal.libnetwork.model.api.network.response.SalesTaxPeriodNetworkResponse
import com.valvara.internal.libnetwork.model.api.network.response.SalesTaxPeriodsNetworkResponse
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Url

interface SalesTaxPeriodsNetworkService {
    @GET
    fun getSalesTaxPeriod(@Url url: String): Call<SalesTaxPeriodNetworkResponse>

    /**
     * View, page and sort are fixed in the path, so only page 1 is ever requested and callers
     * cannot change the order.
     */
    @GET("sales_tax_periods.json?view=all&page=1&sort=-effective_date")
    fun getSalesTaxPeriods(): Call<SalesTaxPeriodsNetworkResponse>

    /**
     * The id is URL-encoded into the path segment; createSalesTaxPeriod below sends the same
     * request type without one.
     */
    @PUT("sales_tax_periods/{id}")
    fun updateSalesTaxPeriod(
        @Path("id") id: String,
        @Body period: SalesTaxPeriodNetworkRequest
    ): Call<SalesTaxPeriodNetworkResponse>

    @POST("sales_tax_periods")
    fun createSalesTaxPeriod(
        @Body period: SalesTaxPeriodNetworkRequest
    ): Call<SalesTaxPeriodNetworkResponse>
}
