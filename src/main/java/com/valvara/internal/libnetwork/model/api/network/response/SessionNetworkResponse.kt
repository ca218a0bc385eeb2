/*
 * Converts a token response into a Session and turns the relative lifetime in seconds into an
 * absolute expiry Date. The current time comes from the TimestampProvider passed to
 * toDataResponse, so the expiry is fixed when the response is mapped, not when it arrives.
 */
package com.valvara.internal.libnetwork.model.api.network.response

import com.valvara.internal.libnetwork.model.api.data.Session
import com.valvara.internal.util.TimestampProvider
import com.google.gson.annotations.SerializedName
import java.util.Date

data class SessionNetworkResponse(
    @SerializedName("access_token") val accessToken: String,
    @SerializedName("expires_in") val expiresIn: Int,
    @SerializedName("refresh_token") val refreshToken: String,
    @SerializedName("company_name") val companyName: String,
    @SerializedName("user_name") val userName: String
) {

    /**
     * For example, with timestamp T ms and expiresIn 7200, the result is T + 7,200,000 −
     * 3,600,000, which is T plus one hour. If expiresIn is 1800, the expiry lands 30 minutes
     * before T.
     */
    companion object {
        // Expiry is set one hour before the lifetime reported by the server runs out
        fun getExpiresAt(expiresIn: Int, timestampProvider: TimestampProvider): Date =
            Date(timestampProvider.getTimestamp()
                + expiresIn * 1000
                - 3600000)
    }

    /**
     * Every field except the expiry is copied straight across.
     */
    fun toDataResponse(timestampProvider: TimestampProvider): Session =
        Session(
            accessToken = accessToken,
            expiresAt = getExpiresAt(expiresIn, timestampProvider),
            refreshToken = refreshToken,
            companyName = companyName,
            userName = userName
        )
}
