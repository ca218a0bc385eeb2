/*
 * Loads bank accounts, optionally filtered by status, on top of the Repository base class and the
 * cache given to the constructor. getBankAccountsWithToken runs doRequest in the main context of
 * coroutineContextProvider, passing the force flag, the cache key and a lambda that calls the
 * network service. It then pairs the result with a token for the same key, and
 * convertToDataResponse maps a Retrofit response to the data model.
 */
package com.valvara.internal.libnetwork.data.repos

import com.valvara.internal.libnetwork.data.base.Cache
import com.valvara.internal.libnetwork.data.base.CacheKey
import com.valvara.internal.libnetwork.data.base.Repository
import com.valvara.internal.libnetwork.data.base.RepositoryToken
import com.valvara.internal.libnetwork.model.api.common.AccountStatus
import com.valvara.internal.libnetwork.model.api.data.BankAccountsResponse
import com.valvara.internal.libnetwork.model.api.network.response.BankAccountsNetworkResponse
import com.valvara.internal.libnetwork.network.services.BankAccountsNetworkService
import kotlinx.coroutines.withContext
import retrofit2.Response

internal class BankAccountsRepositoryImpl(
    cache: Cache<BankAccountsResponse>
) : Repository<BankAccountsNetworkResponse, BankAccountsResponse>(cache), BankAccountsRepository {
    
    override suspend fun getBankAccountsWithToken(
        cacheKey: CacheKey,
        filterStatus: AccountStatus?,
        forceNetwork: Boolean
    ): Pair<BankAccountsResponse, RepositoryToken> {
        val response = withContext(coroutineContextProvider.main) {
            doRequest(forceNetwork, cacheKey) {
                // Without a status filter every account is requested
                getOrCreateService<BankAccountsNetworkService>().getBankAccounts(
                    filterStatus?.jsonValue ?: "all"
                )
            }
        }
        // The token is built only after doRequest returns, so timestamp(cacheKey) is read once
        // that request has finished.
        return response to RepositoryToken(cacheKey, timestamp(cacheKey))
    }
    
    /**
     * Yields null when Retrofit has no body, as it does for an unsuccessful response.
     */
    override suspend fun convertToDataResponse(
        networkResponse: Response<BankAccountsNetworkResponse>,
        nextIndex: Int,
        hasMoreAvailable: Boolean
    ): BankAccountsResponse? = networkResponse.body()?.toDataResponse()
}
