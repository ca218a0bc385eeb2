/*
 * Wraps a StockItemsRepository, forwarding each repository member to it unchanged, and adds
 * getStockItems as a simpler entry point. getStockItems builds a cache key for the full stock-item
 * list and calls getStockItemsWithToken. It then stores the returned token in localTokens under
 * that key and gives the caller only the paged response.
 */
package com.valvara.internal.libnetwork.data.repoproxy

import com.valvara.internal.libnetwork.data.base.CacheKey
import com.valvara.internal.libnetwork.data.base.RepositoryToken
import com.valvara.internal.libnetwork.data.repos.StockItemsRepository
import com.valvara.internal.libnetwork.data.repos.StockItemsRepositoryImpl.StockItemRequestType
import com.valvara.internal.libnetwork.model.api.data.StockItem
import com.valvara.internal.logger.FreeAgentLogger
import com.valvara.internal.util.PagedListResponse

class StockItemsRepositoryProxy(private val repository: StockItemsRepository) :
    BaseClient<PagedListResponse<StockItem>>(repository), StockItemsRepository,
    FreeAgentLogger {

    /**
     * Always asks for StockItemRequestType.ALL. startIndex and forceNetwork pass straight through,
     * so a call with no arguments reads from index 0 without forcing the network.
     */
    suspend fun getStockItems(
        startIndex: Int = 0,
        forceNetwork: Boolean = false
    ): PagedListResponse<StockItem> {
        val cacheKey = createCacheKey(
            "stock_items",
            StockItemRequestType.ALL
        )
        return getStockItemsWithToken(
            StockItemRequestType.ALL,
            cacheKey,
            startIndex,
            forceNetwork
        ).also {
            // The token is stored before the response is returned. A later call with the same key
            // overwrites the earlier token.
            localTokens[cacheKey] = it.second
        }.first
    }

    override suspend fun getStockItemsWithToken(
        requestType: StockItemRequestType,
        cacheKey: CacheKey,
        startIndex: Int,
        forceNetwork: Boolean
    ): Pair<PagedListResponse<StockItem>, RepositoryToken> =
        repository.getStockItemsWithToken(requestType, cacheKey, startIndex, forceNetwork)

    override suspend fun updateCache(item: StockItem) = repository.updateCache(item)

    override fun removeFromCache(item: StockItem) = repository.removeFromCache(item)

    override fun clearCache() = repository.clearCache()

    /**
     * Token validity is decided entirely by the wrapped repository.
     */
    override fun isTokenValid(token: RepositoryToken): Boolean = repository.isTokenValid(token)

    override val baseCacheName: String get() = repository.baseCacheName

}
