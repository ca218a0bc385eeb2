/*
 * Fetches price items page by page, sorted by code, through a paging cache supplied by the caller.
 * getPriceListWithToken turns the item offset into a 1-based page query and runs doRequest on the
 * main context under the given cache key. It then pairs the page with a RepositoryToken stamped
 * with timestamp(cacheKey). convertToDataResponse maps each raw reply into a PagedListResponse.
 */
package com.valvara.internal.libnetwork.data.repos

import com.valvara.internal.libnetwork.data.base.CacheKey
import com.valvara.internal.libnetwork.data.base.PagingCache
import com.valvara.internal.libnetwork.data.base.PagingRepository
import com.valvara.internal.libnetwork.data.base.RepositoryToken
import com.valvara.internal.libnetwork.model.api.data.PriceItem
import com.valvara.internal.libnetwork.model.api.network.response.PriceListNetworkResponse
import com.valvara.internal.libnetwork.network.services.PriceListItemsNetworkService
import com.valvara.internal.util.PagedListResponse
import kotlinx.coroutines.withContext
import retrofit2.Response

class PriceListRepositoryImpl(cache: PagingCache<PagedListResponse<PriceItem>, PriceItem>) :
    PagingRepository<PriceListNetworkResponse, PagedListResponse<PriceItem>, PriceItem>(cache),
    PriceListRepository {

    override suspend fun getPriceListWithToken(
        cacheKey: CacheKey,
        startIndex: Int,
        forceNetwork: Boolean
    ): Pair<PagedListResponse<PriceItem>, RepositoryToken> {
        // With a pageSize of 20, startIndex 0 asks for page 1 and startIndex 40 for page 3;
        // integer division also sends an offset of 45 to page 3.
        val result = withContext(coroutineContextProvider.main) {
            // Pages are 1-based
            val params = mapOf(
                "page" to (startIndex / pageSize + 1).toString(),
                "per_page" to pageSize.toString(),
                "sort" to "code"
            )

            doRequest(forceNetwork, cacheKey, startIndex) {
                getOrCreateService(PriceListItemsNetworkService::class.java).getPriceListItems(params)
            }
        }
        // Built only after doRequest has returned, so timestamp(cacheKey) is read once the request
        // for this key has finished.
        val token = RepositoryToken(cacheKey, timestamp(cacheKey))
        return result to token
    }

    override suspend fun convertToDataResponse(
        networkResponse: Response<PriceListNetworkResponse>,
        nextIndex: Int,
        hasMoreAvailable: Boolean
    ): PagedListResponse<PriceItem>? {
        // A null body gives null; hasMoreAvailable and nextIndex are passed on into the converted
        // page.
        return networkResponse.body()?.toDataResponse(hasMoreAvailable, nextIndex)
    }
}
