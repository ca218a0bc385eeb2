/*
 * Wraps a BankAccountsRepository and adds cache-keyed loading on top of plain delegation.
 * getBankAccounts builds a key from the status filter, fetches the response and token through the
 * wrapped repository, and records the token in localTokens. getBankAccount searches the unfiltered
 * list. Cache clearing, token checks and the cache name pass straight through to the wrapped
 * repository.
 */
package com.valvara.internal.libnetwork.data.repoproxy

import com.valvara.internal.libnetwork.data.base.CacheKey
import com.valvara.internal.libnetwork.data.base.RepositoryToken
import com.valvara.internal.libnetwork.data.repos.BankAccountsRepository
import com.valvara.internal.libnetwork.model.api.common.AccountStatus
import com.valvara.internal.libnetwork.model.api.data.BankAccountsResponse
import com.valvara.internal.logger.FreeAgentLogger

class BankAccountsRepositoryProxy(
    private val repository: BankAccountsRepository
) : BaseClient<BankAccountsResponse>(
    repository
), BankAccountsRepository, FreeAgentLogger {
    suspend fun getBankAccounts(
        filterStatus: AccountStatus? = null,
        forceNetwork: Boolean = false
    ): BankAccountsResponse {
        // A null filter becomes "all", so unfiltered calls share one key, while each status gets
        // its own key from its jsonValue.
        val key = createCacheKey(
            "bank_accounts",
            filterStatus?.jsonValue ?: "all"
        )

        val (result, token) = getBankAccountsWithToken(
            filterStatus = filterStatus,
            forceNetwork = forceNetwork,
            cacheKey = key
        )
        // A later call with the same filter stores its token under the same key and replaces the
        // earlier one.
        localTokens[key] = token
        return result
    }

    suspend fun getBankAccount(
        bankAccountUrl: String,
        forceNetwork: Boolean = false
    ): BankAccountsResponse.BankAccount {
        // This always loads the unfiltered list under the "all" key, and first throws
        // NoSuchElementException when no account has that url.
        return getBankAccounts(forceNetwork = forceNetwork).bankAccounts.first { it.url == bankAccountUrl }
    }

    override fun clearCache() {
        repository.clearCache()
    }

    override suspend fun getBankAccountsWithToken(
        cacheKey: CacheKey,
        filterStatus: AccountStatus?,
        forceNetwork: Boolean
    ): Pair<BankAccountsResponse, RepositoryToken> {
       return repository.getBankAccountsWithToken(cacheKey, filterStatus, forceNetwork)
    }

    override val baseCacheName: String get() {
       return repository.baseCacheName
    }

    override fun isTokenValid(token: RepositoryToken): Boolean {
        return repository.isTokenValid(token)
    }
}
