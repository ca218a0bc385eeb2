/*
 * Wraps a CapitalAssetsRepository and forwards each of its members unchanged. Only
 * getCapitalAssets adds behaviour: it builds a cache key from a fixed prefix and the request type,
 * and fetches the page together with its RepositoryToken through the delegate. It then records
 * that token in the inherited localTokens map under the key and returns only the page.
 */
package com.valvara.internal.libnetwork.data.repoproxy

import com.valvara.internal.libnetwork.data.base.CacheKey
import com.valvara.internal.libnetwork.data.base.RepositoryToken
import com.valvara.internal.libnetwork.data.repos.CapitalAssetsRepository
import com.valvara.internal.libnetwork.data.repos.CapitalAssetsRepositoryImpl
import com.valvara.internal.libnetwork.model.api.data.CapitalAsset
import com.valvara.internal.logger.FreeAgentLogger
import com.valvara.internal.util.PagedListResponse

class CapitalAssetsRepositoryProxy(private val repository: CapitalAssetsRepository) : CapitalAssetsRepository,
    BaseClient<PagedListResponse<CapitalAsset>>(repository), FreeAgentLogger {

    suspend fun getCapitalAssets(requestType: CapitalAssetsRepositoryImpl.CapitalAssetRequestType, startIndex: Int = 0, forceNetwork: Boolean = false): PagedListResponse<CapitalAsset> {
        // The key leaves out startIndex and forceNetwork. So every page of one request type writes
        // its token to the same localTokens entry, and each call replaces the token stored by the
        // previous one.
        val key = createCacheKey("capital_assets", requestType)
        val response = getCapitalAssetsWithToken(requestType, key, startIndex, forceNetwork)
        localTokens[key] = response.second
        return response.first
    }

    override suspend fun getCapitalAssetsWithToken(
        requestType: CapitalAssetsRepositoryImpl.CapitalAssetRequestType,
        cacheKey: CacheKey,
        startIndex: Int,
        forceNetwork: Boolean
    ): Pair<PagedListResponse<CapitalAsset>, RepositoryToken> {
        return repository.getCapitalAssetsWithToken(requestType, cacheKey, startIndex, forceNetwork)
    }

    override fun clearCache() {
        repository.clearCache()
    }

    override val baseCacheName: String get() {
        return repository.baseCacheName
    }

    override fun isTokenValid(token: RepositoryToken): Boolean {
        return repository.isTokenValid(token)
    }

    override fun removeFromCache(item: CapitalAsset) {
        repository.removeFromCache(item)
    }

    override suspend fun updateCache(item: CapitalAsset) {
        repository.updateCache(item)
    }
}
