/*
 * Declares how bank integrations are loaded, combining the plain and paging repository contracts
 * with one token-returning request.
 */
package com.valvara.internal.libnetwork.data.repos

import com.valvara.internal.libnetwork.data.base.CacheKey
import com.valvara.internal.libnetwork.data.base.IPagingRepository
import com.valvara.internal.libnetwork.data.base.IRepository
import com.valvara.internal.libnetwork.data.base.RepositoryToken
import com.valvara.internal.libnetwork.model.api.data.BankIntegrationsResponse

interface BankIntegrationsRepository :
    IRepository<BankIntegrationsResponse>,
    IPagingRepository<BankIntegrationsResponse.BankIntegration> {
    
    /**
     * By default this starts at index zero and does not force a network call.
     */
    suspend fun getBankIntegrationsWithToken(
        cacheKey: CacheKey,
        startIndex: Int = 0,
        forceNetwork: Boolean = false
    ): Pair<BankIntegrationsResponse, RepositoryToken>
    
}
