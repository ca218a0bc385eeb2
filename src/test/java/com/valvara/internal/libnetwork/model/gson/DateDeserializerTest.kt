/*
 * Exercises date handling through the Gson instance built by the app's Koin graph, rather than
 * through a hand-made one. Dates are written as bare day strings and read from several ISO-style
 * forms. Tests that change the default time zone have it restored afterwards, and Koin is stopped
 * after each test.
 */
package com.valvara.internal.libnetwork.model.gson

import com.google.gson.Gson
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.KoinComponent
import org.koin.core.get
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import java.util.Date
import java.util.TimeZone

/** Through the Gson the app's Koin graph builds. */
@RunWith(RobolectricTestRunner::class)
class DateDeserializerTest : KoinComponent {

    /**
     * Fetched from Koin on every access, so each use gets the graph's registered Gson.
     */
    private val gson: Gson get() = get()
    private val savedZone: TimeZone = TimeZone.getDefault()

    @After
    fun stop() {
        TimeZone.setDefault(savedZone)
        stopKoin()
    }

    /**
     * Wraps the text in quotes so Gson sees a JSON string literal.
     */
    private fun read(json: String): Date = gson.fromJson("\"$json\"", Date::class.java)

    @Test
    fun `a date is written as a yyyy-MM-dd string`() {
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"))
        // Formatting follows the default zone, which is set to UTC so the output day is fixed.
        assertEquals("\"2017-08-18\"", gson.toJson(Date(1503052200000L)))
    }

    @Test
    fun `Z, +hh-mm and +hhmm zones all name the same instant`() {
        val expected = Date(1503052200000L) // 2017-08-18T10:30:00Z
        assertEquals(expected, read("2017-08-18T10:30:00Z"))
        assertEquals(expected, read("2017-08-18T11:30:00+01:00"))
        assertEquals(expected, read("2017-08-18T11:30:00+0100"))
    }

    @Test
    fun `milliseconds are kept when present`() {
        assertEquals(Date(1503052200250L), read("2017-08-18T10:30:00.250Z"))
    }

    @Test
    fun `a bare date is midnight UTC whatever the default zone`() {
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Tokyo"))
        // A bare date is 37,800,000 ms (10.5 hours) before the 10:30Z instant of the same day,
        // which is midnight UTC, even under a +09:00 default zone.
        assertEquals(Date(1503014400000L), read("2017-08-18"))
    }

    @Test
    fun `a string no format parses becomes the epoch`() {
        // Text that matches no format gives Date(0) rather than an exception.
        assertEquals(Date(0), read("not a date"))
    }
}
