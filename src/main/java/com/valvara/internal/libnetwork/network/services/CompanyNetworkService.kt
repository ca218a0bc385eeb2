/*
 * Declares Retrofit calls to read and replace the company record. Both go to company.json and
 * decode CompanyNetworkResponse, and the PUT sends a CompanyNetworkRequest as its body.
 */
package com.valvara.internal.libnetwork.network.services

import com.valvara.internal.libnetwork.model.api.network.request.CompanyNetworkRequest
import com.valvara.internal.libnetwork.model.api.network.response.CompanyNetworkResponse

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PUT

internal interface CompanyNetworkService {
    @GET("company.json")
    fun getCompany(): Call<CompanyNetworkResponse>

    @PUT("company.json")
    fun putCompany(
        @Body
        company: CompanyNetworkRequest
    ): Call<CompanyNetworkResponse>
}
