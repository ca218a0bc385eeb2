/*
 * Fetches a paged contact list through the delegated repository and saves the token from each call
 * in localTokens, under a key built from the request type.
 */
package com.valvara.internal.libnetwork.data.repoproxy

import com.valvara.internal.libnetwork.data.repos.ContactsRepository
import com.valvara.internal.libnetwork.data.repos.ContactsRepositoryImpl
import com.valvara.internal.libnetwork.model.api.common.Contact
import com.valvara.internal.logger.FreeAgentLogger
import com.valvara.internal.util.PagedListResponse

class ContactsRepositoryProxy(repository: ContactsRepository) :
    BaseClient<PagedListResponse<Contact>>(repository), ContactsRepository by repository, FreeAgentLogger {

    suspend fun getContacts(
        requestType: ContactsRepositoryImpl.ContactRequestType,
        startIndex: Int = 0,
        forceNetwork: Boolean = false,
    ): PagedListResponse<Contact> {
        // startIndex is not part of the key, so every page of one request type shares a single
        // key.
        val cacheKey = createCacheKey("contacts", requestType)
        val (cacheResult, repositoryToken) = getContactsWithToken(requestType, cacheKey, startIndex, forceNetwork)
        // The token from the latest call replaces the one saved for any earlier page.
        localTokens[cacheKey] = repositoryToken
        return cacheResult
    }
}
