/*
 * Fetches one contact through the delegated repository, using a cache key built from the contact
 * URL, and saves the token it returns in the shared localTokens map before returning the contact.
 */
package com.valvara.internal.libnetwork.data.repoproxy

import com.valvara.internal.libnetwork.data.repos.ContactRepository
import com.valvara.internal.libnetwork.model.api.common.Contact
import com.valvara.internal.logger.FreeAgentLogger

class ContactRepositoryProxy(repository: ContactRepository) : BaseClient<Contact>(repository), ContactRepository by repository, FreeAgentLogger {

    suspend fun getContact(contactUrl: String, forceNetwork: Boolean = false): Contact {
        val cacheKey = createCacheKey("contact", contactUrl)
        val (cacheResult, token) = getContactWithToken(contactUrl, cacheKey, forceNetwork)
        // Any token saved earlier under the same URL key is replaced.
        localTokens[cacheKey] = token
        return cacheResult
    }
}
