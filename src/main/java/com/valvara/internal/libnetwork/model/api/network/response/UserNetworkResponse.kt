/*
 * Wraps a single user item and converts it to the data-layer User by delegating to that item.
 */
package com.valvara.internal.libnetwork.model.api.network.response

import com.valvara.internal.libnetwork.model.api.data.User

data class UserNetworkResponse(val user: UsersNetworkResponse.UsersItem) {
    fun toDataResponse(): User {
        return user.toDataResponse()
    }
}
