/*
 * Loads pages of contacts, either as a filtered listing or as a search, through the
 * PagingRepository base's doRequest. Each call turns a start index into a one-based page number
 * and a page size for the network service. The convertToDataResponse override maps a response body
 * into a PagedListResponse, using the current company's currency and country from settings.
 */
package com.valvara.internal.libnetwork.data.repos

import com.valvara.internal.libnetwork.data.base.CacheKey
import com.valvara.internal.libnetwork.data.base.PagingRepository
import com.valvara.internal.libnetwork.data.base.RepositoryToken
import com.valvara.internal.libnetwork.data.cache.PagingMemoryCache
import com.valvara.internal.libnetwork.data.repoproxy.SettingsRepositoryProxy
import com.valvara.internal.libnetwork.model.api.common.Contact
import com.valvara.internal.libnetwork.model.api.network.response.ContactsNetworkResponse
import com.valvara.internal.libnetwork.network.services.ContactsNetworkService
import com.valvara.internal.libnetwork.network.services.SearchNetworkService
import com.valvara.internal.util.PagedListResponse
import kotlinx.coroutines.withContext
import org.koin.core.inject
import retrofit2.Response

class ContactsRepositoryImpl(cache: PagingMemoryCache<PagedListResponse<Contact>, Contact>) :
    PagingRepository<ContactsNetworkResponse, PagedListResponse<Contact>, Contact>(cache), ContactsRepository {
    private val settingsRepository: SettingsRepositoryProxy by inject()

    /**
     * parameterValue is sent as the "view" query parameter, so it selects which subset of contacts
     * the listing returns.
     */
    enum class ContactRequestType(val parameterValue: String) {
        ALL("all"),
        ACTIVE_CLIENTS("clients"),
        ACTIVE_SUPPLIERS("suppliers"),
        ACTIVE_PROJECTS("active_projects"),
        COMPLETED_PROJECTS("completed_projects"),
        HIDDEN_CONTACTS("hidden"),
        ALL_ACTIVE_CONTACTS("active"),
        OPEN_CLIENTS("open_clients"),
        OPEN_SUPPLIERS("open_suppliers")
    }

    /**
     * The token pairs the cache key with timestamp(cacheKey); because `to` applies after
     * withContext returns, the timestamp is read only after the request has finished.
     */
    override suspend fun getContactsWithToken(requestType: ContactRequestType,
                                              cacheKey: CacheKey,
                                              startIndex: Int,
                                              forceNetwork: Boolean): Pair<PagedListResponse<Contact>, RepositoryToken> {
        return withContext(coroutineContextProvider.main) {
            // Integer division gives the page, for example pageSize 25 and startIndex 50 give page
            // 3, and a startIndex inside a page rounds down to that page; results are sorted by
            // name and filtered by the current user's url.
            val map = mapOf(
                "view" to requestType.parameterValue,
                "sort" to "name",
                "user" to settingsRepository.getSettings().currentUser.url,
                "page" to (startIndex / pageSize + 1).toString(),
                "per_page" to pageSize.toString())
            // forceNetwork, cacheKey and startIndex go to doRequest unchanged, and the lambda only
            // builds the service call.
            doRequest(forceNetwork, cacheKey, startIndex) {
                getOrCreateService(ContactsNetworkService::class.java).getContacts(map)
            }
        } to RepositoryToken(cacheKey, timestamp(cacheKey))
    }

    override suspend fun searchContacts(query: String, startIndex: Int): PagedListResponse<Contact> {
        return withContext(coroutineContextProvider.main) {
            // Search always passes true for forceNetwork and gives no cache key, and it fixes the
            // view to "all" while using the same page arithmetic.
            doRequest(true, startIndex = startIndex) {
                getOrCreateService(SearchNetworkService::class.java).searchContacts("all", (startIndex / pageSize) + 1, pageSize, query)
            }
        }
    }

    override suspend fun convertToDataResponse(networkResponse: Response<ContactsNetworkResponse>, nextIndex: Int, hasMoreAvailable: Boolean): PagedListResponse<Contact>? {
        val currentCompany = settingsRepository.getSettings().currentCompany
        // Returns null when the response has no body; nextIndex and hasMoreAvailable are passed
        // through unchanged.
        return networkResponse.body()?.toDataResponse(hasMoreAvailable, nextIndex, currentCompany.currency, currentCompany.country)
    }
}
