/*
 * Declares a Retrofit GET with no parameters that loads the mobile home data as
 * HomeNetworkResponse.
 */
package com.valvara.internal.libnetwork.network.services

import com.valvara.internal.libnetwork.model.api.network.response.HomeNetworkResponse

import retrofit2.Call
import retrofit2.http.GET

internal interface HomeNetworkService {
    @GET("mobile/home.json")
    fun getHome(): Call<HomeNetworkResponse>
}
