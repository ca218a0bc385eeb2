/*
 * Declares the tax timeline repository, whose method returns the timeline paired with a
 * RepositoryToken for the given cache key, not forcing network by default.
 */
package com.valvara.internal.libnetwork.data.repos

import com.valvara.internal.libnetwork.data.base.CacheKey
import com.valvara.internal.libnetwork.data.base.IRepository
import com.valvara.internal.libnetwork.data.base.RepositoryToken
import com.valvara.internal.libnetwork.model.api.data.TaxTimelineResponse

interface TaxTimelineRepository : IRepository<TaxTimelineResponse> {
    suspend fun getTaxTimelineWithToken(
        cacheKey: CacheKey,
        forceNetwork: Boolean = false,
    ): Pair<TaxTimelineResponse, RepositoryToken>
}
