/*
 * Wraps the company endpoints, putting a company and getting one, in the base Repository's request
 * flow. Each call switches to the main context from coroutineContextProvider and runs doRequest,
 * resolving CompanyNetworkService inside the request lambda. Only getCompany passes a cache key,
 * and it returns its result paired with a RepositoryToken. convertToDataResponse turns the
 * Retrofit body into the CompanyResponse that both methods return.
 */
package com.valvara.internal.libnetwork.data.repos

import com.valvara.internal.libnetwork.data.base.Cache
import com.valvara.internal.libnetwork.data.base.CacheKey
import com.valvara.internal.libnetwork.data.base.Repository
import com.valvara.internal.libnetwork.data.base.RepositoryToken
import com.valvara.internal.libnetwork.model.api.network.request.CompanyNetworkRequest
import com.valvara.internal.libnetwork.model.api.network.response.CompanyNetworkResponse
import com.valvara.internal.libnetwork.network.services.CompanyNetworkService
import kotlinx.coroutines.withContext
import retrofit2.Response

internal class CompanyRepositoryImpl(cache: Cache<CompanyNetworkResponse.CompanyResponse>) : Repository<CompanyNetworkResponse, CompanyNetworkResponse.CompanyResponse>(cache), CompanyRepository {

    override suspend fun putCompany(request: CompanyNetworkRequest, forceNetwork: Boolean): CompanyNetworkResponse.CompanyResponse = withContext(coroutineContextProvider.main) {
        // doRequest gets no cache key here, so the result of a put is not tied to any cache entry.
        return@withContext doRequest(forceNetwork) {
            val service = getOrCreateService<CompanyNetworkService>()
            service.putCompany(request)
        }
    }

    override suspend fun getCompany(cacheKey: CacheKey, forceNetwork: Boolean): Pair<CompanyNetworkResponse.CompanyResponse, RepositoryToken> {
        val networkResponse = withContext(coroutineContextProvider.main) {
            doRequest(forceNetwork, cacheKey) {
                val service = getOrCreateService<CompanyNetworkService>()
                service.getCompany()
            }
        }
        // The token is built only after doRequest returns, pairing the same cache key with
        // whatever timestamp(cacheKey) reports at that point.
        return networkResponse to RepositoryToken(cacheKey, timestamp(cacheKey))
    }

    override suspend fun convertToDataResponse(
        networkResponse: Response<CompanyNetworkResponse>,
        nextIndex: Int,
        hasMoreAvailable: Boolean
    ): CompanyNetworkResponse.CompanyResponse? {
        // A null body gives null; the paging arguments are ignored for this single object.
        return networkResponse.body()?.toDataResponse()
    }

}
