/*
 * Declares a Retrofit GET for categories under the mobile path, scoped by a date string that is
 * sent as the date query parameter.
 */
package com.valvara.internal.libnetwork.network.services

import com.valvara.internal.libnetwork.model.api.network.response.CategoriesNetworkResponse

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

internal interface CategoriesNetworkService {
    @GET("mobile/categories")
    fun getCategories(
        @Query("date")
        date: String
    ): Call<CategoriesNetworkResponse>
}
