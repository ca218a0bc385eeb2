/*
 * Fetches the company settings, from cache or the network, and keeps the injected date formatter's
 * short date pattern in step with them. The pattern is set at construction from any cached entry
 * and again after each fetch, and each fetch returns the settings with a token built from the
 * cache key and its timestamp.
 */
package com.valvara.internal.libnetwork.data.repos

import com.valvara.internal.extension.FADateFormatter
import com.valvara.internal.libnetwork.data.base.Cache
import com.valvara.internal.libnetwork.data.base.CacheKey
import com.valvara.internal.libnetwork.data.base.Repository
import com.valvara.internal.libnetwork.data.base.RepositoryToken
import com.valvara.internal.libnetwork.model.api.data.SettingsResponse
import com.valvara.internal.libnetwork.model.api.network.response.SettingsNetworkResponse
import com.valvara.internal.libnetwork.network.services.SettingsNetworkService
import org.koin.core.inject
import retrofit2.Response

class SettingsRepositoryImpl(cache: Cache<SettingsResponse>) : Repository<SettingsNetworkResponse, SettingsResponse>(cache), SettingsRepository {

    private val dateFormatter: FADateFormatter by inject()

    /**
     * Applies the cached settings under the base cache name before any fetch. With no cached
     * entry, the formatter keeps its current pattern.
     */
    init {
        cache.get(CacheKey.create(baseCacheName))?.let {
            // In date patterns lower-case m means minute, so every m becomes M (month):
            // "dd/mm/yyyy" turns into "dd/MM/yyyy".
            dateFormatter.shortDateFormat = it.currentCompany.shortDateFormat
                .replace('m', 'M')
        }
    }

    override suspend fun getSettingsWithToken(cacheKey: CacheKey, forceNetwork: Boolean): Pair<SettingsResponse, RepositoryToken> {
        val body = doRequest(forceNetwork, cacheKey) {
            getOrCreateService<SettingsNetworkService>().getSettings()
        }

        // Month in the date pattern must be upper case
        dateFormatter.shortDateFormat = body.currentCompany.shortDateFormat
            .replace('m', 'M')

        // The timestamp is read after doRequest, so the token reflects the cache state left by
        // this request.
        return Pair(body, RepositoryToken(cacheKey, timestamp(cacheKey)))
    }

    override suspend fun convertToDataResponse(networkResponse: Response<SettingsNetworkResponse>, nextIndex: Int, hasMoreAvailable: Boolean): SettingsResponse? {
        // A missing body gives null. The paging arguments play no part for this single settings
        // object.
        return networkResponse.body()?.toDataResponse()
    }

}
