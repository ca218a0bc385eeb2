/*
 * Carries login credentials, timestamp, nonce, signature and client credentials as a Gson body,
 * with snake_case keys for the two-factor code, user id and client fields.
 */
package com.valvara.internal.libnetwork.model.api.network.request

import com.google.gson.annotations.SerializedName

data class LoginRequest(
    val email: String,
    val password: String,
    val timestamp: String,
    val nonce: String,
    @SerializedName("two_fa_code")
    val twoFACode: String = "",
    @SerializedName("user_id")
    val userId: String = "",
    val signature: String,
    @SerializedName("client_id")
    val clientId: String,
    @SerializedName("client_secret")
    val clientSecret: String,
)
