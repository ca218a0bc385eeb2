/*
 * Declares a Retrofit GET with no parameters that returns the company's business categories as
 * BusinessCategoriesNetworkResponse.
 */
package com.valvara.internal.libnetwork.network.services

import com.valvara.internal.libnetwork.model.api.network.response.BusinessCategoriesNetworkResponse

import retrofit2.Call
import retrofit2.http.GET

internal interface BusinessCategoriesNetworkService {
    @GET("company/business_categories.json")
    fun getBusinessCategories(): Call<BusinessCategoriesNetworkResponse>
}
