/*
 * Loads the current user's expenses page by page, as a filtered list or a free-text search,
 * through the shared paging base class and its memory cache. Each request turns a start index into
 * a one-based page number and fetches through a network service. Each response body is converted
 * using the current company from settings. Forced reloads, cache updates and removals also clear
 * the home repository's cache.
 */
package com.valvara.internal.libnetwork.data.repos

import com.valvara.internal.libnetwork.data.base.CacheKey
import com.valvara.internal.libnetwork.data.base.PagingRepository
import com.valvara.internal.libnetwork.data.base.RepositoryToken
import com.valvara.internal.libnetwork.data.cache.PagingMemoryCache
import com.valvara.internal.libnetwork.data.repoproxy.SettingsRepositoryProxy
import com.valvara.internal.libnetwork.model.api.data.ExpensesItem
import com.valvara.internal.libnetwork.network.services.ExpensesNetworkService
import com.valvara.internal.libnetwork.model.api.network.response.ExpensesNetworkResponse
import com.valvara.internal.libnetwork.network.services.SearchNetworkService
import com.valvara.internal.util.PagedListResponse
import kotlinx.coroutines.withContext
import org.koin.core.inject
import retrofit2.Response

class ExpensesRepositoryImpl(cache: PagingMemoryCache<PagedListResponse<ExpensesItem>, ExpensesItem>) :
    PagingRepository<ExpensesNetworkResponse, PagedListResponse<ExpensesItem>, ExpensesItem>(cache),
    ExpensesRepository {
    private val settingsRepository by inject<SettingsRepositoryProxy>()
    private val homeRepository by inject<HomeRepository>()

    override suspend fun getExpensesWithToken(
        requestType: ExpenseRequestType,
        cacheKey: CacheKey,
        startIndex: Int,
        forceNetwork: Boolean
    ): Pair<PagedListResponse<ExpensesItem>, RepositoryToken> {
        // The whole request runs on the main context from coroutineContextProvider, and a forced
        // reload clears the home cache before fetching.
        val result = withContext(coroutineContextProvider.main) {
            if (forceNetwork) {
                homeRepository.clearCache()
            }
            doRequest(forceNetwork, cacheKey, startIndex) {
                val settings = settingsRepository.getSettings()
                // Pages are one-based: with a page size of 20, start index 40 gives page 3, and an
                // index inside a page, such as 45, also gives page 3.
                val query = mapOf(
                    "view" to requestType.parameterValue,
                    "sort" to "-dated_on",
                    "user" to settings.currentUser.url,
                    "page" to (startIndex / pageSize + 1).toString(),
                    "per_page" to pageSize.toString()
                )
                getOrCreateService(ExpensesNetworkService::class.java).getExpenses(query)
            }
        }
        // The timestamp is read after the request finishes, so the token reflects the cache entry
        // this call may have just written.
        return result to RepositoryToken(cacheKey, timestamp(cacheKey))
    }

    override suspend fun searchExpenses(query: String, startIndex: Int): PagedListResponse<ExpensesItem> {
        // Search always forces the network and passes no cache key, using the "all" view with the
        // same one-based page arithmetic as the list.
        return doRequest(true, startIndex = startIndex) {
            getOrCreateService(SearchNetworkService::class.java)
                .searchExpenses(
                    "all",
                    startIndex / pageSize + 1,
                    pageSize,
                    query
                )
        }
    }

    override suspend fun convertToDataResponse(
        networkResponse: Response<ExpensesNetworkResponse>,
        nextIndex: Int,
        hasMoreAvailable: Boolean
    ): PagedListResponse<ExpensesItem>? {
        // A response without a body yields null instead of an error.
        val body = networkResponse.body() ?: return null
        return body.toDataResponse(
            nextIndex,
            hasMoreAvailable,
            timestampProvider,
            settingsRepository.getSettings().currentCompany
        )
    }

    /**
     * Each parameterValue is sent as the "view" query value.
     */
    enum class ExpenseRequestType(val parameterValue: String) {
        ALL("all"),
        RECENT("recent"),
        RECURRING("recurring")
    }

    override suspend fun updateCache(item: ExpensesItem) {
        // With no paging cache, nothing is refreshed, but the home cache below is still cleared.
        pagingCache?.refresh(item) { items ->
            // Newest first; if the updated item sorts last, the whole cache is reset instead
            items?.sortedByDescending { it.datedOn }?.let {
                if (it.lastOrNull() == item) {
                    clearCache()
                    null
                } else {
                    it
                }
            }
        }
        homeRepository.clearCache()
    }

    /**
     * Removal clears the home cache in the same way as an update.
     */
    override fun removeFromCache(item: ExpensesItem) {
        super.removeFromCache(item)
        homeRepository.clearCache()
    }
}
