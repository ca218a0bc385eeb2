package com.valvara.internal.util

import java.util.Calendar

/**
 * Implementation of [TimestampProvider] backed by the system clock.
 */

class TimestampProviderImpl: TimestampProvider {

    /**
     * Wall-clock milliseconds since the epoch, which can jump when the system clock changes.
     */
    override fun getTimestamp(): Long {
        return System.currentTimeMillis()
    }

    override fun getCalendar(): Calendar {
        return Calendar.getInstance()
    }
}
