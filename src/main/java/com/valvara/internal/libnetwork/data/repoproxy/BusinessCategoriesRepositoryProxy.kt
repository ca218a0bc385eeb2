/*
 * Delegates the business categories repository interface to the wrapped repository and keeps the
 * token from each categories fetch so the inherited staleness check can use it.
 */
package com.valvara.internal.libnetwork.data.repoproxy

import com.valvara.internal.libnetwork.data.repos.BusinessCategoriesRepository
import com.valvara.internal.libnetwork.model.api.data.BusinessCategoriesResponse
import com.valvara.internal.logger.FreeAgentLogger

class BusinessCategoriesRepositoryProxy(repository: BusinessCategoriesRepository) :
        BaseClient<BusinessCategoriesResponse>(repository),
        com.valvara.internal.libnetwork.data.repos.BusinessCategoriesRepository by repository, FreeAgentLogger {


    suspend fun getBusinessCategories(
        forceNetwork: Boolean = false
    ): BusinessCategoriesResponse {
        // The key has one fixed component, so every call shares a single token.
        val cacheKey = createCacheKey("business_categories")
        val result = getBusinessCategoriesWithToken(
                cacheKey,
                forceNetwork
        )
        // This overwrites any token stored by an earlier call.
        localTokens[cacheKey] = result.second
        return result.first
    }
}
