/*
 * Declares a single suspending update that sends a UserNetworkRequest to a user's URL and may
 * return null.
 */
package com.valvara.internal.libnetwork.data.repos

import com.valvara.internal.libnetwork.model.api.data.User
import com.valvara.internal.libnetwork.model.api.network.request.UserNetworkRequest

interface UserRepository {

    suspend fun putUser(userUrl: String, request: UserNetworkRequest, forceNetwork: Boolean = false): User?
}
