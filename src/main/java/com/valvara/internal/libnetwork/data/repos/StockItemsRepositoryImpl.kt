/*
 * Loads stock items page by page through the paging repository base. It turns the caller's start
 * index into the page queries the service expects, and it stamps the result with a token of the
 * cache key and its timestamp. Converting each network response reads the current company currency
 * from the settings repository proxy, so stock prices come back tied to that currency.
 */
package com.valvara.internal.libnetwork.data.repos

import com.valvara.internal.libnetwork.data.base.CacheKey
import com.valvara.internal.libnetwork.data.base.PagingCache
import com.valvara.internal.libnetwork.data.base.PagingRepository
import com.valvara.internal.libnetwork.data.base.RepositoryToken
import com.valvara.internal.libnetwork.data.repoproxy.SettingsRepositoryProxy
import com.valvara.internal.libnetwork.model.api.data.StockItem
import com.valvara.internal.libnetwork.model.api.network.response.StockItemsNetworkResponse
import com.valvara.internal.libnetwork.network.services.StockItemsNetworkService
import com.valvara.internal.util.PagedListResponse
import kotlinx.coroutines.withContext
import org.koin.core.inject
import retrofit2.Response

class StockItemsRepositoryImpl(
    cache: PagingCache<PagedListResponse<StockItem>, StockItem>
) : PagingRepository<StockItemsNetworkResponse, PagedListResponse<StockItem>, StockItem>(cache), StockItemsRepository {

    private val settingsRepository: SettingsRepositoryProxy by inject()

    /**
     * Each value carries the text sent as the "view" query, and ALL is the only choice.
     */
    enum class StockItemRequestType(val parameterValue: String) {
        ALL("all")
    }

    override suspend fun getStockItemsWithToken(
        requestType: StockItemRequestType,
        cacheKey: CacheKey,
        startIndex: Int,
        forceNetwork: Boolean
    ): Pair<PagedListResponse<StockItem>, RepositoryToken> {
        val response = withContext(coroutineContextProvider.main) {
            // Page numbers start at 1 and come from integer division. With a pageSize of 20, a
            // startIndex of 40 gives page 3, and a startIndex of 45 also gives page 3.
            val queries = mapOf(
                "view" to requestType.parameterValue,
                "page" to (startIndex / pageSize + 1).toString(),
                "per_page" to pageSize.toString()
            )

            doRequest(forceNetwork, cacheKey, startIndex) {
                getOrCreateService<StockItemsNetworkService>().getStockItems(queries)
            }
        }

        // The token is built after the request, so its timestamp is the one stored for this cache
        // key once the page has been handled.
        val newToken = RepositoryToken(cacheKey, timestamp(cacheKey))

        return Pair(response, newToken)
    }

    override suspend fun convertToDataResponse(networkResponse: Response<StockItemsNetworkResponse>,
                                                nextIndex: Int,
                                                hasMoreAvailable: Boolean): PagedListResponse<StockItem>? {
        // The settings are fetched on every conversion, so a page always picks up the company
        // currency at that moment.
        val currency = settingsRepository.getSettings().currentCompany.currency
        // A null body yields null. Otherwise the paging flags and the currency are passed into the
        // conversion.
        return networkResponse.body()?.toDataResponse(hasMoreAvailable, nextIndex, currency)
    }
}
