package com.valvara.internal.util;

import java.util.Calendar;

/**
 * The current time. Declared in Java so that Kotlin callers may use either the property form
 * (timestampProvider.timestamp) or the getter form (timestampProvider.getTimestamp()).
 */
public interface TimestampProvider {

    /**
     * Milliseconds since the epoch.
     */
    long getTimestamp();

    /**
     * A new Calendar set to now.
     */
    Calendar getCalendar();

    /**
     * A new Calendar set to the start of the current day.
     */
    Calendar getToday();

    /**
     * Seconds since the epoch.
     */
    long currentTime();
}
