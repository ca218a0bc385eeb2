/*
 * Contract for handling an unsuccessful Retrofit response, which may throw IOException.
 */
package com.valvara.internal.libnetwork.data.base

import java.io.IOException

import retrofit2.Response

interface NetworkErrorHandler {
    @Throws(IOException::class)
    fun errorHandler(response: Response<*>)
}
