/*
 * Wraps a BankTransactionsRepository and passes each repository member through to it.
 * getTransactions keys the request by request type and bank account URL, fetches the page and its
 * token, stores the token in the inherited localTokens map under that key, and returns the page.
 * getExplanation rebuilds the key that getTransactions uses for ALL and searches the returned list
 * for one transaction.
 */
package com.valvara.internal.libnetwork.data.repoproxy

import com.valvara.internal.libnetwork.data.base.CacheKey
import com.valvara.internal.libnetwork.data.base.RepositoryToken
import com.valvara.internal.libnetwork.data.repos.BankTransactionsRepository
import com.valvara.internal.libnetwork.data.repos.BankTransactionsRepositoryImpl.TransactionsRequestType
import com.valvara.internal.libnetwork.data.repos.BankTransactionsRepositoryImpl.TransactionsRequestType.ALL
import com.valvara.internal.libnetwork.model.api.data.BankTransaction
import com.valvara.internal.logger.FreeAgentLogger
import com.valvara.internal.util.PagedListResponse

class BankTransactionsRepositoryProxy(private val repository: BankTransactionsRepository) :
    BaseClient<PagedListResponse<BankTransaction>>(repository), BankTransactionsRepository, FreeAgentLogger {

    /**
     * Each request type and account pair gets its own key. For example, ALL with account A and
     * another type with account A are kept apart, while repeated calls for the same pair overwrite
     * their localTokens entry.
     */
    suspend fun getTransactions(
        requestType: TransactionsRequestType,
        bankAccountUrl: String,
        startIndex: Int = 0,
        forceNetwork: Boolean = false
    ): PagedListResponse<BankTransaction> = CacheKey.create(listOf(requestType, bankAccountUrl)).let { cacheKey ->
        repository.getTransactionsWithToken(requestType, bankAccountUrl, cacheKey, startIndex, forceNetwork)
            .let { transactionTokenPair ->
                localTokens[cacheKey] = transactionTokenPair.second
                transactionTokenPair.first
            }
    }

    /**
     * Returns null when no transaction in listData has a url equal to transactionUrl. Only the
     * list from this single fetch is searched. The token it receives is thrown away and not
     * written to localTokens.
     */
    suspend fun getExplanation(bankAccountUrl: String, transactionUrl: String) =
        CacheKey.create(listOf(ALL, bankAccountUrl)).let { cacheKey ->
            repository.getTransactionsWithToken(ALL, bankAccountUrl, cacheKey, forceNetwork = false)
                .first.listData
                .firstOrNull { bankTransaction -> bankTransaction.url == transactionUrl }
        }

    /**
     * Delegates only, so localTokens keeps its entries after this call.
     */
    override fun clearCache() {
        repository.clearCache()
    }

    override val baseCacheName: String
        get() = repository.baseCacheName

    override suspend fun getTransactionsWithToken(
        requestType: TransactionsRequestType,
        bankAccountUrl: String,
        cacheKey: CacheKey,
        startIndex: Int,
        forceNetwork: Boolean
    ) = repository.getTransactionsWithToken(requestType, bankAccountUrl, cacheKey, startIndex, forceNetwork)

    override fun isTokenValid(token: RepositoryToken): Boolean = repository.isTokenValid(token)

    override fun removeFromCache(item: BankTransaction) = repository.removeFromCache(item)

    override suspend fun updateCache(item: BankTransaction) = repository.updateCache(item)
}
