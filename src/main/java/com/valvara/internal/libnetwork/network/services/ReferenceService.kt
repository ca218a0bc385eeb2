/*
 * Fetches any URL as a raw ResponseBody, leaving parsing and closing the body to the caller.
 */
package com.valvara.internal.libnetwork.network.services

import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Url

interface ReferenceService {
    @GET
    fun getReference(@Url url: String): Call<ResponseBody>
}
