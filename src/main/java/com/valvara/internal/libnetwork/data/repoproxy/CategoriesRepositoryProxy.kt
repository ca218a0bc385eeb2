/*
 * Fetches categories for a date through the wrapped repository and records the returned token in
 * localTokens under a cache key; every other CategoriesRepository call goes straight to the
 * wrapped repository.
 */
package com.valvara.internal.libnetwork.data.repoproxy

import com.valvara.internal.extension.today
import com.valvara.internal.extension.toNetworkRequestFormatString
import com.valvara.internal.libnetwork.data.base.IRepository
import com.valvara.internal.libnetwork.data.repos.CategoriesRepository
import com.valvara.internal.libnetwork.model.api.data.CategoriesResponse
import com.valvara.internal.logger.FreeAgentLogger
import java.util.Date

class CategoriesRepositoryProxy(repository: CategoriesRepository) :
    BaseClient<CategoriesResponse>(repository), CategoriesRepository by repository, FreeAgentLogger {

    suspend fun getCategories(
        date: Date = Date().today(),
        forceNetwork: Boolean = false
    ): CategoriesResponse {
        // Each formatted date gives its own key, so tokens for different days are stored apart and
        // one day's token never replaces another's.
        val key = createCacheKey("new_categories", date.toNetworkRequestFormatString())
        val (response, token) = getCategoriesWithToken(date, key, forceNetwork)
        localTokens[key] = token
        return response
    }
}
