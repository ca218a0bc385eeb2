/*
 * Implements UserRepository by sending user updates through UserNetworkService via the base
 * class's doRequest, backed by the injected User cache. Response bodies are mapped to User with no
 * extra context.
 */
package com.valvara.internal.libnetwork.data.repos

import com.valvara.internal.libnetwork.data.base.Cache
import com.valvara.internal.libnetwork.data.base.Repository
import com.valvara.internal.libnetwork.model.api.data.User
import com.valvara.internal.libnetwork.model.api.network.request.UserNetworkRequest
import com.valvara.internal.libnetwork.model.api.network.response.UserNetworkResponse
import com.valvara.internal.libnetwork.network.services.UserNetworkService
import kotlinx.coroutines.withContext
import retrofit2.Response

internal class UserRepositoryImpl(
    cache: Cache<User>
) : Repository<UserNetworkResponse, User>(cache), UserRepository {

    override suspend fun putUser(userUrl: String, request: UserNetworkRequest, forceNetwork: Boolean): User? {
        // Runs the request on the main context from the base class's coroutineContextProvider. The
        // full userUrl is handed to the service, not an id.
        return withContext(coroutineContextProvider.main) {
            doRequest(forceNetwork) {
                getOrCreateService(UserNetworkService::class.java).putUser(userUrl, request)
            }
        }
    }

    override suspend fun convertToDataResponse(networkResponse: Response<UserNetworkResponse>, nextIndex: Int, hasMoreAvailable: Boolean): User? {
        // The paging arguments are not used. An empty body gives null, which putUser returns to
        // its caller.
        return networkResponse.body()?.toDataResponse()
    }
}
