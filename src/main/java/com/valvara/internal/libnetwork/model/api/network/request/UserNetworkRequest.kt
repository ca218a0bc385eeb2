/*
 * Holds a user's name and email for sending, nested under a "user" key; email gets its JSON key
 * from its property name.
 */
package com.valvara.internal.libnetwork.model.api.network.request

import com.google.gson.annotations.SerializedName

data class UserNetworkRequest(
    val user: User
) {
    data class User(
        @SerializedName("first_name")
        val firstName: String? = null,
        @SerializedName("last_name")
        val lastName: String? = null,
        val email: String? = null
    )
}
