/*
 * Loads estimates from the estimates network service in pages, through a paging memory cache, and
 * keeps that cache consistent when an estimate changes. getEstimatesWithToken builds query
 * parameters from the request type and start index, runs the request through doRequest on the main
 * coroutine context, and pairs the result with a token holding the cache key and its timestamp.
 * convertToDataResponse turns a network response body into the paged list that the paging base
 * class stores. updateCache re-sorts the cached estimates and then clears the home repository's
 * cache.
 */
package com.valvara.internal.libnetwork.data.repos

import com.valvara.internal.libnetwork.data.base.CacheKey
import com.valvara.internal.libnetwork.data.base.PagingRepository
import com.valvara.internal.libnetwork.data.base.RepositoryToken
import com.valvara.internal.libnetwork.data.cache.PagingMemoryCache
import com.valvara.internal.libnetwork.model.api.data.Estimate
import com.valvara.internal.libnetwork.model.api.network.response.EstimatesNetworkResponse
import com.valvara.internal.libnetwork.network.services.EstimatesNetworkService
import com.valvara.internal.util.PagedListResponse

import kotlinx.coroutines.withContext

import org.koin.core.inject

import retrofit2.Response

class EstimatesRepositoryImpl(
    cache: PagingMemoryCache<PagedListResponse<Estimate>, Estimate>,
) : PagingRepository<EstimatesNetworkResponse, PagedListResponse<Estimate>, Estimate>(cache), EstimatesRepository {

    private val homeRepository: HomeRepository by inject()

    /**
     * Each parameterValue is the string sent as the view query parameter.
     */
    enum class EstimatesRequestType(val parameterValue: String) {
        ALL("all"),
        RECENT("recent"),
        DRAFT("draft"),
        SENT("sent"),
        APPROVED("approved"),
        REJECTED("rejected"),
        INVOICED("invoiced"),
    }

    override suspend fun getEstimatesWithToken(
        requestType: EstimatesRequestType,
        cacheKey: CacheKey,
        startIndex: Int,
        forceNetwork: Boolean,
    ) : Pair<PagedListResponse<Estimate>, RepositoryToken> {
        val response = withContext(coroutineContextProvider.main) {
            doRequest(forceNetwork, cacheKey, startIndex) {
                val queryMap = mapOf(
                    "view" to requestType.parameterValue,
                    "sort" to "-dated_on",
                    "page" to (startIndex / pageSize + 1).toString(),
                    "per_page" to pageSize.toString(),
                )
                getOrCreateService(EstimatesNetworkService::class.java).getEstimates(queryMap)
            }
        }
        val token = RepositoryToken(cacheKey, timestamp(cacheKey))
        return Pair(response, token)
    }

    override suspend fun convertToDataResponse(
        networkResponse: Response<EstimatesNetworkResponse>,
        nextIndex: Int,
        hasMoreAvailable: Boolean,
    ): PagedListResponse<Estimate>? {
        // A response without a body yields null rather than an empty page.
        return networkResponse.body()?.toDataResponse(hasMoreAvailable, nextIndex)
    }

    override suspend fun updateCache(item: Estimate) {
        pagingCache?.refresh(item) {
            // Newest first; if the updated estimate ends up last, the whole cache is dropped
            val items = it?.sortedByDescending { item -> item.datedOn }
            if (items?.lastOrNull() == item) {
                clearCache()
                null
            } else {
                items
            }
        }
        // Home data is cleared after every estimate update, whether or not the paging cache was
        // dropped.
        homeRepository.clearCache()
    }
}
