/*
 * Gson request body carrying the code, state and error of a consent callback; each may be null.
 */
package com.valvara.internal.libnetwork.model.api.network.request

import com.google.gson.annotations.SerializedName

data class ConsentCallbackNetworkRequest(
    @SerializedName("code")
    val code: String?,
    @SerializedName("state")
    val state: String?,
    @SerializedName("error")
    val error: String?,
)
