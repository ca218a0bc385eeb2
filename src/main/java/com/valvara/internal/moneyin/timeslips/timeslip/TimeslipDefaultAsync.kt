/*
 * Builds a default Timeslip for the timestamp in a child coroutine of the calling scope.
 */
package com.valvara.internal.moneyin.timeslips.timeslip

import com.valvara.internal.libnetwork.model.api.data.Timeslip
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

internal fun CoroutineScope.timeslipDefaultAsync(timestamp: Long) =
    async { Timeslip.createDefault(timestamp) }
