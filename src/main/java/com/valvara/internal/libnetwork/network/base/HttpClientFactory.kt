/*
 * Builds an OkHttpClient from two interceptor lists, adding each in list order, with 20-second
 * connect and write timeouts.
 */
package com.valvara.internal.libnetwork.network.base

import okhttp3.Interceptor
import okhttp3.OkHttpClient
import java.util.concurrent.TimeUnit

class HttpClientFactory {
    companion object {
        fun build(
            networkInterceptors: List<Interceptor>,
            applicationInterceptors: List<Interceptor>
        ): OkHttpClient {
            return OkHttpClient.Builder()
                .apply {
                    // Network interceptors wrap each request actually sent, including redirects;
                    // application interceptors wrap each call once.
                    networkInterceptors.forEach {
                        addNetworkInterceptor(it)
                    }

                    applicationInterceptors.forEach {
                        addInterceptor(it)
                    }

                    connectTimeout(20, TimeUnit.SECONDS)
                    writeTimeout(20, TimeUnit.SECONDS)
                }.build()
        }
    }
}
