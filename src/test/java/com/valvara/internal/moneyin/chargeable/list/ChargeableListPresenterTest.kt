/*
 * Checks that sumByBigDecimal totals the selected BigDecimal for every element, negative values
 * included.
 */
package com.valvara.internal.moneyin.chargeable.list

import org.junit.Assert.assertEquals
import org.junit.Test
import java.math.BigDecimal

class ChargeableListPresenterTest {

    @Test
    fun `sumByBigDecimal adds every selected value and gives ZERO for no elements`() {
        // BigDecimal equality also compares scale, so 1.50 + 2.25 must come out as 3.75 with two
        // decimals, just as 1.50 - 2.00 must give -0.50.
        assertEquals(
            BigDecimal("3.75"),
            listOf("1.50", "2.25").sumByBigDecimal { BigDecimal(it) }
        )
        assertEquals(
            BigDecimal("-0.50"),
            listOf("1.50", "-2.00").sumByBigDecimal { BigDecimal(it) }
        )
        // An empty list yields ZERO, whose scale is 0.
        assertEquals(BigDecimal.ZERO, emptyList<String>().sumByBigDecimal { BigDecimal(it) })
    }
}
