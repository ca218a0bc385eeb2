package com.valvara.internal.libnetwork.data.repos

import com.valvara.internal.libnetwork.data.base.CacheKey
import com.valvara.internal.libnetwork.data.base.IPagingRepository
import com.valvara.internal.libnetwork.data.base.IRepository
import com.valvara.internal.libnetwork.data.base.RepositoryToken
import com.valvara.internal.libnetwork.model.api.common.Contact
import com.valvara.internal.util.PagedListResponse

/**
 * Repository for contacts requests
 */
interface ContactsRepository: IRepository<PagedListResponse<Contact>>, IPagingRepository<Contact> {

    /**
     * Calls the contact API for a list of saved contacts and caches the request
     *
     * @param requestType The filter for the request
     * @param startIndex The position to start on for the first page
     */
    suspend fun getContactsWithToken(
        requestType: ContactsRepositoryImpl.ContactRequestType,
        cacheKey: CacheKey,
        startIndex: Int = 0,
        forceNetwork: Boolean = false
    ): Pair<PagedListResponse<Contact>, RepositoryToken>

    /**
     * Search the contact API with a query to filter the saved contacts
     *
     * @param query String query to perform the search with
     * @param startIndex The position to start on for the first page
     */
    suspend fun searchContacts(query: String, startIndex: Int = 0): PagedListResponse<Contact>
}
