/*
 * Loads the pings list from PingsNetworkService through doRequest, with results held in a
 * MemoryCache of PingsListResponse. Unlike the PDF repository, it calls doRequest in the caller's
 * own coroutine context, with no withContext switch. convertToDataResponse maps the network body
 * to the data model with toDataResponse.
 */
package com.valvara.internal.libnetwork.data.repos

import com.valvara.internal.libnetwork.data.base.CacheKey
import com.valvara.internal.libnetwork.data.base.Repository
import com.valvara.internal.libnetwork.data.base.RepositoryToken
import com.valvara.internal.libnetwork.data.cache.MemoryCache
import com.valvara.internal.libnetwork.model.api.data.PingsListResponse
import com.valvara.internal.libnetwork.model.api.network.response.PingsNetworkResponse
import com.valvara.internal.libnetwork.network.services.PingsNetworkService
import retrofit2.Response

class PingsListRepositoryImpl(
    cache: MemoryCache<PingsListResponse>
): Repository<PingsNetworkResponse, PingsListResponse>(cache), PingsListRepository {
    
    override suspend fun getPingsListWithToken(
        cacheKey: CacheKey,
        forceNetwork: Boolean
    ): Pair<PingsListResponse, RepositoryToken> {
        val data =
            doRequest(forceNetwork, cacheKey) {
                getOrCreateService<PingsNetworkService>(PingsNetworkService::class.java)
                    .getPingsList()
            }
        // The timestamp is read after doRequest completes, so it matches the entry under cacheKey
        // at that point.
        return Pair(data, RepositoryToken(cacheKey, timestamp(cacheKey)))
    }

    override suspend fun convertToDataResponse(
        networkResponse: Response<PingsNetworkResponse>,
        nextIndex: Int,
        hasMoreAvailable: Boolean
    ): PingsListResponse? {
        // An absent body becomes null rather than an empty list.
        return networkResponse.body()?.toDataResponse()
    }
}
