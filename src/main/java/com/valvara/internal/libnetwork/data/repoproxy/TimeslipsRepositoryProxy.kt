/*
 * Delegates the whole TimeslipsRepository interface to the wrapped repository and adds timeslip
 * fetches keyed by CacheKey. Each list fetch receives a pair, stores its second element in
 * localTokens under the fetch key, and returns the first element with entries reordered newest
 * datedOn first.
 */
package com.valvara.internal.libnetwork.data.repoproxy

import com.valvara.internal.libnetwork.data.base.CacheKey
import com.valvara.internal.libnetwork.data.repos.TimeslipsRepository
import com.valvara.internal.libnetwork.model.api.data.Timeslip
import com.valvara.internal.logger.FreeAgentLogger
import com.valvara.internal.util.PagedListResponse

import java.util.Date

class TimeslipsRepositoryProxy(
    repository: TimeslipsRepository,
) : TimeslipsRepository by repository, BaseClient<PagedListResponse<Timeslip>>(repository), FreeAgentLogger {

    suspend fun getTimeslips(forceNetwork: Boolean = false, startIndex: Int = 0): PagedListResponse<Timeslip> {
        val key = CacheKey.create("${Timeslip::class.simpleName}")
        val result = getTimeslipsWithToken(key, startIndex, forceNetwork)
        localTokens[key] = result.second
        // copy keeps every other field of the page and replaces only listData, so a page dated
        // 1st, 5th, 3rd comes back 5th, 3rd, 1st.
        return result.first.copy(listData = result.first.listData.sortedByDescending { it.datedOn })
    }

    suspend fun getTimeslipsWithDateRange(
        fromDate: Date,
        toDate: Date,
        forceNetwork: Boolean = false,
        startIndex: Int = 0,
    ): PagedListResponse<Timeslip> {
        // Adding both dates gives each range its own key, so ranged tokens never overwrite the
        // unranged one.
        val key = CacheKey.create("${Timeslip::class.simpleName}", fromDate, toDate)
        val result = getTimeslipsWithDateRangeWithToken(key, fromDate, toDate, startIndex, forceNetwork)
        localTokens[key] = result.second
        return result.first.copy(listData = result.first.listData.sortedByDescending { it.datedOn })
    }

    // Looks the timeslip up by URL in the list loaded with the repository's default paging
    suspend fun getTimeslip(url: String): Timeslip? {
        val key = CacheKey.create("${Timeslip::class.simpleName}")
        // Only the page is used, so localTokens is left unchanged here.
        val result = getTimeslipsWithToken(key).first
        return result.listData.find { it.url == url }
    }
}
