package com.valvara.internal.libnetwork.data.repos

import com.valvara.internal.extension.uriStrToId
import com.valvara.internal.libnetwork.data.base.Cache
import com.valvara.internal.libnetwork.data.base.CacheKey
import com.valvara.internal.libnetwork.data.base.Repository
import com.valvara.internal.libnetwork.data.base.RepositoryToken
import com.valvara.internal.libnetwork.data.repoproxy.SettingsRepositoryProxy
import com.valvara.internal.libnetwork.model.api.common.Contact
import com.valvara.internal.libnetwork.model.api.data.SettingsResponse
import com.valvara.internal.libnetwork.model.api.network.request.ContactNetworkRequest
import com.valvara.internal.libnetwork.model.api.network.response.ContactNetworkResponse
import com.valvara.internal.libnetwork.network.services.ContactsNetworkService
import kotlinx.coroutines.withContext
import org.koin.core.inject
import retrofit2.Response

/**
 * The network requests for a contact
 *
 * @param cache A table to cache responses per request
 */
internal class ContactRepositoryImpl(cache: Cache<Contact>) :
    Repository<ContactNetworkResponse, Contact>(cache), ContactRepository {

    /**
     * Resolved lazily through Koin on first use.
     */
    private val settingsRepository : SettingsRepositoryProxy by inject()

    /**
     * Get a contact
     *
     * @param contactUrl The url given by the API
     * @return The contact found, with its cache token
     */
    override suspend fun getContactWithToken(contactUrl: String, cacheKey: CacheKey, forceNetwork: Boolean): Pair<Contact, RepositoryToken> {
        // The request runs on the main context from coroutineContextProvider, whatever context the
        // caller is in.
        val response = withContext(coroutineContextProvider.main) {
            val response = doRequest(forceNetwork, cacheKey) {
                getOrCreateService(ContactsNetworkService::class.java).getContact(contactUrl)
            }
            response
        }
        // The timestamp is read only after the request has finished, so the token pairs this key
        // with the state left by this call.
        return Pair(response, RepositoryToken(cacheKey, timestamp(cacheKey)))
    }

    /**
     * Create a new  contact on the network
     *
     * @param contact The new contact
     * @return The resulting contact from the network
     */
    override suspend fun createContact(contact: ContactNetworkRequest): Contact {
        // Creation always goes to the network, and no cache key is passed.
        return doRequest(true) {
            getOrCreateService(ContactsNetworkService::class.java).createContact(contact)
        }
    }

    /**
     * Update a contact on the network
     *
     * @param contact The updated contact
     * @return The resulting contact from the network
     */
    override suspend fun updateContact(url: String, contact: ContactNetworkRequest): Contact {
        return doRequest(true) {
            // The service is given the ID taken from the URL, not the URL itself.
            getOrCreateService(ContactsNetworkService::class.java).updateContact(url.uriStrToId(), contact)
        }
    }

    /**
     * Deletes a contact on the network
     *
     * @param url The network url for the contact
     */
    override suspend fun deleteContact(url: String) {
        delete(url)
    }

    /**
     * Convert a service response into a data response
     *
     * @param networkResponse The network response
     * @param nextIndex The next index for the next request in a paged response
     * @param hasMoreAvailable Set to true if there will be another request for more data
     */
    override suspend fun convertToDataResponse(
        networkResponse: Response<ContactNetworkResponse>,
        nextIndex: Int,
        hasMoreAvailable: Boolean
    ): Contact? {
        // Settings are fetched on every conversion so the contact gets the current company's
        // currency and country.
        val settings: SettingsResponse = settingsRepository.getSettings()
        val currentCompany = settings.currentCompany
        // An empty response body gives null rather than a contact.
        return networkResponse.body()?.toDataResponse(currentCompany.currency, currentCompany.country)
    }
}
