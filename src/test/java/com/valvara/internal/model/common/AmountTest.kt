/*
 * Checks Amount's formatting, its parsing of typed text, its comparison of magnitudes and its
 * Parcelable round trip, in GBP, USD and EUR. Values are compared with compareTo against
 * BigDecimal, so scale differences such as 123.45 against 123.450 do not fail a check.
 */
package com.valvara.internal.model.common

import android.os.Parcel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.math.BigDecimal

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class AmountTest {

    @Test
    fun `a negative amount shows a spaced minus, and negativeStringValue inverts the sign`() {
        // The minus is followed by a space before the currency symbol, and the value is shown with
        // two decimals.
        assertEquals("- £12.50", Amount(Currency.GBP, BigDecimal("-12.5")).stringValue)
        assertEquals("£12.50", Amount(Currency.GBP, BigDecimal("12.5")).stringValue)
        assertEquals("- £12.50", Amount(Currency.GBP, BigDecimal("12.5")).negativeStringValue)
        assertEquals("£12.50", Amount(Currency.GBP, BigDecimal("-12.5")).negativeStringValue)
        // An amount built without a value formats as zero, and negativeStringValue still prefixes
        // the minus.
        assertEquals("- £0.00", Amount(Currency.GBP).negativeStringValue)
    }

    @Test
    fun `typed text keeps its digits and places the point by the currency's fraction digits`() {
        val amount = Amount(Currency.GBP)
        // The symbol and grouping comma are dropped and the digits 12345 kept. With two fraction
        // digits for GBP, the point goes before the last two, giving 123.45 rather than 1234.5.
        assertEquals("£123.45", amount.reformatCurrencyAndSetValue("£1,234.5"))
        assertEquals(0, BigDecimal("123.45").compareTo(amount.value))
    }

    @Test
    fun `blank or unparseable text sets the value to zero`() {
        val amount = Amount(Currency.GBP, 7)
        // A minus between digits makes the text unparseable, so the earlier value 7 is replaced by
        // zero.
        assertEquals("£0.00", amount.reformatCurrencyAndSetValue("1-2"))
        assertEquals(0, BigDecimal.ZERO.compareTo(amount.value))
        amount.value = BigDecimal.TEN
        assertEquals("£0.00", amount.reformatCurrencyAndSetValue(" "))
        assertEquals(0, BigDecimal.ZERO.compareTo(amount.value))
    }

    @Test
    fun `smallestAbsolute gives the smaller magnitude as a positive amount, the other one on a tie`() {
        // The magnitude 5 is below 8, so the result is a positive 5 in GBP.
        assertEquals(Amount(Currency.GBP, 5), Amount(Currency.GBP, -5).smallestAbsolute(Amount(Currency.GBP, 8)))
        assertEquals(Amount(Currency.GBP, 3), Amount(Currency.GBP, 10).smallestAbsolute(Amount(Currency.GBP, -3)))
        // On a tie of 5 against 5 the argument is returned, keeping its USD currency and made
        // positive.
        assertEquals(Amount(Currency.USD, 5), Amount(Currency.GBP, 5).smallestAbsolute(Amount(Currency.USD, -5)))
        // A null other gives this amount's own magnitude.
        assertEquals(Amount(Currency.GBP, 4), Amount(Currency.GBP, -4).smallestAbsolute(null))
    }

    @Test
    fun `an amount survives a parcel`() {
        val amount = Amount(Currency.EUR, BigDecimal("-19.99"))
        val parcel = Parcel.obtain()
        amount.writeToParcel(parcel, 0)
        // Rewinds the parcel so createFromParcel reads from the start of what was written.
        parcel.setDataPosition(0)
        val read = Amount.createFromParcel(parcel)
        parcel.recycle()
        assertEquals(amount, read)
        assertEquals(amount.stringValue, read.stringValue)
    }
}
