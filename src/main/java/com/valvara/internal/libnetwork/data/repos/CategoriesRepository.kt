/*
 * Contract for loading categories as of a single date, returning them together with a
 * RepositoryToken for the cache key; forceNetwork defaults to false.
 */
package com.valvara.internal.libnetwork.data.repos

import com.valvara.internal.libnetwork.data.base.CacheKey
import com.valvara.internal.libnetwork.data.base.IRepository
import com.valvara.internal.libnetwork.data.base.RepositoryToken
import com.valvara.internal.libnetwork.model.api.data.CategoriesResponse

import java.util.Date

interface CategoriesRepository : IRepository<CategoriesResponse> {

    suspend fun getCategoriesWithToken(
        date: Date, cacheKey: CacheKey, forceNetwork: Boolean = false
    ): Pair<CategoriesResponse, RepositoryToken>
}
