/*
 * Holds an access token, its expiry time, a refresh token and account names.
 */
package com.valvara.internal.libnetwork.model.api.data

import java.util.Date

data class Session(
    val accessToken: String,
    val expiresAt: Date,
    val refreshToken: String,
    val companyName: String,
    val userName: String
)
