/*
 * Fetches the admin to-do list from RadarNetworkService through the base Repository's doRequest,
 * using the caller's cache key and forceNetwork flag. It returns the list paired with a
 * RepositoryToken built from the same cache key.
 */
package com.valvara.internal.libnetwork.data.repos

import com.valvara.internal.libnetwork.data.base.CacheKey
import com.valvara.internal.libnetwork.data.base.Repository
import com.valvara.internal.libnetwork.data.base.RepositoryToken
import com.valvara.internal.libnetwork.data.cache.MemoryCache
import com.valvara.internal.libnetwork.model.api.data.AdminTodoListResponse
import com.valvara.internal.libnetwork.model.api.network.response.AdminTodoListNetworkResponse
import com.valvara.internal.libnetwork.network.services.RadarNetworkService

import retrofit2.Response

class RadarTodoListRepositoryImpl(cache: MemoryCache<AdminTodoListResponse>) : Repository<AdminTodoListNetworkResponse, AdminTodoListResponse>(cache),
    RadarTodoListRepository {
    /**
     * The token reads timestamp(cacheKey) only after doRequest returns, because the left operand
     * of infix `to` is evaluated first.
     */
    override suspend fun getTodoListWithToken(
        cacheKey: CacheKey,
        forceNetwork: Boolean
    ): Pair<AdminTodoListResponse, RepositoryToken> = doRequest(forceNetwork, cacheKey) {
        getOrCreateService<RadarNetworkService>().getAdminTodoItems()
    } to RepositoryToken(cacheKey, timestamp(cacheKey))

    override suspend fun convertToDataResponse(
        networkResponse: Response<AdminTodoListNetworkResponse>,
        nextIndex: Int,
        hasMoreAvailable: Boolean
    ): AdminTodoListResponse? {
        // A missing body, which Retrofit gives for an unsuccessful response, yields null.
        // nextIndex and hasMoreAvailable are unused.
        return networkResponse.body()?.toDataResponse()
    }
}
