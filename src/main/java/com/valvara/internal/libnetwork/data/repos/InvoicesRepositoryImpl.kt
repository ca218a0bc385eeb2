/*
 * Loads paged lists of invoices, credit notes or combined invoicing records through a paging
 * memory cache, and runs uncached invoice searches. getInvoicesWithToken runs on the main
 * coroutine context. It builds query parameters from the view, a page number derived from
 * startIndex, an optional type and an optional currency. It then picks a network service inside
 * doRequest and pairs the result with a token holding the cache key and its timestamp. Credit-note
 * routing depends on a settings feature flag read on every request. Removing or updating a cached
 * invoice also clears the home repository's cache.
 */
package com.valvara.internal.libnetwork.data.repos

import com.valvara.internal.libnetwork.data.base.CacheKey
import com.valvara.internal.libnetwork.data.base.PagingRepository
import com.valvara.internal.libnetwork.data.base.RepositoryToken
import com.valvara.internal.libnetwork.data.cache.PagingMemoryCache
import com.valvara.internal.libnetwork.data.repoproxy.SettingsRepositoryProxy
import com.valvara.internal.libnetwork.model.api.data.Invoice
import com.valvara.internal.libnetwork.model.api.network.response.InvoicesNetworkResponse
import com.valvara.internal.libnetwork.network.services.CreditNotesNetworkService
import com.valvara.internal.libnetwork.network.services.InvoicesNetworkService
import com.valvara.internal.libnetwork.network.services.InvoicingNetworkService
import com.valvara.internal.libnetwork.network.services.SearchNetworkService
import com.valvara.internal.model.common.Currency
import com.valvara.internal.util.PagedListResponse
import kotlinx.coroutines.withContext
import org.koin.core.inject
import retrofit2.Response

class InvoicesRepositoryImpl(
    cache: PagingMemoryCache<PagedListResponse<Invoice>, Invoice>
) : PagingRepository<InvoicesNetworkResponse, PagedListResponse<Invoice>, Invoice>(cache),
    InvoicesRepository {

    /**
     * Both repositories are injected lazily through Koin, so they are resolved on first use.
     */
    internal val homeRepository by inject<HomeRepository>()
    internal val settingsRepository by inject<SettingsRepositoryProxy>()

    override suspend fun getInvoicesWithToken(
        requestType: InvoicesRequestType,
        cacheKey: CacheKey,
        currency: Currency?,
        startIndex: Int,
        forceNetwork: Boolean,
        type: InvoicesType?
    ) = withContext(coroutineContextProvider.main) {
        // A forced reload also clears the home repository's cache before the request runs.
        if (forceNetwork) {
            homeRepository.clearCache()
        }
        doRequest(forceNetwork, cacheKey, startIndex) {
            val settings = settingsRepository.getSettings()
            val hasCreditNotesFeature = settings.features.fieldagentCreditNotes
            // The page is one-based: with a page size of 25, a startIndex of 50 gives page 3. The
            // null entries for a missing type or currency are filtered out, so those keys are left
            // out of the map.
            val parameters = listOf(
                "view" to requestType.parameterValue,
                "sort" to "-dated_on",
                "page" to (startIndex / pageSize + 1).toString(),
                "per_page" to pageSize.toString(),
                // The type filter is only sent when credit notes are not served by their own endpoint
                if (type != null && !hasCreditNotesFeature) "type" to type.parameterValue else null,
                currency?.let { "currency" to it.jsonValue }
            ).filterNotNull().toMap()

            // A null type goes to the combined invoicing endpoint. CREDIT_NOTES uses its own
            // endpoint only when the flag is on. Otherwise it uses the invoices endpoint with
            // type=credit_notes.
            when (type) {
                InvoicesType.INVOICES -> {
                    getOrCreateService(InvoicesNetworkService::class.java).getInvoices(parameters)
                }
                InvoicesType.CREDIT_NOTES -> {
                    if (hasCreditNotesFeature) {
                        getOrCreateService(CreditNotesNetworkService::class.java).getCreditNotes(parameters)
                    } else {
                        getOrCreateService(InvoicesNetworkService::class.java).getInvoices(parameters)
                    }
                }
                else -> {
                    getOrCreateService(InvoicingNetworkService::class.java).getInvoicing(parameters)
                }
            }
        }
    }.let { result ->
        Pair(result, RepositoryToken(cacheKey, timestamp(cacheKey)))
    }

    /**
     * Search always goes to the network and passes no cache key. It uses the fixed view "all" and
     * the same one-based page arithmetic.
     */
    override suspend fun searchInvoices(query: String, startIndex: Int, type: InvoicesType) =
        doRequest(true, startIndex = startIndex) {
            getOrCreateService(SearchNetworkService::class.java)
                .searchInvoices("all", startIndex / pageSize + 1, pageSize, query, type = type.parameterValue)
        }

    /**
     * A response with no body gives a null data response.
     */
    override suspend fun convertToDataResponse(
        networkResponse: Response<InvoicesNetworkResponse>,
        nextIndex: Int,
        hasMoreAvailable: Boolean
    ) = networkResponse.body()?.toDataResponse(hasMoreAvailable, nextIndex)

    override fun removeFromCache(item: Invoice) {
        super.removeFromCache(item)
        homeRepository.clearCache()
    }

    /**
     * The cached list is re-sorted newest first by datedOn. If the updated item ends up last, the
     * whole cache is cleared and null is returned instead of the list.
     */
    override suspend fun updateCache(item: Invoice) {
        pagingCache?.refresh(item) { response ->
            val items = response?.sortedByDescending(Invoice::datedOn)
            if (items?.lastOrNull() == item) {
                clearCache()
                null
            } else {
                items
            }
        }
        homeRepository.clearCache()
    }

    /**
     * Each value is sent as the "view" query parameter.
     */
    enum class InvoicesRequestType(val parameterValue: String) {
        ALL("all"),
        OPEN("open"),
        OVERDUE("overdue"),
        OPEN_OR_OVERDUE("open_or_overdue"),
        PAID("paid"),
        DRAFT("draft"),
        SCHEDULED_TO_EMAIL("scheduled_to_email"),
        THANK_YOU_EMAILS("thank_you_emails"),
        REMINDER_EMAILS("reminder_emails"),
        LAST_3_MONTHS("last_3_months"),
        LAST_6_MONTHS("last_6_months")
    }

    /**
     * Each value either picks the endpoint or is sent as the "type" query parameter.
     */
    enum class InvoicesType(val parameterValue: String) {
        INVOICES("invoices"),
        CREDIT_NOTES("credit_notes")
    }
}
