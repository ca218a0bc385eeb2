/*
 * Contract for getting the pings list together with a RepositoryToken built from the cache key.
 */
package com.valvara.internal.libnetwork.data.repos

import com.valvara.internal.libnetwork.data.base.CacheKey
import com.valvara.internal.libnetwork.data.base.IRepository
import com.valvara.internal.libnetwork.data.base.RepositoryToken
import com.valvara.internal.libnetwork.model.api.data.PingsListResponse

/**
 * Repository for providing a list of pings
 */
interface PingsListRepository: IRepository<PingsListResponse> {

    /**
     * Overrides cannot redeclare this default, so a call through this interface without
     * forceNetwork always passes false.
     */
    suspend fun getPingsListWithToken(
        cacheKey: CacheKey,
        forceNetwork: Boolean = false
    ): Pair<PingsListResponse, RepositoryToken>
}
