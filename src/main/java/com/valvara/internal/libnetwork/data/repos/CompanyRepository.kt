/*
 * Declares company access: getCompany returns the company for a cache key paired with a
 * RepositoryToken, while putCompany sends a CompanyNetworkRequest and may return null.
 */
package com.valvara.internal.libnetwork.data.repos

import com.valvara.internal.libnetwork.data.base.CacheKey
import com.valvara.internal.libnetwork.data.base.IRepository
import com.valvara.internal.libnetwork.data.base.RepositoryToken
import com.valvara.internal.libnetwork.model.api.network.request.CompanyNetworkRequest
import com.valvara.internal.libnetwork.model.api.network.response.CompanyNetworkResponse

interface CompanyRepository : IRepository<CompanyNetworkResponse.CompanyResponse> {

    suspend fun getCompany(cacheKey: CacheKey, forceNetwork: Boolean = false): Pair<CompanyNetworkResponse.CompanyResponse, RepositoryToken>
    /**
     * Unlike getCompany, putCompany takes no cache key, so its result carries no token.
     */
    suspend fun putCompany(
        request: CompanyNetworkRequest, forceNetwork: Boolean = false
    ): CompanyNetworkResponse.CompanyResponse?
}
