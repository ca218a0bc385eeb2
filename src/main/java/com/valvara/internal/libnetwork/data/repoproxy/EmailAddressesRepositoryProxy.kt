/*
 * Fetches the email address list through the delegated repository under one fixed key, saving the
 * returned token in localTokens before returning the list.
 */
package com.valvara.internal.libnetwork.data.repoproxy

import com.valvara.internal.libnetwork.data.repos.EmailAddressesRepository

class EmailAddressesRepositoryProxy(repository: EmailAddressesRepository) :
    BaseClient<List<String>>(repository), EmailAddressesRepository by repository {

    suspend fun getEmailAddresses(forceNetwork: Boolean = false): List<String> {
        // No argument changes the key, so every call shares one key.
        val cacheKey = createCacheKey("email_addresses")
        val (cacheResult, repositoryToken) = getEmailAddressesWithToken(cacheKey, forceNetwork)
        localTokens[cacheKey] = repositoryToken
        return cacheResult
    }
}
