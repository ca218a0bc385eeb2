/*
 * Reads the current time from the system clock, in milliseconds, in whole seconds and as Calendar
 * values in the default time zone.
 */
package com.valvara.internal.util

import java.util.Calendar
import java.util.concurrent.TimeUnit

/**
 * Implementation of [TimestampProvider] backed by the system clock.
 */

class TimestampProviderImpl: TimestampProvider {

    override fun getTimestamp(): Long {
        return System.currentTimeMillis()
    }

    override fun getCalendar(): Calendar {
        return Calendar.getInstance()
    }

    override fun getToday(): Calendar {
        // Returns a new calendar cut back to local midnight, so 14:35:20.500 becomes 00:00:00.000
        // of the same day.
        return getCalendar().apply {
            set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }
    }

    override fun currentTime(): Long {
        // Whole seconds, truncated: 5999 ms gives 5.
        return TimeUnit.MILLISECONDS.toSeconds(getTimestamp())
    }
}
