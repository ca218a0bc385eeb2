/*
 * Fetches the tax timeline through the Repository base class's cached request handling and turns
 * network bodies into the data model in the company's currency. getTaxTimelineWithToken runs
 * doRequest on the main coroutine context with a lambda that makes the service call. It then pairs
 * the result with a token built from the cache key. convertToDataResponse overrides the base class
 * hook for converting responses.
 */
package com.valvara.internal.libnetwork.data.repos

import com.valvara.internal.libnetwork.data.base.Cache
import com.valvara.internal.libnetwork.data.base.CacheKey
import com.valvara.internal.libnetwork.data.base.Repository
import com.valvara.internal.libnetwork.data.base.RepositoryToken
import com.valvara.internal.libnetwork.data.repoproxy.SettingsRepositoryProxy
import com.valvara.internal.libnetwork.model.api.data.TaxTimelineResponse
import com.valvara.internal.libnetwork.model.api.network.response.TaxTimelineNetworkResponse
import com.valvara.internal.libnetwork.network.services.TaxTimelineNetworkService

import kotlinx.coroutines.withContext

import org.koin.core.inject

import retrofit2.Response

class TaxTimelineRepositoryImpl(cache: Cache<TaxTimelineResponse>) :
    Repository<TaxTimelineNetworkResponse, TaxTimelineResponse>(cache),
    TaxTimelineRepository {

    /**
     * Injected lazily through Koin and read on every conversion, so each response uses the
     * currency from the settings at that time.
     */
    private val settingsRepository: SettingsRepositoryProxy by inject()

    override suspend fun getTaxTimelineWithToken(
        cacheKey: CacheKey, forceNetwork: Boolean): Pair<TaxTimelineResponse, RepositoryToken> {
        val result = withContext(coroutineContextProvider.main) {
            return@withContext doRequest(forceNetwork, cacheKey) {
                this@TaxTimelineRepositoryImpl.getOrCreateService(TaxTimelineNetworkService::class.java)
                    .getTaxTimeline()
            }
        }
        // The timestamp is read after the request returns, so the token holds the key's timestamp
        // at that point.
        return Pair(result, RepositoryToken(cacheKey, timestamp(cacheKey)))
    }

    override suspend fun convertToDataResponse(
        networkResponse: Response<TaxTimelineNetworkResponse>,
        nextIndex: Int,
        hasMoreAvailable: Boolean
    ): TaxTimelineResponse? {
        // The paging arguments are ignored; a null body gives null instead of throwing.
        val currency = settingsRepository.getSettings().currentCompany.currency
        return networkResponse.body()?.toDataResponse(currency)
    }

}
