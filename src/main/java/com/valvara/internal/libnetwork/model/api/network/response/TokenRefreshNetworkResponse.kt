/*
 * Holds the access token and its expiry from a token refresh reply; its conversion returns the
 * same instance unchanged.
 */
package com.valvara.internal.libnetwork.model.api.network.response

import com.google.gson.annotations.SerializedName

data class TokenRefreshNetworkResponse(
    @SerializedName("access_token") val accessToken: String,
    @SerializedName("expires_in") val expiresIn: Int
) {


    fun toDataResponse(): TokenRefreshNetworkResponse {
        return this
    }

}
