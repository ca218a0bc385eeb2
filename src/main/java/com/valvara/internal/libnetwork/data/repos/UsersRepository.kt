/*
 * Declares paged user lookups that return a PagedListResponse of User paired with a
 * RepositoryToken, on top of the generic repository and paging contracts.
 */
package com.valvara.internal.libnetwork.data.repos

import com.valvara.internal.libnetwork.data.base.CacheKey
import com.valvara.internal.libnetwork.data.base.IPagingRepository
import com.valvara.internal.libnetwork.data.base.IRepository
import com.valvara.internal.libnetwork.data.base.RepositoryToken
import com.valvara.internal.libnetwork.model.api.data.User
import com.valvara.internal.util.PagedListResponse

interface UsersRepository : IRepository<PagedListResponse<User>>, IPagingRepository<User> {

    /**
     * The kind of user list comes from UserRequestType, which is nested in UsersRepositoryImpl.
     * startIndex defaults to 0 and forceNetwork to false.
     */
    suspend fun getUsersWithToken(requestType: UsersRepositoryImpl.UserRequestType, cacheKey: CacheKey, startIndex: Int = 0, forceNetwork: Boolean = false): Pair<PagedListResponse<User>, RepositoryToken>
}
