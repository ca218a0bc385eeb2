/*
 * Loads categories for one date through the Repository base. The doRequest lambda formats the date
 * with toNetworkRequestFormatString and calls the service, and the Retrofit response is then
 * turned into data by convertToDataResponse. The result is paired with a token built from the
 * cache key and its timestamp.
 */
package com.valvara.internal.libnetwork.data.repos

import com.valvara.internal.extension.toNetworkRequestFormatString
import com.valvara.internal.libnetwork.data.base.Cache
import com.valvara.internal.libnetwork.data.base.CacheKey
import com.valvara.internal.libnetwork.data.base.Repository
import com.valvara.internal.libnetwork.data.base.RepositoryToken
import com.valvara.internal.libnetwork.model.api.data.CategoriesResponse
import com.valvara.internal.libnetwork.model.api.network.response.CategoriesNetworkResponse
import com.valvara.internal.libnetwork.network.services.CategoriesNetworkService

import java.util.Date

import retrofit2.Response

class CategoriesRepositoryImpl(cache: Cache<CategoriesResponse>) :
    Repository<CategoriesNetworkResponse, CategoriesResponse>(cache), CategoriesRepository {

    override suspend fun getCategoriesWithToken(
        date: Date, cacheKey: CacheKey, forceNetwork: Boolean
    ): Pair<CategoriesResponse, RepositoryToken> {
        // Unlike the cashflow repository, this runs in the caller's coroutine context with no
        // dispatcher switch.
        val response = doRequest(forceNetwork, cacheKey) {
            val service = getOrCreateService(CategoriesNetworkService::class.java)
            return@doRequest service.getCategories(date.toNetworkRequestFormatString())
        }
        // Taken after the request so the timestamp reflects the updated cache entry
        val token = RepositoryToken(cacheKey, timestamp(cacheKey))
        return response to token
    }

    override suspend fun convertToDataResponse(
        networkResponse: Response<CategoriesNetworkResponse>, nextIndex: Int, hasMoreAvailable: Boolean
    ): CategoriesResponse? {
        // A null body yields null; otherwise the body converts itself with no settings lookup.
        return networkResponse.body()?.toDataResponse()
    }
}
