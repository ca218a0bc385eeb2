/*
 * Wraps a SalesTaxPeriodsRepository and forwards every repository member unchanged to the
 * delegate. It adds one call for fetching sales tax periods without building a cache key. That
 * call derives the key, goes through the token-returning override to the delegate, and records the
 * returned token in localTokens under that key.
 */
package com.valvara.internal.libnetwork.data.repoproxy

import com.valvara.internal.libnetwork.data.base.CacheKey
import com.valvara.internal.libnetwork.data.base.RepositoryToken
import com.valvara.internal.libnetwork.data.repos.SalesTaxPeriodsRepository
import com.valvara.internal.libnetwork.model.api.common.SalesTaxPeriod
import com.valvara.internal.logger.FreeAgentLogger
import com.valvara.internal.util.PagedListResponse

class SalesTaxPeriodsRepositoryProxy(
    private val delegate: SalesTaxPeriodsRepository,
) : BaseClient<PagedListResponse<SalesTaxPeriod>>(delegate), SalesTaxPeriodsRepository,
    FreeAgentLogger {

    suspend fun getSalesTaxPeriods(
        startIndex: Int = 0,
        forceNetwork: Boolean = false
    ): PagedListResponse<SalesTaxPeriod> {
        val cacheKey = this.createCacheKey("sales_tax_periods")
        // Remember the token returned for this key before handing back the response
        return this.getSalesTaxPeriodsWithToken(startIndex, forceNetwork, cacheKey)
            .also { localTokens.put(cacheKey, it.second) }.first
    }

    /**
     * Clearing is left entirely to the delegate, and localTokens is not touched here, so tokens
     * recorded earlier stay in it.
     */
    override fun clearCache() {
        this.delegate.clearCache()
    }

    override val baseCacheName: String
        get() = this.delegate.baseCacheName

    /**
     * Returns the delegate's pair as is; its second element is the token that getSalesTaxPeriods
     * records.
     */
    override suspend fun getSalesTaxPeriodsWithToken(
        startIndex: Int,
        forceNetwork: Boolean,
        cacheKey: CacheKey
    ): Pair<PagedListResponse<SalesTaxPeriod>, RepositoryToken> {
        return this.delegate.getSalesTaxPeriodsWithToken(
            startIndex,
            forceNetwork,
            cacheKey
        )
    }

    override fun isTokenValid(token: RepositoryToken): Boolean {
        return this.delegate.isTokenValid(token)
    }

    override fun removeFromCache(item: SalesTaxPeriod) {
        this.delegate.removeFromCache(item)
    }

    override suspend fun updateCache(item: SalesTaxPeriod) {
        this.delegate.updateCache(item)
    }
}
