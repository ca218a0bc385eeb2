/*
 * Tests the startOfTheWeek and plusDays Calendar extensions on UTC, US-locale calendars built by
 * at, comparing every field down to milliseconds through ymdhm. The week must start on Monday at
 * midnight even though the US calendar's own week begins on Sunday, and neither extension may
 * change its receiver.
 */
package com.valvara.internal.extension

import org.junit.Assert.assertEquals
import org.junit.Test
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

class CalendarTest {

    /** A US calendar, whose own weeks start on Sunday. */
    private fun at(year: Int, month: Int, day: Int, hour: Int = 15): Calendar =
        Calendar.getInstance(TimeZone.getTimeZone("UTC"), Locale.US).apply {
            // clear empties every field first, so none keeps the current time; the nonzero minute,
            // second and millisecond then show that startOfTheWeek zeroes them.
            clear()
            set(year, month, day, hour, 42, 17)
            set(Calendar.MILLISECOND, 123)
        }

    /**
     * Field values in the order year, zero-based month, day, hour, minute, second and millisecond.
     */
    private fun Calendar.ymdhm() = listOf(
        get(Calendar.YEAR), get(Calendar.MONTH), get(Calendar.DAY_OF_MONTH),
        get(Calendar.HOUR_OF_DAY), get(Calendar.MINUTE), get(Calendar.SECOND), get(Calendar.MILLISECOND),
    )

    @Test
    fun `the week starts at midnight on Monday, Sunday counting as its last day`() {
        // Wednesday 12 August 2020
        assertEquals(listOf(2020, Calendar.AUGUST, 10, 0, 0, 0, 0), at(2020, Calendar.AUGUST, 12).startOfTheWeek.ymdhm())
        // Sunday 16 August 2020 belongs to the week of Monday the 10th, not the 17th
        assertEquals(listOf(2020, Calendar.AUGUST, 10, 0, 0, 0, 0), at(2020, Calendar.AUGUST, 16).startOfTheWeek.ymdhm())
        // Monday itself
        assertEquals(listOf(2020, Calendar.AUGUST, 10, 0, 0, 0, 0), at(2020, Calendar.AUGUST, 10).startOfTheWeek.ymdhm())
    }

    @Test
    fun `the week start crosses back into the previous year`() {
        // Thursday 2 January 2020 is in the week of Monday 30 December 2019
        assertEquals(listOf(2019, Calendar.DECEMBER, 30, 0, 0, 0, 0), at(2020, Calendar.JANUARY, 2).startOfTheWeek.ymdhm())
    }

    @Test
    fun `startOfTheWeek and plusDays leave the receiver unchanged`() {
        val calendar = at(2020, Calendar.AUGUST, 12)
        calendar.startOfTheWeek
        calendar.plusDays(5)
        assertEquals(listOf(2020, Calendar.AUGUST, 12, 15, 42, 17, 123), calendar.ymdhm())
    }

    @Test
    fun `plusDays moves whole days across month and year ends, both ways`() {
        // One case crosses a year end going forwards, the other the end of a leap-year February
        // going backwards; the time of day is kept in both.
        assertEquals(listOf(2021, Calendar.JANUARY, 2, 15, 42, 17, 123), at(2020, Calendar.DECEMBER, 30).plusDays(3).ymdhm())
        assertEquals(listOf(2020, Calendar.FEBRUARY, 29, 15, 42, 17, 123), at(2020, Calendar.MARCH, 1).plusDays(-1).ymdhm())
    }
}
