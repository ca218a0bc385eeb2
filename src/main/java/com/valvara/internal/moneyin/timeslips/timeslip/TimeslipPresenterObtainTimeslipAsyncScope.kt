/*
 * Picks where the timeslip comes from: a default one for a new timeslip, otherwise the repository,
 * looked up by url.
 */
package com.valvara.internal.moneyin.timeslips.timeslip

import kotlinx.coroutines.coroutineScope

internal suspend fun TimeslipPresenter.obtainTimeslipAsync(url: String?, timestamp: Long) = coroutineScope {
    if (isNewTimeslip) {
        timeslipDefaultAsync(timestamp)
    } else {
        timeslipRepositoryAsync(this@obtainTimeslipAsync, url)
    }
}
