/*
 * Declares paged access to sales tax periods, returning each PagedListResponse page together with
 * a RepositoryToken for its cache key.
 */
package com.valvara.internal.libnetwork.data.repos

import com.valvara.internal.libnetwork.data.base.CacheKey
import com.valvara.internal.libnetwork.data.base.IPagingRepository
import com.valvara.internal.libnetwork.data.base.IRepository
import com.valvara.internal.libnetwork.data.base.RepositoryToken
import com.valvara.internal.libnetwork.model.api.common.SalesTaxPeriod
import com.valvara.internal.util.PagedListResponse

interface SalesTaxPeriodsRepository : IRepository<PagedListResponse<SalesTaxPeriod>>,
    IPagingRepository<SalesTaxPeriod> {
    /**
     * cacheKey has no default and comes after two defaulted parameters, so a caller that skips
     * startIndex or forceNetwork must pass it by name.
     */
    suspend fun getSalesTaxPeriodsWithToken(
        startIndex: Int = 0,
        forceNetwork: Boolean = false,
        cacheKey: CacheKey
    ): Pair<PagedListResponse<SalesTaxPeriod>, RepositoryToken>
}
