/*
 * Wraps a BankIntegrationsRepository and passes every repository member straight through to it.
 * Its one addition, getBankIntegrations, builds a cache key, asks the wrapped repository for the
 * response and its token together, and records that token in the inherited localTokens map under
 * the key. Callers receive only the response.
 */
package com.valvara.internal.libnetwork.data.repoproxy

import com.valvara.internal.libnetwork.data.base.CacheKey
import com.valvara.internal.libnetwork.data.base.RepositoryToken
import com.valvara.internal.libnetwork.data.repos.BankIntegrationsRepository
import com.valvara.internal.libnetwork.model.api.data.BankIntegrationsResponse
import com.valvara.internal.logger.FreeAgentLogger

class BankIntegrationsRepositoryProxy(private val repository: BankIntegrationsRepository) :
    BaseClient<BankIntegrationsResponse>(repository), BankIntegrationsRepository, FreeAgentLogger {

    /**
     * Uses the fixed key name "bank_integrations", so every call writes to the same localTokens
     * entry whatever startIndex is. The token from each call replaces the previous one.
     */
    suspend fun getBankIntegrations(startIndex: Int = 0, forceNetwork: Boolean = false): BankIntegrationsResponse =
        createCacheKey("bank_integrations").let { cacheKey ->
            repository.getBankIntegrationsWithToken(cacheKey, startIndex, forceNetwork).let {
                localTokens[cacheKey] = it.second
                it.first
            }
        }

    /**
     * Delegates only; entries in localTokens are not cleared here.
     */
    override fun clearCache() = repository.clearCache()

    override suspend fun getBankIntegrationsWithToken(
        cacheKey: CacheKey,
        startIndex: Int,
        forceNetwork: Boolean,
    ) = repository.getBankIntegrationsWithToken(cacheKey, startIndex, forceNetwork)

    override val baseCacheName: String
        get() = repository.baseCacheName

    override fun isTokenValid(token: RepositoryToken) = repository.isTokenValid(token)

    override fun removeFromCache(item: BankIntegrationsResponse.BankIntegration) = repository.removeFromCache(item)

    override suspend fun updateCache(item: BankIntegrationsResponse.BankIntegration) = repository.updateCache(item)
}
