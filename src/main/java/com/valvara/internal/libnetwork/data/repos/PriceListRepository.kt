/*
 * Declares paged access to price items, where each fetched page comes back paired with a
 * RepositoryToken for the cache key it was requested under.
 */
package com.valvara.internal.libnetwork.data.repos

import com.valvara.internal.libnetwork.data.base.CacheKey
import com.valvara.internal.libnetwork.data.base.IPagingRepository
import com.valvara.internal.libnetwork.data.base.IRepository
import com.valvara.internal.libnetwork.data.base.RepositoryToken
import com.valvara.internal.libnetwork.model.api.data.PriceItem
import com.valvara.internal.util.PagedListResponse

interface PriceListRepository :
        IRepository<PagedListResponse<PriceItem>>, IPagingRepository<PriceItem> {

    /**
     * startIndex is an item offset, not a page number; the defaults ask for the first page without
     * forcing a network fetch.
     */
    suspend fun getPriceListWithToken(
        cacheKey: CacheKey,
        startIndex: Int = 0,
        forceNetwork: Boolean = false
    ): Pair<PagedListResponse<PriceItem>, RepositoryToken>
}
