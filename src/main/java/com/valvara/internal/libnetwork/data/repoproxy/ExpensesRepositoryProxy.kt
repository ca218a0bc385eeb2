/*
 * Wraps an ExpensesRepository by delegating its interface members to the given instance. Its
 * getExpenses method fetches a page of expenses under a key built from the request type, then
 * keeps the repository's token in localTokens for that key before returning the page.
 */
package com.valvara.internal.libnetwork.data.repoproxy

import com.valvara.internal.libnetwork.data.repos.ExpensesRepository
import com.valvara.internal.libnetwork.data.repos.ExpensesRepositoryImpl
import com.valvara.internal.libnetwork.model.api.data.ExpensesItem
import com.valvara.internal.logger.FreeAgentLogger
import com.valvara.internal.util.PagedListResponse

class ExpensesRepositoryProxy(
    repository: ExpensesRepository
) : ExpensesRepository by repository, FreeAgentLogger,
    BaseClient<PagedListResponse<ExpensesItem>>(repository) {

        /**
         * startIndex defaults to 0 and forceNetwork to false, and both are passed unchanged to
         * getExpensesWithToken.
         */
        suspend fun getExpenses(
            requestType: ExpensesRepositoryImpl.ExpenseRequestType,
            startIndex: Int = 0,
            forceNetwork: Boolean = false
        ): PagedListResponse<ExpensesItem> {
            val key = createCacheKey(
                "expenses",
                requestType
            )
            val (response, repositoryToken) =
                getExpensesWithToken(
                    requestType = requestType,
                    cacheKey = key,
                    startIndex = startIndex,
                    forceNetwork = forceNetwork
                )
            // Writing under the same key replaces any earlier token for this request type, so the
            // map holds only the token from the latest completed fetch.
            localTokens[key] = repositoryToken

            return response
        }
}
