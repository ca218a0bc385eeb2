/*
 * Fetches sales tax rates for a MOSS country and date through a network service, routed through
 * the base Repository's doRequest together with the cache key and force flag. The base class then
 * turns the raw response into a SalesTax by calling convertToDataResponse. That conversion stamps
 * the result with the current company from settings. The caller receives the SalesTax paired with
 * a token built from the cache key and the current timestamp.
 */
package com.valvara.internal.libnetwork.data.repos

import com.valvara.internal.enums.MOSSCountry
import com.valvara.internal.extension.toNetworkRequestFormatString
import com.valvara.internal.libnetwork.data.base.Cache
import com.valvara.internal.libnetwork.data.base.CacheKey
import com.valvara.internal.libnetwork.data.base.Repository
import com.valvara.internal.libnetwork.data.base.RepositoryToken
import com.valvara.internal.libnetwork.data.repoproxy.SettingsRepositoryProxy
import com.valvara.internal.libnetwork.model.api.common.SalesTax
import com.valvara.internal.libnetwork.model.api.network.response.MOSSSalesTaxRatesNetworkResponse
import com.valvara.internal.libnetwork.network.services.MOSSSalesTaxRatesNetworkService

import java.util.Date

import org.koin.core.inject

import retrofit2.Response

class MOSSSalesTaxRatesRepositoryImpl(
    cache: Cache<SalesTax>
) : Repository<MOSSSalesTaxRatesNetworkResponse, SalesTax>(cache), MOSSSalesTaxRatesRepository {
    /**
     * Resolved lazily through Koin and read only when a response is converted.
     */
    private val settingsRepository: SettingsRepositoryProxy by inject()

    override suspend fun getMOSSSalesTaxRates(
        country: MOSSCountry,
        date: Date,
        cacheKey: CacheKey?,
        forceNetwork: Boolean
    ): Pair<SalesTax, RepositoryToken> {
        // The lambda only builds the service call, passing the country name and the date formatted
        // for requests. doRequest receives it along with forceNetwork and cacheKey.
        val response = doRequest(forceNetwork = forceNetwork, cacheKey = cacheKey) {
            getOrCreateService(MOSSSalesTaxRatesNetworkService::class.java)
                .getCountrySalesTaxSettings(
                    country.countryName,
                    date.toNetworkRequestFormatString()
                )
        }
        // The token pairs the cache key, which may be null, with the current time from
        // timestampProvider.
        val token = RepositoryToken(cacheKey, timestampProvider.timestamp)
        return Pair(response, token)
    }

    override suspend fun convertToDataResponse(
        networkResponse: Response<MOSSSalesTaxRatesNetworkResponse>,
        nextIndex: Int,
        hasMoreAvailable: Boolean
    ): SalesTax? {
        // A response without a body yields null. Settings are read on every conversion.
        return networkResponse.body()?.toDataResponse(settingsRepository.getSettings().currentCompany)
    }
}
