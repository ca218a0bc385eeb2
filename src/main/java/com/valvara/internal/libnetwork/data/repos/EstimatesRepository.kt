/*
 * Declares how estimates are fetched page by page, combining the generic repository and paging
 * repository contracts over paged estimate lists.
 */
package com.valvara.internal.libnetwork.data.repos

import com.valvara.internal.libnetwork.data.base.CacheKey
import com.valvara.internal.libnetwork.data.base.IPagingRepository
import com.valvara.internal.libnetwork.data.base.IRepository
import com.valvara.internal.libnetwork.data.base.RepositoryToken
import com.valvara.internal.libnetwork.model.api.data.Estimate
import com.valvara.internal.util.PagedListResponse

interface EstimatesRepository : IRepository<PagedListResponse<Estimate>>, IPagingRepository<Estimate> {
    /**
     * Returns a page of estimates for one view, together with a token built from the cache key. By
     * default it starts at the first item and does not force a network fetch.
     */
    suspend fun getEstimatesWithToken(
        requestType: EstimatesRepositoryImpl.EstimatesRequestType,
        cacheKey: CacheKey,
        startIndex: Int = 0,
        forceNetwork: Boolean = false,
    ): Pair<PagedListResponse<Estimate>, RepositoryToken>
}
