/*
 * Unit-tests the cash flow graph's pure helpers: currency suffixing, the y-axis step, the
 * conversion from the response to entries, and the maximum value. The default locale is forced to
 * UK so that month short names and the currency symbol are fixed, and it is restored afterwards.
 * Koin is stopped after each test, since the Robolectric application may start it.
 */
package com.valvara.internal.insights.cashflow

import com.valvara.internal.libnetwork.model.api.data.CashflowResponse
import com.valvara.internal.model.common.Amount
import com.valvara.internal.model.common.Currency
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.math.BigDecimal
import java.util.Date
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class CashflowGraphTest {

    private val savedLocale: Locale = Locale.getDefault()

    @Before
    fun setUp() {
        // The month short names and "£" depend on the default locale.
        Locale.setDefault(Locale.UK)
    }

    @After
    fun tearDown() {
        Locale.setDefault(savedLocale)
        org.koin.core.context.stopKoin()
    }

    private fun gbp(value: Int) = Amount(Currency.GBP, value)

    @Test
    fun `large values get the suffix of the largest threshold not above them, keeping the sign`() {
        assertEquals("£999", 999L.formatAsLargeValueSuffixedCurrency("£"))
        assertEquals("£1.5K", 1_500L.formatAsLargeValueSuffixedCurrency("£"))
        assertEquals("£1.23M", 1_234_567L.formatAsLargeValueSuffixedCurrency("£"))
        assertEquals("-£1.5K", (-1_500L).formatAsLargeValueSuffixedCurrency("£"))
        // Long.MIN_VALUE cannot be negated within a Long, yet it still keeps its sign and takes
        // the largest suffix: about -9.22 × 10^18.
        assertEquals("-£9.22E", Long.MIN_VALUE.formatAsLargeValueSuffixedCurrency("£"))
    }

    @Test
    fun `axis step rounds the maximum up to its magnitude, one lower from ten thousand, in four steps`() {
        // For 2,345, the magnitude is 1,000, so it rounds up to 3,000, and 3,000 / 4 = 750.
        assertEquals(750.0, CashflowGraphHelper.calcYAxisStep(2_345.0), 1e-9)
        // For 23,456, the magnitude of 10,000 drops to 1,000, so it rounds up to 24,000, and
        // 24,000 / 4 = 6,000.
        assertEquals(6_000.0, CashflowGraphHelper.calcYAxisStep(23_456.0), 1e-9)
    }

    @Test
    fun `graph entries pair incoming and outgoing by index under the 1-based month's short name`() {
        val response = CashflowResponse(
            balance = gbp(0),
            from = Date(0),
            to = Date(0),
            incoming = CashflowResponse.SummaryTotals(
                gbp(30),
                listOf(CashflowResponse.SummaryMonth(1, gbp(10), 2021), CashflowResponse.SummaryMonth(12, gbp(20), 2021))
            ),
            outgoing = CashflowResponse.SummaryTotals(
                gbp(70),
                listOf(CashflowResponse.SummaryMonth(1, gbp(40), 2021), CashflowResponse.SummaryMonth(12, gbp(30), 2021))
            )
        )

        // Months 1 and 12 become "Jan" and "Dec". The incoming and outgoing lists are paired by
        // position, not by month number.
        val data = response.toGraphData()

        assertEquals("£", data.currencySymbol)
        assertEquals(
            listOf(
                CashflowGraphData.Entry("Jan", gbp(10), gbp(40)),
                CashflowGraphData.Entry("Dec", gbp(20), gbp(30))
            ),
            data.entries
        )
    }

    @Test
    fun `max value is the largest incoming or outgoing figure, or null with no entries`() {
        val data = CashflowGraphData(
            "£",
            listOf(CashflowGraphData.Entry("Jan", gbp(10), gbp(40)), CashflowGraphData.Entry("Feb", gbp(25), gbp(5)))
        )
        // Across incomings 10 and 25 and outgoings 40 and 5, the largest is 40.
        assertEquals(BigDecimal(40), data.calcMaxValue())
        assertNull(CashflowGraphData("£", emptyList()).calcMaxValue())
    }
}
