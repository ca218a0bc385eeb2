/*
 * Wraps a CashflowRepository and forwards each of its members to it. getCashflow keys the request
 * by a fixed prefix and both dates, and fetches the response along with its RepositoryToken. It
 * stores that token in the inherited localTokens map under the key and returns just the response.
 */
package com.valvara.internal.libnetwork.data.repoproxy

import com.valvara.internal.libnetwork.data.base.CacheKey
import com.valvara.internal.libnetwork.data.base.RepositoryToken
import com.valvara.internal.libnetwork.data.repos.CashflowRepository
import com.valvara.internal.libnetwork.model.api.data.CashflowResponse
import com.valvara.internal.logger.FreeAgentLogger

import java.util.Date

class CashflowRepositoryProxy(private val repository: CashflowRepository) : CashflowRepository,
    BaseClient<CashflowResponse>(repository), FreeAgentLogger {

    suspend fun getCashflow(
        fromDate: Date,
        toDate: Date,
        forceNetwork: Boolean = false
    ): CashflowResponse {
        // Both dates are part of the key, but forceNetwork is not. A forced network read of a date
        // range therefore overwrites the token saved by an earlier read of the same range.
        val key = createCacheKey("cashflow", fromDate, toDate)
        val response = getCashflowWithToken(fromDate, toDate, key, forceNetwork)
        localTokens[key] = response.second
        return response.first

    }

    override fun clearCache() {
        repository.clearCache()
    }

    override val baseCacheName: String get() {
        return repository.baseCacheName
    }

    override suspend fun getCashflowWithToken(
        fromDate: Date,
        toDate: Date,
        cacheKey: CacheKey,
        forceNetwork: Boolean
    ): Pair<CashflowResponse, RepositoryToken> {
        return repository.getCashflowWithToken(fromDate, toDate, cacheKey, forceNetwork)
    }

    override fun isTokenValid(token: RepositoryToken): Boolean {
        return repository.isTokenValid(token)
    }
}
