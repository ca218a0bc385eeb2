/*
 * Checks the calendar helpers behind the timeslips week view. startOfTheWeek returns a new
 * Calendar at Monday 00:00 of the receiver's week. plusDays steps by whole days, isSameDateAs
 * ignores the time of day, and isCurrentWeek holds only inside today's Monday-to-Sunday span.
 * Fixed dates near a year end show that the Monday can fall in the previous year.
 */
package com.valvara.internal.moneyin

import com.valvara.internal.extension.isCurrentWeek
import com.valvara.internal.extension.isSameDateAs
import com.valvara.internal.extension.plusDays
import com.valvara.internal.extension.startOfTheWeek
import java.util.Calendar
import java.util.GregorianCalendar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** The week arithmetic the timeslips week view is built on: its Monday, its seven days, "this week". */
class MoneyInTimeslipWeekRuleTest {

    /**
     * Takes a 1-based month and subtracts one, because Calendar months count from 0, so 12 becomes
     * DECEMBER.
     */
    private fun at(y: Int, m: Int, d: Int, h: Int = 0, min: Int = 0) = GregorianCalendar(y, m - 1, d, h, min)
    /**
     * Turns a Calendar back into year, 1-based month and day, so dates compare as plain lists and
     * any time of day is dropped.
     */
    private fun day(c: Calendar) = listOf(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH))

    @Test
    fun `a week runs from Monday midnight to Sunday, across a year end, and only today's week is this week`() {
        // Monday, mid-week in the afternoon and Sunday all start on the same Monday at 00:00.
        listOf(at(2026, 12, 14), at(2026, 12, 17, 15, 30), at(2026, 12, 20, 23, 59)).forEach {
            val monday = it.startOfTheWeek
            assertEquals(listOf(2026, 12, 14), day(monday))
            // Hour and minute are never negative, so their sum is 0 only when both are 0, that is
            // at midnight exactly.
            assertEquals(0, monday.get(Calendar.HOUR_OF_DAY) + monday.get(Calendar.MINUTE))
        }
        // The receiver is left as it was.
        val friday = at(2027, 1, 1, 9)
        // Friday 1 Jan 2027 at 09:00 maps back to Monday 28 Dec 2026, so the week start crosses
        // into the previous year.
        assertEquals(listOf(2026, 12, 28), day(friday.startOfTheWeek))
        assertEquals(listOf(2027, 1, 1), day(friday))

        // Six days on from Monday is the Sunday that closes the range; the week's days match by date only.
        val monday = friday.startOfTheWeek
        assertEquals(listOf(2027, 1, 3), day(monday.plusDays(6)))
        // Still the 28th after plusDays(6) was called on it, so plusDays leaves its receiver
        // unchanged.
        assertEquals(listOf(2026, 12, 28), day(monday))
        // 31 Dec at 18:00 matches Monday plus three days, which is 31 Dec at 00:00, because only
        // the date is compared.
        assertTrue(at(2026, 12, 31, 18).time.isSameDateAs(monday.plusDays(3).time))
        assertFalse(at(2027, 1, 4).time.isSameDateAs(monday.plusDays(6).time))

        val now = Calendar.getInstance()
        assertTrue(now.isCurrentWeek)
        assertTrue(now.startOfTheWeek.plusDays(6).isCurrentWeek)
        // One day before this week's Monday is last Sunday, which lies outside the current week.
        assertFalse(now.startOfTheWeek.plusDays(-1).isCurrentWeek)
        assertFalse(now.plusDays(7).isCurrentWeek)
    }
}
