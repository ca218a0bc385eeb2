/*
 * Loads bank integrations through PagingRepository, backed by a PagingMemoryCache of integration
 * items. getBankIntegrationsWithToken runs doRequest in the main context of
 * coroutineContextProvider, passing the force flag, the cache key and a lambda that calls the
 * integrations service. It then pairs the result with a token for the same key, and
 * convertToDataResponse maps a Retrofit response to the data model.
 */
package com.valvara.internal.libnetwork.data.repos

import com.valvara.internal.libnetwork.data.base.CacheKey
import com.valvara.internal.libnetwork.data.base.PagingRepository
import com.valvara.internal.libnetwork.data.base.RepositoryToken
import com.valvara.internal.libnetwork.data.cache.PagingMemoryCache
import com.valvara.internal.libnetwork.model.api.data.BankIntegrationsResponse
import com.valvara.internal.libnetwork.model.api.network.response.BankIntegrationsNetworkResponse
import com.valvara.internal.libnetwork.network.services.BankIntegrationsNetworkService
import kotlinx.coroutines.withContext
import retrofit2.Response

internal class BankIntegrationsRepositoryImpl(
    cache: PagingMemoryCache<BankIntegrationsResponse, BankIntegrationsResponse.BankIntegration>
) : PagingRepository<BankIntegrationsNetworkResponse, BankIntegrationsResponse, BankIntegrationsResponse.BankIntegration>(
    cache
), BankIntegrationsRepository {
    
    override suspend fun getBankIntegrationsWithToken(
        cacheKey: CacheKey,
        startIndex: Int,
        forceNetwork: Boolean
    ): Pair<BankIntegrationsResponse, RepositoryToken> {
        val response = withContext(coroutineContextProvider.main) {
            doRequest(
                forceNetwork,
                cacheKey
            ) {
                getOrCreateService<BankIntegrationsNetworkService>().getBankIntegrations()
            }
        }
        // The token is built only after doRequest returns, so timestamp(cacheKey) is read once
        // that request has finished.
        return response to RepositoryToken(
            cacheKey,
            timestamp(cacheKey)
        )
    }
    
    /**
     * Yields null when Retrofit has no body, as it does for an unsuccessful response.
     */
    override suspend fun convertToDataResponse(
        networkResponse: Response<BankIntegrationsNetworkResponse>,
        nextIndex: Int,
        hasMoreAvailable: Boolean
    ): BankIntegrationsResponse? = networkResponse.body()?.toDataResponse()
}
