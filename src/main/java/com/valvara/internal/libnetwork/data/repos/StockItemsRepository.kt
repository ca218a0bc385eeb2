/*
 * Declares the stock item repository contract, combining the plain and paging repository
 * interfaces with one call that returns a page of stock items together with the token for its
 * cache key.
 */
package com.valvara.internal.libnetwork.data.repos

import com.valvara.internal.libnetwork.data.base.CacheKey
import com.valvara.internal.libnetwork.data.base.IPagingRepository
import com.valvara.internal.libnetwork.data.base.IRepository
import com.valvara.internal.libnetwork.data.base.RepositoryToken
import com.valvara.internal.libnetwork.data.repos.StockItemsRepositoryImpl.StockItemRequestType
import com.valvara.internal.libnetwork.model.api.data.StockItem
import com.valvara.internal.util.PagedListResponse

interface StockItemsRepository : IRepository<PagedListResponse<StockItem>>, IPagingRepository<StockItem> {
    /**
     * By default it starts at index 0 and allows the cache to answer. Passing forceNetwork true
     * forwards that flag to the request.
     */
    suspend fun getStockItemsWithToken(requestType: StockItemRequestType,
                                       cacheKey: CacheKey,
                                       startIndex: Int = 0,
                                       forceNetwork: Boolean = false): Pair<PagedListResponse<StockItem>, RepositoryToken>
}
