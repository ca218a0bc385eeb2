/*
 * Loads the profit-and-loss report through the base Repository's doRequest, passing the cache key,
 * the forceNetwork flag and a lambda that makes the network call. Converting a raw Retrofit
 * response reads the current company's currency from the injected settings proxy, so every
 * conversion queries settings. The loaded report is returned with a RepositoryToken holding the
 * cache key and that key's timestamp.
 */
package com.valvara.internal.libnetwork.data.repos

import com.valvara.internal.libnetwork.data.base.Cache
import com.valvara.internal.libnetwork.data.base.CacheKey
import com.valvara.internal.libnetwork.data.base.Repository
import com.valvara.internal.libnetwork.data.base.RepositoryToken
import com.valvara.internal.libnetwork.data.repoproxy.SettingsRepositoryProxy
import com.valvara.internal.libnetwork.model.api.data.ProfitAndLossResponse
import com.valvara.internal.libnetwork.network.services.ProfitAndLossNetworkService
import com.valvara.internal.libnetwork.model.api.network.response.ProfitAndLossNetworkResponse
import kotlinx.coroutines.withContext
import org.koin.core.inject
import retrofit2.Response

internal class ProfitAndLossRepositoryImpl(cache: Cache<ProfitAndLossResponse>):
    Repository<ProfitAndLossNetworkResponse, ProfitAndLossResponse>(cache),
    ProfitAndLossRepository {

    private val settingsRepository: SettingsRepositoryProxy by inject()

    override suspend fun getProfitAndLossWithToken(cacheKey: CacheKey, forceNetwork: Boolean): Pair<ProfitAndLossResponse, RepositoryToken> {

        // The request runs on the provider's main context, and the token is built only after it
        // returns, so timestamp(cacheKey) is read after this load.
        val response = withContext(coroutineContextProvider.main) {
            doRequest(forceNetwork, cacheKey) {
                getOrCreateService(ProfitAndLossNetworkService::class.java).getProfitAndLoss()
            }
        }

        val token = RepositoryToken(cacheKey, timestamp(cacheKey))

        return Pair(response, token)
    }

    override suspend fun convertToDataResponse(
        networkResponse: Response<ProfitAndLossNetworkResponse>, nextIndex: Int, hasMoreAvailable: Boolean
    ): ProfitAndLossResponse? {
        // A response with no body yields null instead of a converted report.
        val currencyCode = settingsRepository.getSettings().currentCompany.currency
        return networkResponse.body()?.toDataResponse(currencyCode)
    }
}
