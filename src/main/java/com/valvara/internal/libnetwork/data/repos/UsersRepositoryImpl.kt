/*
 * Fetches a page of staff users through the PagingRepository base class and returns it with a
 * token made from the cache key and that key's timestamp. getUsersWithToken turns the start index
 * into page query parameters and hands a service call to doRequest along with forceNetwork and the
 * cache key. convertToDataResponse turns a Retrofit response body into a paged user list.
 */
package com.valvara.internal.libnetwork.data.repos

import com.valvara.internal.libnetwork.data.base.CacheKey
import com.valvara.internal.libnetwork.data.base.PagingCache
import com.valvara.internal.libnetwork.data.base.PagingRepository
import com.valvara.internal.libnetwork.data.base.RepositoryToken
import com.valvara.internal.libnetwork.model.api.data.User
import com.valvara.internal.libnetwork.model.api.network.response.UsersNetworkResponse
import com.valvara.internal.libnetwork.network.services.UsersNetworkService
import com.valvara.internal.util.PagedListResponse
import kotlinx.coroutines.withContext
import retrofit2.Response

class UsersRepositoryImpl(
    cache: PagingCache<PagedListResponse<User>, User>
) : PagingRepository<UsersNetworkResponse, PagedListResponse<User>, User>(cache), UsersRepository {

    override suspend fun getUsersWithToken(
        requestType: UserRequestType,
        cacheKey: CacheKey,
        startIndex: Int,
        forceNetwork: Boolean
    ): Pair<PagedListResponse<User>, RepositoryToken> {
        // Page numbers start at 1, so with pageSize 20 a startIndex of 40 gives page 3; an index
        // inside a page, such as 45, also gives page 3.
        val users = withContext(coroutineContextProvider.main) {
            val params = mapOf(
                "view" to requestType.parameterValue,
                "page" to ((startIndex / pageSize) + 1).toString(),
                "per_page" to pageSize.toString()
            )

            // The lambda is only the network call; doRequest gets forceNetwork, the cache key and
            // the start index alongside it.
            doRequest(forceNetwork, cacheKey, startIndex) {
                getOrCreateService(UsersNetworkService::class.java).getUsers(params)
            }
        }

        // The token is built after doRequest returns, so the timestamp is read for this cache key
        // once the request has finished.
        val token = RepositoryToken(cacheKey, timestamp(cacheKey))
        return users to token
    }

    override suspend fun convertToDataResponse(
        networkResponse: Response<UsersNetworkResponse>,
        nextIndex: Int,
        hasMoreAvailable: Boolean
    ): PagedListResponse<User>? {
        // A missing body gives null rather than an empty list; nextIndex and hasMoreAvailable are
        // passed straight to toDataResponse.
        return networkResponse.body()?.let { body ->
            body.toDataResponse(hasMoreAvailable, nextIndex)
        }
    }

    enum class UserRequestType(val parameterValue: String) {
        STAFF("staff")
    }
}
