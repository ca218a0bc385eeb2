/*
 * Loads pages of bank transactions for one bank account through the paging base class and turns
 * each network page into a paged list tagged with that account's currency.
 * getTransactionsWithToken runs the request on the IO context and then pairs the data with a token
 * made from the cache key and its timestamp. Forcing the network, removing an item and updating an
 * item also clear the home repository's cache, so data held there is dropped whenever transactions
 * change.
 */
package com.valvara.internal.libnetwork.data.repos

import com.valvara.internal.libnetwork.data.base.CacheKey
import com.valvara.internal.libnetwork.data.base.PagingRepository
import com.valvara.internal.libnetwork.data.base.RepositoryToken
import com.valvara.internal.libnetwork.data.cache.PagingMemoryCache
import com.valvara.internal.libnetwork.data.repoproxy.BankAccountsRepositoryProxy
import com.valvara.internal.libnetwork.model.api.data.BankTransaction
import com.valvara.internal.libnetwork.model.api.network.response.BankTransactionsNetworkResponse
import com.valvara.internal.libnetwork.network.services.BankTransactionsNetworkService
import com.valvara.internal.model.common.Currency
import com.valvara.internal.util.PagedListResponse

import kotlinx.coroutines.withContext

import org.koin.core.inject

import retrofit2.Response

class BankTransactionsRepositoryImpl(
    cache: PagingMemoryCache<PagedListResponse<BankTransaction>, BankTransaction>,
) : PagingRepository<BankTransactionsNetworkResponse, PagedListResponse<BankTransaction>, BankTransaction>(
    cache,
),
    BankTransactionsRepository {
    private val bankAccountsRepository by inject<BankAccountsRepositoryProxy>()
    private val homeRepository by inject<HomeRepository>()

    override suspend fun getTransactionsWithToken(
        requestType: TransactionsRequestType,
        bankAccountUrl: String,
        cacheKey: CacheKey,
        startIndex: Int,
        forceNetwork: Boolean,
    ): Pair<PagedListResponse<BankTransaction>, RepositoryToken> {
        val dataResponse = withContext(coroutineContextProvider.io) {
            // The home cache is cleared before the request is sent, so a forced reload of
            // transactions also forces fresh home data.
            if (forceNetwork) {
                homeRepository.clearCache()
            }
            doRequest(forceNetwork, cacheKey, startIndex) {
                // The service pages are 1-based, so the index is mapped to a page number: with
                // pageSize 25, startIndex 0 asks for page 1 and startIndex 50 for page 3.
                getOrCreateService(BankTransactionsNetworkService::class.java).getBankTransactions(
                    view = requestType.parameterValue,
                    sort = "-dated_on",
                    bankAccountUrl = bankAccountUrl,
                    page = startIndex / pageSize + 1,
                    pageSize = pageSize,
                )
            }
        }
        // The token is built after doRequest returns, so it carries the timestamp held for
        // cacheKey at that moment.
        val token = RepositoryToken(
            cacheKey,
            timestamp(cacheKey),
        )
        return Pair(dataResponse, token)
    }

    override suspend fun convertToDataResponse(
        networkResponse: Response<BankTransactionsNetworkResponse>,
        nextIndex: Int,
        hasMoreAvailable: Boolean,
    ): PagedListResponse<BankTransaction>? {
        // A missing body yields null; otherwise Currency.UNKNOWN is used when the page is empty or
        // its first transaction has no account URL.
        val response = networkResponse.body() ?: return null
        val transaction = response.bankTransactions.firstOrNull() ?: return response.toDataResponse(
            nextIndex,
            hasMoreAvailable,
            Currency.UNKNOWN,
            timestampProvider,
        )
        val bankAccountUrl = transaction.bankAccount
            ?: return response.toDataResponse(nextIndex, hasMoreAvailable, Currency.UNKNOWN, timestampProvider)
        // Only the first transaction's account is looked up, and its currency is applied to the
        // whole page.
        val bankAccount = bankAccountsRepository.getBankAccount(bankAccountUrl)
        return response.toDataResponse(
            nextIndex,
            hasMoreAvailable,
            bankAccount.currentBalance.currency ?: Currency.UNKNOWN,
            timestampProvider,
        )
    }

    /**
     * Removing an item also clears the home cache, as updateCache does.
     */
    override fun removeFromCache(item: BankTransaction) {
        super.removeFromCache(item)
        homeRepository.clearCache()
    }

    override suspend fun updateCache(item: BankTransaction) {
        pagingCache?.refresh(item) { cache ->
            cache?.sortedByDescending { it.datedOn }?.let {
                if (it.lastOrNull() == item) {
                    clearCache()
                    null
                } else {
                    it
                }
            }
        }
        homeRepository.clearCache()
    }

    /**
     * getBankTransactions(view) request query parameter.
     */
    enum class TransactionsRequestType(val parameterValue: String) {
        ALL("all"),
        UNEXPLAINED("unexplained"),
        MARKED_FOR_REVIEW("marked_for_review"),
    }
}
