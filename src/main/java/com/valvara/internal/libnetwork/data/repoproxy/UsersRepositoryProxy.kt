/*
 * Wraps a UsersRepository and passes its interface members to it by delegation. getUsers fetches a
 * page of users together with a repository token, and stores that token in localTokens under the
 * cache key.
 */
package com.valvara.internal.libnetwork.data.repoproxy

import com.valvara.internal.libnetwork.data.repos.UsersRepository
import com.valvara.internal.libnetwork.data.repos.UsersRepositoryImpl
import com.valvara.internal.libnetwork.model.api.data.User
import com.valvara.internal.logger.FreeAgentLogger
import com.valvara.internal.util.PagedListResponse

class UsersRepositoryProxy(repository: UsersRepository) :
    BaseClient<PagedListResponse<User>>(repository),
    UsersRepository by repository,
    FreeAgentLogger {

    suspend fun getUsers(
        requestType: UsersRepositoryImpl.UserRequestType,
        startIndex: Int = 0,
        forceNetwork: Boolean = false
    ): PagedListResponse<User> {
        val cacheKey = createCacheKey("users", requestType)
        val (response, repoToken) = getUsersWithToken(requestType, cacheKey, startIndex, forceNetwork)
        // This runs on every call, so a later call with the same request type replaces the token
        // stored by the earlier one.
        localTokens[cacheKey] = repoToken
        return response
    }

}
