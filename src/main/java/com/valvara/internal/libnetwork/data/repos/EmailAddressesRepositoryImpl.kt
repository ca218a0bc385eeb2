/*
 * Fetches a list of email address strings through a Retrofit service and pairs it with a
 * RepositoryToken made from the caller's CacheKey and that key's timestamp. The inherited
 * doRequest receives forceNetwork and the key, and convertToDataResponse maps each response body
 * to the list.
 */
package com.valvara.internal.libnetwork.data.repos

import com.valvara.internal.libnetwork.data.base.CacheKey
import com.valvara.internal.libnetwork.data.base.Repository
import com.valvara.internal.libnetwork.data.base.RepositoryToken
import com.valvara.internal.libnetwork.data.cache.MemoryCache
import com.valvara.internal.libnetwork.model.api.network.response.EmailAddressesNetworkResponse
import com.valvara.internal.libnetwork.network.services.EmailAddressesNetworkService
import kotlinx.coroutines.withContext
import retrofit2.Response

class EmailAddressesRepositoryImpl(cache: MemoryCache<List<String>>) :
    Repository<EmailAddressesNetworkResponse, List<String>>(cache), EmailAddressesRepository {

    override suspend fun getEmailAddressesWithToken(cacheKey: CacheKey, forceNetwork: Boolean): Pair<List<String>, RepositoryToken> {
        val result = withContext(coroutineContextProvider.main) {
            doRequest(forceNetwork, cacheKey) {
                getOrCreateService(EmailAddressesNetworkService::class.java).getEmailAddresses()
            }
        }
        // This token is built only after doRequest returns, so timestamp(cacheKey) is read once
        // this request has finished with the key.
        val token = RepositoryToken(cacheKey, timestamp(cacheKey))
        return result to token
    }

    /**
     * Yields null when the response has no body, as Retrofit gives for an error response.
     */
    override suspend fun convertToDataResponse(
        networkResponse: Response<EmailAddressesNetworkResponse>,
        nextIndex: Int,
        hasMoreAvailable: Boolean
    ): List<String>? = networkResponse.body()?.toDataResponse()

}
