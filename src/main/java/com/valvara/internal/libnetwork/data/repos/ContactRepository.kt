/*
 * Declares the contact operations over IRepository for Contact. Update and delete address a
 * contact by URL string, and delete returns nothing.
 */
package com.valvara.internal.libnetwork.data.repos

import com.valvara.internal.libnetwork.data.base.CacheKey
import com.valvara.internal.libnetwork.data.base.IRepository
import com.valvara.internal.libnetwork.data.base.RepositoryToken
import com.valvara.internal.libnetwork.model.api.common.Contact
import com.valvara.internal.libnetwork.model.api.network.request.ContactNetworkRequest

interface ContactRepository : IRepository<Contact> {
    suspend fun createContact(contact: ContactNetworkRequest): Contact
    suspend fun updateContact(url: String, contact: ContactNetworkRequest): Contact
    /**
     * forceNetwork defaults to false; the result comes paired with a RepositoryToken for the given
     * cache key.
     */
    suspend fun getContactWithToken(contactUrl: String, cacheKey: CacheKey, forceNetwork: Boolean = false): Pair<Contact, RepositoryToken>
    suspend fun deleteContact(url: String)
}
