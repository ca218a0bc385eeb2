/*
 * Delegates the bills repository interface to the wrapped repository and records the token
 * returned with each bills fetch, keyed by request, for the inherited staleness check.
 */
package com.valvara.internal.libnetwork.data.repoproxy

import com.valvara.internal.libnetwork.data.repos.BillsRepository
import com.valvara.internal.libnetwork.data.repos.BillsRepositoryImpl
import com.valvara.internal.libnetwork.model.api.data.Bill
import com.valvara.internal.logger.FreeAgentLogger
import com.valvara.internal.model.common.Currency
import com.valvara.internal.util.PagedListResponse

class BillsRepositoryProxy(repository: BillsRepository) :
        BaseClient<PagedListResponse<Bill>>(repository),
        com.valvara.internal.libnetwork.data.repos.BillsRepository by repository, FreeAgentLogger {


    suspend fun getBills(
        requestType: BillsRepositoryImpl.BillRequestType,
        currency: Currency? = null,
        startIndex: Int = 0,
        forceNetwork: Boolean = false
    ): PagedListResponse<Bill> {
        // All pages and forced fetches share one key, since only request type and currency form
        // it.
        val cacheKey = createCacheKey("bills", requestType, currency)
        val result = getBillsWithToken(
            requestType,
            cacheKey,
            currency,
            startIndex,
            forceNetwork
        )
        // A later fetch for the same key overwrites this token.
        localTokens[cacheKey] = result.second
        return result.first
    }
}
