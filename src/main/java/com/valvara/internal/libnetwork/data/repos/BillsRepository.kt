/*
 * Declares the paged bill contract. getBillsWithToken returns one page of Bills with its
 * RepositoryToken, and the page is chosen by a BillRequestType nested in BillsRepositoryImpl, a
 * cache key and an optional Currency. searchBills pages by query text and returns no token.
 */
package com.valvara.internal.libnetwork.data.repos

import com.valvara.internal.libnetwork.data.base.CacheKey
import com.valvara.internal.libnetwork.data.base.IPagingRepository
import com.valvara.internal.libnetwork.data.base.IRepository
import com.valvara.internal.libnetwork.data.base.RepositoryToken
import com.valvara.internal.libnetwork.model.api.data.Bill
import com.valvara.internal.model.common.Currency
import com.valvara.internal.util.PagedListResponse

interface BillsRepository: IRepository<PagedListResponse<Bill>>, IPagingRepository<Bill> {
    /**
     * By default the page starts at index zero with forceNetwork off.
     */
    suspend fun getBillsWithToken(requestType: BillsRepositoryImpl.BillRequestType, cacheKey: CacheKey, currency: Currency?, startIndex: Int = 0, forceNetwork: Boolean = false): Pair<PagedListResponse<Bill>, RepositoryToken>
    suspend fun searchBills(query: String, startIndex: Int = 0): PagedListResponse<Bill>
}
