/*
 * Declares the contract for paged bank transaction lists by combining the generic result and
 * paging interfaces with one fetch that also returns a token.
 */
package com.valvara.internal.libnetwork.data.repos

import com.valvara.internal.libnetwork.data.base.CacheKey
import com.valvara.internal.libnetwork.data.base.IPagingRepository
import com.valvara.internal.libnetwork.data.base.IRepository
import com.valvara.internal.libnetwork.data.base.RepositoryToken
import com.valvara.internal.libnetwork.model.api.data.BankTransaction
import com.valvara.internal.util.PagedListResponse
import kotlin.Pair

interface BankTransactionsRepository : IRepository<PagedListResponse<BankTransaction>>,
    IPagingRepository<BankTransaction> {

    /**
     * Returns the page together with a RepositoryToken; by default it starts at index 0 with
     * forceNetwork off.
     */
    suspend fun getTransactionsWithToken(
        requestType: BankTransactionsRepositoryImpl.TransactionsRequestType,
        bankAccountUrl: String,
        cacheKey: CacheKey,
        startIndex: Int = 0,
        forceNetwork: Boolean = false
    ): Pair<PagedListResponse<BankTransaction>, RepositoryToken>
}
