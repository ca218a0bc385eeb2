/*
 * Fetches the pings list through the wrapped repository, stores the returned repository token in
 * localTokens and returns the response.
 */
package com.valvara.internal.libnetwork.data.repoproxy

import com.valvara.internal.libnetwork.data.repos.PingsListRepository
import com.valvara.internal.libnetwork.model.api.data.PingsListResponse

class PingsListRepositoryProxy(
    repository: PingsListRepository
) : BaseClient<PingsListResponse>(repository), PingsListRepository by repository {

    suspend fun getPingsList(forceNetwork: Boolean = false): PingsListResponse {
        // A fixed key, so every call reads and overwrites the same token slot.
        val cacheKey = createCacheKey("pings")
        val (response, repositoryToken) = getPingsListWithToken(cacheKey, forceNetwork)
        localTokens[cacheKey] = repositoryToken
        return response
    }
}
