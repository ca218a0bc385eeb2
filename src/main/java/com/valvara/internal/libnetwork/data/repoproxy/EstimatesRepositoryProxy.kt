/*
 * Wraps an EstimatesRepository, forwarding its interface members to the wrapped instance through
 * Kotlin delegation. It adds getEstimates, which builds a cache key, fetches a page of estimates
 * with that key, and records the token returned with the page in localTokens under the same key.
 */
package com.valvara.internal.libnetwork.data.repoproxy

import com.valvara.internal.libnetwork.data.repos.EstimatesRepository
import com.valvara.internal.libnetwork.data.repos.EstimatesRepositoryImpl
import com.valvara.internal.libnetwork.model.api.data.Estimate
import com.valvara.internal.logger.FreeAgentLogger
import com.valvara.internal.util.PagedListResponse

class EstimatesRepositoryProxy(
    repository: EstimatesRepository
) : EstimatesRepository by repository, FreeAgentLogger,
    BaseClient<PagedListResponse<Estimate>>(repository) {

        suspend fun getEstimates(
            requestType: EstimatesRepositoryImpl.EstimatesRequestType,
            startIndex: Int = 0,
            forceNetwork: Boolean = false
        ): PagedListResponse<Estimate> {
            // The key pairs the fixed "estimates" prefix with requestType, so each request type
            // gets its own key for both the fetch and the stored token.
            val key = createCacheKey(
                "estimates",
                requestType
            )
            val (response, repositoryToken) =
                getEstimatesWithToken(
                    requestType = requestType,
                    cacheKey = key,
                    startIndex = startIndex,
                    forceNetwork = forceNetwork
                )
            // This runs only after the fetch returns, so if it throws, any earlier token for this
            // key is left unchanged.
            localTokens[key] = repositoryToken
            return response
        }

}
