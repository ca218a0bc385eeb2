/*
 * Week arithmetic that always works on clones of a Calendar. startOfTheWeek snaps to Monday
 * midnight, isCurrentWeek compares that with today's Monday in the receiver's time zone, and
 * plusDays shifts by whole days.
 */
package com.valvara.internal.extension

import java.util.Calendar

/**
 * A new Calendar at 00:00 on the Monday of the receiver's week. The receiver is not changed.
 */
internal val Calendar.startOfTheWeek: Calendar
    get() = (clone() as Calendar).apply {
        // Setting firstDayOfWeek alone does not move the date, so the add below works out the step
        // back itself. For a Thursday that is (5 - 2 + 7) % 7 = 3 days.
        firstDayOfWeek = Calendar.MONDAY
        set(Calendar.HOUR_OF_DAY, 0)
        set(Calendar.MINUTE, 0)
        set(Calendar.SECOND, 0)
        set(Calendar.MILLISECOND, 0)
        // Days back to Monday: 0 on Monday, 6 on Sunday.
        add(Calendar.DAY_OF_YEAR, -((get(Calendar.DAY_OF_WEEK) - Calendar.MONDAY + 7) % 7))
    }

/**
 * True when the receiver falls in the Monday-to-Sunday week that holds today.
 */
internal val Calendar.isCurrentWeek: Boolean
    get() = startOfTheWeek.timeInMillis == Calendar.getInstance(timeZone).startOfTheWeek.timeInMillis

/**
 * A copy of the receiver moved by the given number of days; the receiver is not changed.
 */
internal fun Calendar.plusDays(days: Int): Calendar = (clone() as Calendar).apply {
    // Adding to DAY_OF_YEAR carries into the month and year, so negative counts and counts that
    // cross a year boundary both work.
    add(Calendar.DAY_OF_YEAR, days)
}
