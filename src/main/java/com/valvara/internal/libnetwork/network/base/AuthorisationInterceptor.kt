package com.valvara.internal.libnetwork.network.base

import com.valvara.internal.libnetwork.data.repoproxy.SessionRepositoryProxy
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import org.koin.core.KoinComponent
import org.koin.core.inject

class AuthorisationInterceptor : Interceptor, KoinComponent {

    private val sessionRepository: SessionRepositoryProxy by inject()

    /**
     * Lock held while handling a 401 response, so that concurrent unauthorised
     * responses trigger only one token refresh.
     */
    private val tokenRequestSyncObject = Any()

    override fun intercept(chain: Interceptor.Chain): Response {
        val requestBuilder = chain.request().newBuilder().also {
            addContentHeaders(it)
            appendAndroidUserAgent(it, chain.request())
            addCacheControlHeader(it)
            // A request that already carries an Authorization header keeps it; the session header
            // is only added when none is present.
            if (!hasAuthHeader(chain.request())) {
                sessionRepository.authorizationHeader?.let { authHeader ->
                    setAuthHeader(it, authHeader)
                }
            }

            val response = chain.proceed(it.build())

            if (response.code == 401) {
                return response.run {
                    // The 1st 401 response will trigger a token refresh and queue
                    synchronized(tokenRequestSyncObject) {
                        // Get the original request and the authorization header
                        if (getAuthHeader(request) == sessionRepository.authorizationHeader) {
                            // Refresh only if the rejected request used the current header. If
                            // another thread refreshed while this one waited for the lock, the
                            // headers differ and the request is just retried with the new one.
                            sessionRepository.refreshToken()
                        }
                        // Built from the request that was actually sent, so the added headers stay
                        // and only Authorization is replaced.
                        val authRequiredRequest = request.newBuilder().apply {
                            sessionRepository.authorizationHeader?.let { newAuthHeader ->
                                setAuthHeader(this, newAuthHeader)
                            }
                        }.build()

                        // The retry's response is returned as is, even if it is another 401; there
                        // is no second retry. The rejected response is closed first, as the
                        // client requires before a new request on the same call.
                        close()
                        chain.proceed(authRequiredRequest)
                    }
                }
            } else {
                return response
            }
        }
    }

    private fun setAuthHeader(requestBuilder: Request.Builder, newAuthHeader: String) {
        requestBuilder.header("Authorization", newAuthHeader)
    }

    private fun getAuthHeader(request: Request): String? {
        return request.header("Authorization")
    }

    private fun hasAuthHeader(request: Request): Boolean {
        return request.header("Authorization") != null
    }

    /**
     * addHeader appends, so any Accept or Content-Type values already on the request stay
     * alongside these.
     */
    private fun addContentHeaders(requestBuilder: Request.Builder) {
        requestBuilder.addHeader("Accept", "application/json, text/javascript, */*; q=0.01")
        requestBuilder.addHeader("Content-Type", "application/json; charset=utf-8")
    }

    private fun appendAndroidUserAgent(
        requestBuilder: Request.Builder,
        chain: Request
    ) {
        // An incoming User-Agent "Foo" becomes "Foo Android Native FieldAgent"; without one, only
        // the suffix is sent.
        requestBuilder.addHeader(
            "User-Agent",
            "${chain.header("User-Agent")?.let { "$it " } ?: ""}Android Native FieldAgent"
        )
    }

    private fun addCacheControlHeader(requestBuilder: Request.Builder) {
        requestBuilder.addHeader("Cache-Control", "private, max-age=0, no-store")
    }
}
