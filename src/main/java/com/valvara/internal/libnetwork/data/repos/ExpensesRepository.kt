package com.valvara.internal.libnetwork.data.repos

import com.valvara.internal.libnetwork.data.base.CacheKey
import com.valvara.internal.libnetwork.data.base.IPagingRepository
import com.valvara.internal.libnetwork.data.base.IRepository
import com.valvara.internal.libnetwork.data.base.RepositoryToken
import com.valvara.internal.libnetwork.data.repos.ExpensesRepositoryImpl.ExpenseRequestType
import com.valvara.internal.libnetwork.model.api.data.ExpensesItem
import com.valvara.internal.util.PagedListResponse
import kotlin.Pair

/**
 * Lists come back as PagedListResponse pages. Both list calls start at index 0 unless given a
 * startIndex, and only getExpensesWithToken takes a CacheKey and a forceNetwork flag, which
 * defaults to false.
 */
interface ExpensesRepository : IRepository<PagedListResponse<ExpensesItem>>,
    IPagingRepository<ExpensesItem> {

    /**
     * Searches the expenses matching the given query, starting at [startIndex].
     */
    suspend fun searchExpenses(query: String, startIndex: Int = 0): PagedListResponse<ExpensesItem>

    /**
     * Fetches a page of expenses of the given [requestType], together with its repository token.
     */
    suspend fun getExpensesWithToken(
        requestType: ExpenseRequestType,
        cacheKey: CacheKey,
        startIndex: Int = 0,
        forceNetwork: Boolean = false
    ): Pair<PagedListResponse<ExpensesItem>, RepositoryToken>
}
