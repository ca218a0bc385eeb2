/*
 * Wraps a ProfitAndLossRepository, forwarding its members by delegation, and adds a fetch that
 * builds a cache key, gets the response together with a token, and keeps that token in
 * localTokens.
 */
package com.valvara.internal.libnetwork.data.repoproxy

import com.valvara.internal.libnetwork.data.repos.ProfitAndLossRepository
import com.valvara.internal.libnetwork.model.api.data.ProfitAndLossResponse
import com.valvara.internal.logger.FreeAgentLogger

class ProfitAndLossRepositoryProxy(
    repository: ProfitAndLossRepository,
) : ProfitAndLossRepository by repository,
    BaseClient<ProfitAndLossResponse>(repository),
    FreeAgentLogger {

    suspend fun getProfitAndLoss(forceNetwork: Boolean = false): ProfitAndLossResponse {
        val cacheKey = this.createCacheKey("profit_and_loss")
        val responseWithToken = getProfitAndLossWithToken(
            cacheKey = cacheKey,
            forceNetwork = forceNetwork
        )

        // The pair's second element is filed under the key used for the fetch, so a later call
        // with the same key replaces it.
        localTokens[cacheKey] = responseWithToken.second
        return responseWithToken.first
    }
}
