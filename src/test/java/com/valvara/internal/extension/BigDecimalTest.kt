/*
 * Checks that trimTrailingZeros strips fractional zeros without turning 100 into exponent form,
 * and that it prints any zero as 0.
 */
package com.valvara.internal.extension

import org.junit.Assert.assertEquals
import org.junit.Test
import java.math.BigDecimal

class BigDecimalTest {

    @Test
    fun `trailing zeros go, but whole tens stay plain and any zero prints 0`() {
        assertEquals("1.5", BigDecimal("1.500").trimTrailingZeros())
        assertEquals("100", BigDecimal("100.00").trimTrailingZeros())
        assertEquals("0", BigDecimal("0.00").trimTrailingZeros())
    }
}
