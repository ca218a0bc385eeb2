/*
 * Wraps a tax timeline repository, forwarding its interface to it, and adds a getTaxTimeline call
 * that fetches the response with a token and records that token under a cache key.
 */
package com.valvara.internal.libnetwork.data.repoproxy

import com.valvara.internal.libnetwork.data.repos.TaxTimelineRepository
import com.valvara.internal.libnetwork.model.api.data.TaxTimelineResponse
import com.valvara.internal.logger.FreeAgentLogger

/**
 * Proxy an interface to intercept api requests to apply shared functionality to them.
 */
class TaxTimelineRepositoryProxy(repository: TaxTimelineRepository) :
    BaseClient<TaxTimelineResponse>(repository),
    TaxTimelineRepository by repository,
    FreeAgentLogger {

    suspend fun getTaxTimeline(forceNetwork: Boolean): TaxTimelineResponse {
        val key = createCacheKey("tax_timeline")
        val (response, token) = getTaxTimelineWithToken(
            key,
            forceNetwork
        )
        // Stored only after the fetch returns, so a failed fetch leaves any earlier token for this
        // key unchanged.
        localTokens[key] = token
        return response
    }

}
