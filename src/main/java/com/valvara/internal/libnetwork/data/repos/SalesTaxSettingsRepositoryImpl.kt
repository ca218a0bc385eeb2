/*
 * Fetches the sales taxes valid on a date through the Repository base and its cache. The response
 * is converted using the current company from the settings repository, and both a missing body and
 * a failed conversion become an empty list.
 */
package com.valvara.internal.libnetwork.data.repos

import com.valvara.internal.extension.toNetworkRequestFormatString
import com.valvara.internal.libnetwork.data.base.Cache
import com.valvara.internal.libnetwork.data.base.CacheKey
import com.valvara.internal.libnetwork.data.base.Repository
import com.valvara.internal.libnetwork.data.repoproxy.SettingsRepositoryProxy
import com.valvara.internal.libnetwork.model.api.common.SalesTax
import com.valvara.internal.libnetwork.model.api.network.response.SalesTaxSettingsNetworkResponse
import com.valvara.internal.libnetwork.network.services.SalesTaxSettingsNetworkService

import java.util.Date

import org.koin.core.inject

import retrofit2.Response

internal class SalesTaxSettingsRepositoryImpl(cache: Cache<List<SalesTax>>) : Repository<SalesTaxSettingsNetworkResponse, List<SalesTax>>(cache), SalesTaxSettingsRepository {

    /**
     * Lazy loaded repos.
     */
    private val settingsRepository: SettingsRepositoryProxy by inject()

    override suspend fun getSalesTaxes(datedOn: Date, cacheKey: CacheKey, forceNetwork: Boolean): List<SalesTax> {
        // The date is sent in network request format, but caching is keyed only by the caller's
        // cacheKey.
        return doRequest(forceNetwork, cacheKey) {
            getOrCreateService(SalesTaxSettingsNetworkService::class.java).getSalesTaxSettings(datedOn.toNetworkRequestFormatString())
        }
    }

    /**
     * nextIndex and hasMoreAvailable are unused because this data is not paged.
     */
    override suspend fun convertToDataResponse(networkResponse: Response<SalesTaxSettingsNetworkResponse>, nextIndex: Int, hasMoreAvailable: Boolean): List<SalesTax> {
        // This returns before the settings lookup when Retrofit gives no body, as happens on a
        // non-2xx response.
        val response = networkResponse.body() ?: return emptyList()
        val company = settingsRepository.getSettings().currentCompany
        // A null conversion also maps to an empty list, so callers never receive null.
        return response.toDataResponse(company) ?: emptyList()
    }

}
