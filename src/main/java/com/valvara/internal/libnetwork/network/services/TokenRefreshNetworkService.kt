/*
 * Refreshes a token by POSTing to token_endpoint with a caller-built Authorization header value,
 * while the refresh token and grant_type, defaulting to refresh_token, travel as query parameters.
 */
package com.valvara.internal.libnetwork.network.services

import com.valvara.internal.libnetwork.model.api.network.response.TokenRefreshNetworkResponse
import retrofit2.Call
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query

interface TokenRefreshNetworkService {
    @POST("token_endpoint")
    fun postRefreshToken(
        @Header("Authorization") basicAuth: String,
        @Query("refresh_token") refreshToken: String,
        @Query("grant_type") grantType: String = "refresh_token"
    ): Call<TokenRefreshNetworkResponse>
}
