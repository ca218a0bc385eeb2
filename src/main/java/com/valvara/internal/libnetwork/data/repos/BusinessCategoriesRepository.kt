/*
 * Declares business-category retrieval, returned paired with a RepositoryToken for the given
 * CacheKey, with forceNetwork defaulting to false.
 */
package com.valvara.internal.libnetwork.data.repos

import com.valvara.internal.libnetwork.data.base.CacheKey
import com.valvara.internal.libnetwork.data.base.IRepository
import com.valvara.internal.libnetwork.data.base.RepositoryToken
import com.valvara.internal.libnetwork.model.api.data.BusinessCategoriesResponse

interface BusinessCategoriesRepository: IRepository<BusinessCategoriesResponse> {
    suspend fun getBusinessCategoriesWithToken(cacheKey: CacheKey, forceNetwork: Boolean = false): Pair<BusinessCategoriesResponse, RepositoryToken>
}
