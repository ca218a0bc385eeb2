/*
 * Checks the enum mapping in the Gson that the Koin graph provides, using MileageUnit. Writing
 * gives the constant's jsonValue as a JSON string, and reading matches on that value. Any
 * unmatched string becomes the last declared constant.
 */
package com.valvara.internal.libnetwork.model.gson

import com.google.gson.Gson
import com.valvara.internal.enums.MileageUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.KoinComponent
import org.koin.core.get
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

/** Through the Gson the app's Koin graph builds. */
@RunWith(RobolectricTestRunner::class)
class GenericEnumDeserializerTest : KoinComponent {

    /**
     * This is a getter rather than a stored value, so Koin is asked on each read, inside the test
     * body.
     */
    private val gson: Gson get() = get()

    @After
    fun stop() {
        // Stops the global Koin context after each test, so a later start of the graph does not
        // find one already running.
        stopKoin()
    }

    @Test
    fun `an enum is written as its jsonValue and read back from it`() {
        assertEquals("\"km\"", gson.toJson(MileageUnit.KILOMETRES))
        assertEquals(MileageUnit.KILOMETRES, gson.fromJson("\"km\"", MileageUnit::class.java))
        assertEquals(MileageUnit.MILES, gson.fromJson("\"miles\"", MileageUnit::class.java))
    }

    @Test
    fun `an unknown value falls back to the last declared constant`() {
        // "furlongs" matches no jsonValue, so the fallback constant is returned instead of null or
        // an exception.
        assertEquals(MileageUnit.UNKNOWN, gson.fromJson("\"furlongs\"", MileageUnit::class.java))
        // The match is on jsonValue, not on the constant's name.
        assertEquals(MileageUnit.UNKNOWN, gson.fromJson("\"KILOMETRES\"", MileageUnit::class.java))
    }
}
