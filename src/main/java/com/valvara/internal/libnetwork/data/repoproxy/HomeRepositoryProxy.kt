package com.valvara.internal.libnetwork.data.repoproxy

import com.valvara.internal.libnetwork.data.repos.HomeRepository
import com.valvara.internal.libnetwork.model.api.data.HomeResponse
import com.valvara.internal.logger.FreeAgentLogger

/**
 * A wrapper around the HomeRepository operations that records the repository token of each response
 */
internal class HomeRepositoryProxy(
    repository: HomeRepository
) : HomeRepository by repository, BaseClient<HomeResponse>(repository), FreeAgentLogger {

    /**
     * Gets the home response from a repository proxy and returns data for the consumer
     *
     * @param forceNetwork Whether to force the response to go to the network
     */
    suspend fun getHome(forceNetwork: Boolean = false): HomeResponse {
        val cacheKey = createCacheKey("home")

        // The call yields a pair: the response first, its repository token second.
        val result = getHomeWithToken(cacheKey, forceNetwork)
        // The token is stored under the key, replacing any earlier one, before the response is
        // returned.
        localTokens[cacheKey] = result.second
        return result.first
    }
}
