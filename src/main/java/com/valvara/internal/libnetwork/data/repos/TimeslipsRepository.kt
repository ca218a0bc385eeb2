/*
 * Declares paged timeslip lookups keyed by a CacheKey. Each returns a PagedListResponse of
 * Timeslip paired with a RepositoryToken, on top of the generic IRepository and IPagingRepository
 * contracts.
 */
package com.valvara.internal.libnetwork.data.repos

import com.valvara.internal.libnetwork.data.base.CacheKey
import com.valvara.internal.libnetwork.data.base.IPagingRepository
import com.valvara.internal.libnetwork.data.base.IRepository
import com.valvara.internal.libnetwork.data.base.RepositoryToken
import com.valvara.internal.libnetwork.model.api.data.Timeslip
import com.valvara.internal.util.PagedListResponse
import java.util.Date

interface TimeslipsRepository : IRepository<PagedListResponse<Timeslip>>,
    IPagingRepository<Timeslip> {

    suspend fun getTimeslipsWithToken(cacheKey: CacheKey, startIndex: Int = 0, forceNetwork: Boolean = false): Pair<PagedListResponse<Timeslip>, RepositoryToken>

    /**
     * Unlike the method above, this has no defaults, so callers must pass startIndex and
     * forceNetwork along with both date bounds.
     */
    suspend fun getTimeslipsWithDateRangeWithToken(cacheKey: CacheKey, fromDate: Date, toDate: Date, startIndex: Int, forceNetwork: Boolean): Pair<PagedListResponse<Timeslip>, RepositoryToken>

}
