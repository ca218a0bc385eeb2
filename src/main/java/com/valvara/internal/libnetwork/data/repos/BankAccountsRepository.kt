/*
 * Declares a repository of BankAccountsResponse values. Its one call loads bank accounts under a
 * cache key the caller supplies, can filter them by account status, and returns the response
 * paired with a RepositoryToken.
 */
package com.valvara.internal.libnetwork.data.repos

import com.valvara.internal.libnetwork.data.base.CacheKey
import com.valvara.internal.libnetwork.data.base.IRepository
import com.valvara.internal.libnetwork.data.base.RepositoryToken
import com.valvara.internal.libnetwork.model.api.common.AccountStatus
import com.valvara.internal.libnetwork.model.api.data.BankAccountsResponse

interface BankAccountsRepository : IRepository<BankAccountsResponse> {

    suspend fun getBankAccountsWithToken(
        cacheKey: CacheKey,
        filterStatus: AccountStatus? = null,
        forceNetwork: Boolean = false
    ): Pair<BankAccountsResponse, RepositoryToken>

}
