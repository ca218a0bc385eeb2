/*
 * Loads pages of the current user's timeslips, either all of them or those within a date range,
 * sorted by descending "dated_on". The work goes through the paging base class's doRequest, which
 * takes the force flag, cache key and start index. Each fetch first reads settings to get the
 * current user's id, runs the request on the IO context, then pairs the page with a token holding
 * the cache key and its timestamp. The base class calls back into convertToDataResponse to turn a
 * raw response into a page.
 */
package com.valvara.internal.libnetwork.data.repos

import com.valvara.internal.extension.toNetworkRequestFormatString
import com.valvara.internal.libnetwork.data.base.CacheKey
import com.valvara.internal.libnetwork.data.base.PagingCache
import com.valvara.internal.libnetwork.data.base.PagingRepository
import com.valvara.internal.libnetwork.data.base.RepositoryToken
import com.valvara.internal.libnetwork.data.repoproxy.SettingsRepositoryProxy
import com.valvara.internal.libnetwork.model.api.data.Timeslip
import com.valvara.internal.libnetwork.model.api.network.response.TimeslipsNetworkResponse
import com.valvara.internal.libnetwork.network.services.TimeslipsNetworkService
import com.valvara.internal.util.PagedListResponse
import java.util.Date
import kotlinx.coroutines.withContext
import org.koin.core.inject
import retrofit2.Response

internal class TimeslipsRepositoryImpl(cache: PagingCache<PagedListResponse<Timeslip>, Timeslip>) :
    PagingRepository<TimeslipsNetworkResponse, PagedListResponse<Timeslip>, Timeslip>(cache),
    TimeslipsRepository {

    /**
     * Resolved through Koin when first accessed, not at construction.
     */
    private val settingsRepositoryProxy: SettingsRepositoryProxy by inject()

    override suspend fun getTimeslipsWithToken(cacheKey: CacheKey, startIndex: Int, forceNetwork: Boolean): Pair<PagedListResponse<Timeslip>, RepositoryToken> {
        // Settings are awaited before the request because the user id is passed as a filter.
        val response = settingsRepositoryProxy.getSettings()

        val result = withContext(coroutineContextProvider.io) {
            doRequest(forceNetwork, cacheKey, startIndex) {
                // The page number is 1-based and uses integer division: startIndex 40 with
                // pageSize 20 asks for page 3, and startIndex 45 also gives page 3.
                getOrCreateService(TimeslipsNetworkService::class.java).getTimeslips(
                    "all",
                    "-dated_on",
                    true,
                    startIndex / pageSize + 1,
                    pageSize,
                    response.currentUser.userId())
            }
        }

        // The token is built after doRequest, so it reads the timestamp for this key as it stands
        // once this fetch has finished.
        val token = RepositoryToken(cacheKey, timestamp(cacheKey))
        return Pair(result, token)
    }

    override suspend fun getTimeslipsWithDateRangeWithToken(
            cacheKey: CacheKey,
            fromDate: Date,
            toDate: Date,
            startIndex: Int,
            forceNetwork: Boolean): Pair<PagedListResponse<Timeslip>, RepositoryToken> {

        val response = settingsRepositoryProxy.getSettings()
        val result = withContext(coroutineContextProvider.io) {
            doRequest(forceNetwork, cacheKey, startIndex) {
                // Paging works as in the unbounded query, and both dates are converted to request
                // strings.
                getOrCreateService(TimeslipsNetworkService::class.java).getTimeslipsWithDateRange(
                    "all",
                    "-dated_on",
                    true,
                    startIndex / pageSize + 1,
                    pageSize,
                    fromDate.toNetworkRequestFormatString(),
                    toDate.toNetworkRequestFormatString(),
                    response.currentUser.userId())
            }
        }
        val token = RepositoryToken(cacheKey, timestamp(cacheKey))

        return Pair(result, token)
    }

    override suspend fun convertToDataResponse(
            networkResponse: Response<TimeslipsNetworkResponse>,
            nextIndex: Int,
            hasMoreAvailable: Boolean): PagedListResponse<Timeslip>? {
        val currentCompany = settingsRepositoryProxy.getSettings().currentCompany
        // A missing body gives null. Otherwise the company from settings is passed into the
        // mapping.
        return networkResponse.body()?.toDataResponse(nextIndex, hasMoreAvailable, currentCompany)
    }
}
