/*
 * Fetches pages of sales tax periods through the PagingRepository base, which is backed by an
 * in-memory paging cache. getSalesTaxPeriodsWithToken gives doRequest a lambda that calls the
 * network service, and returns the page together with a token for its cache key.
 */
package com.valvara.internal.libnetwork.data.repos

import com.valvara.internal.libnetwork.data.base.CacheKey
import com.valvara.internal.libnetwork.data.base.PagingRepository
import com.valvara.internal.libnetwork.data.base.RepositoryToken
import com.valvara.internal.libnetwork.data.cache.PagingMemoryCache
import com.valvara.internal.libnetwork.model.api.common.SalesTaxPeriod
import com.valvara.internal.libnetwork.model.api.network.response.SalesTaxPeriodsNetworkResponse
import com.valvara.internal.libnetwork.network.services.SalesTaxPeriodsNetworkService
import com.valvara.internal.util.PagedListResponse

import kotlinx.coroutines.withContext

import retrofit2.Response

/**
 * Repository which provides access to the [SalesTaxPeriod]s via the network.
 * See [PagingRepository] for more details on paging.
 * This repository uses in memory caching.
 */
internal class SalesTaxPeriodsRepositoryImpl(
    cache: PagingMemoryCache<PagedListResponse<SalesTaxPeriod>, SalesTaxPeriod>
) : PagingRepository<SalesTaxPeriodsNetworkResponse, PagedListResponse<SalesTaxPeriod>, SalesTaxPeriod>(cache), SalesTaxPeriodsRepository {

    override suspend fun getSalesTaxPeriodsWithToken(startIndex: Int, forceNetwork: Boolean, cacheKey: CacheKey): Pair<PagedListResponse<SalesTaxPeriod>, RepositoryToken> {
        // doRequest runs in coroutineContextProvider.main, and withContext suspends the caller
        // until the page is returned.
        val data = withContext(coroutineContextProvider.main) {
            doRequest(forceNetwork, cacheKey, startIndex) {
                // The service call takes no paging arguments, so startIndex is passed only to
                // doRequest.
                getOrCreateService(SalesTaxPeriodsNetworkService::class.java).getSalesTaxPeriods()
            }
        }

        // timestamp(cacheKey) is read after the request completes, so the token carries the cache
        // time as this call left it.
        return Pair(data, RepositoryToken(cacheKey, timestamp(cacheKey)))
    }

    override suspend fun convertToDataResponse(networkResponse: Response<SalesTaxPeriodsNetworkResponse>, nextIndex: Int, hasMoreAvailable: Boolean): PagedListResponse<SalesTaxPeriod>? {
        val response = networkResponse.body()
        // A null body, which Retrofit gives for a non-2xx response, yields null. Note that
        // toDataResponse takes hasMoreAvailable before nextIndex.
        return response?.toDataResponse(hasMoreAvailable, nextIndex)
    }
}
