/*
 * Declares one generic Retrofit DELETE to any caller-supplied URL; the Void result means no
 * response body is decoded.
 */
package com.valvara.internal.libnetwork.network.services

import retrofit2.Call
import retrofit2.http.DELETE
import retrofit2.http.Url

internal interface DeleteService {

    @DELETE
    fun delete(@Url url: String): Call<Void>
}
