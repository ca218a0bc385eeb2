/*
 * Loads, searches and caches pages of the current user's bills through the shared paging
 * repository base, which turns each network response into a paged list. Requests run on the main
 * coroutine context. Forced network loads, cache removals and cache updates also clear the home
 * repository's cache. Each load returns its list together with a token that holds the cache key
 * and that key's timestamp.
 */
package com.valvara.internal.libnetwork.data.repos

import com.valvara.internal.libnetwork.data.base.CacheKey
import com.valvara.internal.libnetwork.data.base.PagingCache
import com.valvara.internal.libnetwork.data.base.PagingRepository
import com.valvara.internal.libnetwork.data.base.RepositoryToken
import com.valvara.internal.libnetwork.data.repoproxy.SettingsRepositoryProxy
import com.valvara.internal.libnetwork.model.api.data.Bill
import com.valvara.internal.libnetwork.model.api.network.response.BillsNetworkResponse
import com.valvara.internal.libnetwork.network.services.BillsNetworkService
import com.valvara.internal.libnetwork.network.services.SearchNetworkService
import com.valvara.internal.model.common.Currency
import com.valvara.internal.util.PagedListResponse
import kotlinx.coroutines.withContext
import org.koin.core.inject
import retrofit2.Response

class BillsRepositoryImpl(cache: PagingCache<PagedListResponse<Bill>, Bill>) :
    PagingRepository<BillsNetworkResponse, PagedListResponse<Bill>, Bill>(cache),
    BillsRepository {

    private val settingsRepository by inject<SettingsRepositoryProxy>()

    private val homeRepository by inject<HomeRepository>()

    override suspend fun getBillsWithToken(
        requestType: BillRequestType,
        cacheKey: CacheKey,
        currency: Currency?,
        startIndex: Int,
        forceNetwork: Boolean
    ): Pair<PagedListResponse<Bill>, RepositoryToken> {
        // The settings are read on every call, so the user filter always follows the current user
        // at request time.
        val data = withContext(coroutineContextProvider.main) {
            val currentSettings = settingsRepository.getSettings()
            val userId = currentSettings.currentUser.url

            // Pages are 1-based and come from integer division. With pageSize 20, a startIndex of
            // 40 gives page 3, and so does 45. The currency pair is null when no currency is
            // given, and listOfNotNull then drops it, so the request carries no currency filter.
            val params = listOfNotNull(
                "view" to requestType.parameterValue,
                "sort" to "-dated_on",
                "user" to userId,
                "page" to ((startIndex / pageSize) + 1).toString(),
                "per_page" to pageSize.toString(),
                currency?.let { "currency" to it.jsonValue }
            ).toMap()
            // The home repository's cache is cleared before the request starts, even if the
            // request later fails.
            if (forceNetwork) {
                homeRepository.clearCache()
            }
            doRequest(forceNetwork, cacheKey, startIndex) {
                getOrCreateService(BillsNetworkService::class.java).getBills(params)
            }
        }
        // The timestamp is read after doRequest returns, so it reflects whatever that request
        // stored under cacheKey.
        return Pair(data, RepositoryToken(cacheKey, timestamp(cacheKey)))
    }

    override suspend fun searchBills(query: String, startIndex: Int) =
        withContext(coroutineContextProvider.main) {
            // Searches always go to the network and pass no cache key.
            doRequest(forceNetwork = true, startIndex = startIndex) {
                getOrCreateService(SearchNetworkService::class.java).searchBills(
                    view = "all",
                    page = (startIndex / pageSize) + 1,
                    pageSize = pageSize,
                    query = query
                )
            }
        }

    override suspend fun convertToDataResponse(
            networkResponse: Response<BillsNetworkResponse>,
            nextIndex: Int,
            hasMoreAvailable: Boolean
    ): PagedListResponse<Bill>? {
        // A response without a body gives a null result, not an empty page.
        return networkResponse.body()?.toDataResponse(
            hasMoreItems = hasMoreAvailable,
            nextIndex = nextIndex,
            timestampProvider = timestampProvider
        )
    }

    override fun removeFromCache(item: Bill) {
        // The base removal runs first, then the home cache is dropped so it cannot keep the
        // removed bill.
        super.removeFromCache(item)
        homeRepository.clearCache()
    }

    override suspend fun updateCache(item: Bill) {
        // The cached list is re-sorted newest first by datedOn. When pagingCache is null, nothing
        // is refreshed, but the home cache is still cleared below.
        pagingCache?.refresh(item) { value ->
            val sortedValues = value?.sortedByDescending { it.datedOn }
            // An updated item that sorts to the end of the loaded list clears the whole cache
            if (sortedValues?.lastOrNull() == item) {
                clearCache()
                return@refresh null
            }
            return@refresh sortedValues
        }
        homeRepository.clearCache()
    }

    /**
     * Each value's parameterValue is sent as the view query parameter.
     */
    enum class BillRequestType(val parameterValue: String) {
        ALL("all"),
        OPEN("open"),
        OVERDUE("overdue"),
        OPEN_OR_OVERDUE("open_or_overdue"),
        PAID("paid"),
        RECURRING("recurring")
    }
}
