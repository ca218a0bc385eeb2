/*
 * Declares the profit-and-loss repository, adding a call that returns the loaded response paired
 * with a token tied to its cache key.
 */
package com.valvara.internal.libnetwork.data.repos

import com.valvara.internal.libnetwork.data.base.CacheKey
import com.valvara.internal.libnetwork.data.base.IRepository
import com.valvara.internal.libnetwork.data.base.RepositoryToken
import com.valvara.internal.libnetwork.model.api.data.ProfitAndLossResponse

interface ProfitAndLossRepository: IRepository<ProfitAndLossResponse> {

    /**
     * forceNetwork defaults to false, so callers load normally unless they ask for a network
     * request.
     */
    suspend fun getProfitAndLossWithToken(cacheKey: CacheKey, forceNetwork: Boolean = false):
            Pair<ProfitAndLossResponse, RepositoryToken>
}
