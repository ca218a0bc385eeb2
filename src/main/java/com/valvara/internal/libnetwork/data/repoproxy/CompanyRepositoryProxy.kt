/*
 * Fetches the company through the wrapped repository under a single fixed cache key, saving the
 * returned token in localTokens; other CompanyRepository calls pass straight through.
 */
package com.valvara.internal.libnetwork.data.repoproxy

import com.valvara.internal.libnetwork.data.base.IRepository
import com.valvara.internal.libnetwork.data.repos.CompanyRepository
import com.valvara.internal.libnetwork.model.api.network.response.CompanyNetworkResponse.CompanyResponse
import com.valvara.internal.logger.FreeAgentLogger

class CompanyRepositoryProxy(repository: CompanyRepository) :
    BaseClient<CompanyResponse>(repository), CompanyRepository by repository, FreeAgentLogger {

    suspend fun getCompany(forceNetwork: Boolean = false): CompanyResponse {
        val key = createCacheKey("company")
        // This two-argument call goes to another overload rather than back into this method, so
        // there is no recursion.
        val (response, token) = getCompany(key, forceNetwork)
        // With one fixed key, each fetch overwrites the previous token.
        localTokens[key] = token
        return response
    }
}
