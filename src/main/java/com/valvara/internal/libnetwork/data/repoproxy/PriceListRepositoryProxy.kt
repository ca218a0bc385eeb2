/*
 * Fetches a page of price list items from a start index through the wrapped repository, records
 * the repository token in localTokens and returns the page.
 */
package com.valvara.internal.libnetwork.data.repoproxy

import com.valvara.internal.libnetwork.data.repos.PriceListRepository
import com.valvara.internal.libnetwork.model.api.data.PriceItem
import com.valvara.internal.logger.FreeAgentLogger
import com.valvara.internal.util.PagedListResponse

class PriceListRepositoryProxy(
    repository: PriceListRepository
) : BaseClient<PagedListResponse<PriceItem>>(repository),
    PriceListRepository by repository, FreeAgentLogger {

    suspend fun getPriceListItems(
        startIndex: Int = 0,
        forceNetwork: Boolean = false
    ): PagedListResponse<PriceItem> {
        // The key leaves out startIndex, so every page shares one key and each call overwrites the
        // token stored by the previous one.
        val cacheKey = createCacheKey("price_list_items")
        val (response, repositoryToken) = getPriceListWithToken(cacheKey, startIndex, forceNetwork)
        localTokens[cacheKey] = repositoryToken
        return response
    }

}
