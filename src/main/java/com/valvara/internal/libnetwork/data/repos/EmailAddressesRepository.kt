/*
 * Declares loading email addresses as a list of strings, paired with a RepositoryToken for the
 * given cache key; forceNetwork defaults to false.
 */
package com.valvara.internal.libnetwork.data.repos

import com.valvara.internal.libnetwork.data.base.CacheKey
import com.valvara.internal.libnetwork.data.base.IRepository
import com.valvara.internal.libnetwork.data.base.RepositoryToken

interface EmailAddressesRepository : IRepository<List<String>> {
    suspend fun getEmailAddressesWithToken(cacheKey: CacheKey, forceNetwork: Boolean = false): Pair<List<String>, RepositoryToken>
}
