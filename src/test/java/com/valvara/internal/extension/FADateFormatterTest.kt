/*
 * Tests the date formatting helpers under changed default time zones and locales: month and day
 * names stay English, the zone is read on each call, unknown patterns return a fixed text, and
 * timestamps use the 12-hour clock. Each test sets the defaults it needs, and restore puts back
 * the ones captured when the instance was made.
 */
package com.valvara.internal.extension

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import java.util.Date
import java.util.Locale
import java.util.TimeZone

class FADateFormatterTest {

    /**
     * Captured per instance, and JUnit creates one instance for each test, so these are the
     * defaults from before that test.
     */
    private val savedZone: TimeZone = TimeZone.getDefault()
    private val savedLocale: Locale = Locale.getDefault()

    /** 2017-08-18T02:00:00Z, a Friday. */
    private val date = Date(1503021600000L)

    @After
    fun restore() {
        TimeZone.setDefault(savedZone)
        Locale.setDefault(savedLocale)
    }

    @Test
    fun `names stay English whatever the default locale`() {
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"))
        Locale.setDefault(Locale.GERMANY)
        assertEquals("18 Aug 2017", FADateFormatter().toShortDateString(date))
        assertEquals("Friday", date.toDayOfWeek())
        assertEquals("August 2017", date.toLongMonth())
    }

    @Test
    fun `a change of default time zone applies to the next call`() {
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"))
        assertEquals("2017-08-18", date.toNetworkRequestFormatString())
        // New York lies behind UTC, so the same early-morning UTC instant falls on the previous
        // calendar day there.
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"))
        assertEquals("2017-08-17", date.toNetworkRequestFormatString())
    }

    @Test
    fun `an unknown pattern gives the unsupported-format text`() {
        assertEquals("Unsupported format: yy/MM", FADateFormatter.format("yy/MM", date))
        val formatter = FADateFormatter().apply { shortDateFormat = "d.M.yyyy" }
        assertEquals("Unsupported format: d.M.yyyy", formatter.toShortDateString(date))
    }

    @Test
    fun `the timestamp uses the 12-hour clock without a marker`() {
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"))
        // 2017-08-18T13:05:09.007Z
        assertEquals("01:05:09.007", Date(1503061509007L).toTimestampString())
    }
}
