/*
 * Fetches business categories through the cached Repository base. getBusinessCategoriesWithToken
 * runs doRequest on the main dispatcher from coroutineContextProvider, passing forceNetwork and
 * the cache key, and calls BusinessCategoriesNetworkService.getBusinessCategories inside the
 * lambda. Once doRequest returns, the result is paired with a RepositoryToken that holds the same
 * key and timestamp(cacheKey).
 */
package com.valvara.internal.libnetwork.data.repos

import com.valvara.internal.libnetwork.data.base.Cache
import com.valvara.internal.libnetwork.data.base.CacheKey
import com.valvara.internal.libnetwork.data.base.Repository
import com.valvara.internal.libnetwork.data.base.RepositoryToken
import com.valvara.internal.libnetwork.model.api.data.BusinessCategoriesResponse
import com.valvara.internal.libnetwork.model.api.network.response.BusinessCategoriesNetworkResponse
import com.valvara.internal.libnetwork.network.services.BusinessCategoriesNetworkService
import kotlinx.coroutines.withContext
import retrofit2.Response

internal class BusinessCategoriesRepositoryImpl(cache: Cache<BusinessCategoriesResponse>) : Repository<BusinessCategoriesNetworkResponse, BusinessCategoriesResponse>(cache), BusinessCategoriesRepository {

    override suspend fun getBusinessCategoriesWithToken(cacheKey: CacheKey, forceNetwork: Boolean): Pair<BusinessCategoriesResponse, RepositoryToken> {
        // Despite its name, repositoryToken holds the BusinessCategoriesResponse that doRequest
        // returns; the actual token is built on the return line.
        val repositoryToken = withContext(coroutineContextProvider.main) {
             doRequest(forceNetwork, cacheKey) {
                getOrCreateService<BusinessCategoriesNetworkService>().getBusinessCategories()
            }
        }

        return Pair(repositoryToken, RepositoryToken(cacheKey, timestamp(cacheKey)))
    }

    /**
     * Paging arguments are unused, and a response with no body yields null.
     */
    override suspend fun convertToDataResponse(networkResponse: Response<BusinessCategoriesNetworkResponse>, nextIndex: Int, hasMoreAvailable: Boolean): BusinessCategoriesResponse? {
        return networkResponse.body()?.toDataResponse()
    }
}
