/*
 * Fetches an existing timeslip from the presenter's repository by the id parsed from url, which
 * must not be null.
 */
package com.valvara.internal.moneyin.timeslips.timeslip

import com.valvara.internal.extension.uriStrToId
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

internal fun CoroutineScope.timeslipRepositoryAsync(presenter: TimeslipPresenter, url: String?) =
    async { presenter.timeslipRepository.getTimeslip(url!!.uriStrToId(), true) }
