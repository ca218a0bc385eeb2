/*
 * Unit-tests how a profit and loss response becomes the summary's list of rows, and how outgoings
 * are formatted. The default time zone is set to UTC and the locale to UK, so that date labels and
 * "£" amounts are fixed. Both are restored after each test, and Koin is stopped. processResponse
 * is expected to emit rows in a fixed order, with one deduction row for each entry of less.
 */
package com.valvara.internal.insights.profitandloss.model

import com.valvara.internal.extension.FADateFormatter
import com.valvara.internal.insights.R
import com.valvara.internal.libcommonui.ViewString
import com.valvara.internal.libnetwork.model.api.data.ProfitAndLossResponse
import com.valvara.internal.model.common.Amount
import com.valvara.internal.model.common.Currency
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.math.BigDecimal
import java.util.Date
import java.util.Locale
import java.util.TimeZone

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ProfitAndLossSummaryItemTest {

    private val savedZone: TimeZone = TimeZone.getDefault()
    private val savedLocale: Locale = Locale.getDefault()

    @Before
    fun setUp() {
        // Both dates are built from epoch milliseconds, so their formatted labels depend on the
        // default zone.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"))
        Locale.setDefault(Locale.UK)
    }

    @After
    fun tearDown() {
        TimeZone.setDefault(savedZone)
        Locale.setDefault(savedLocale)
        org.koin.core.context.stopKoin()
    }

    private fun gbp(value: String) = Amount(Currency.GBP, BigDecimal(value))

    @Test
    fun `rows run income, outgoings, operating profit, each deduction, retained, brought forward, distributable`() {
        val response = ProfitAndLossResponse(
            from = Date(1617235200000L), // 2021-04-01
            to = Date(1503021600000L), // 2017-08-18
            less = listOf(
                ProfitAndLossResponse.DeductionItem("Corporation Tax", gbp("100")),
                ProfitAndLossResponse.DeductionItem("Dividends", gbp("-50"))
            ),
            income = gbp("1000"),
            expenses = gbp("400"),
            operatingProfit = gbp("600"),
            retainedProfit = gbp("450"),
            retainedProfitBroughtForward = gbp("-20"),
            retainedProfitCarriedForward = gbp("430")
        )

        // The test passes a fresh FADateFormatter; the date labels below come out in its
        // formatting.
        val items = response.processResponse(FADateFormatter())

        // Each negative amount, and the outgoings row, shows as "- £…", while the positive
        // deduction shows plainly. The brought-forward label is the accounting year 2020/2021 for
        // a from date of 2021-04-01, and the distributable row is labelled with the to date.
        assertEquals(
            listOf(
                ProfitAndLossSummaryItem.StandardItem(
                    ViewString.create(R.string.p_and_l_income), ViewString.create("£1,000.00")
                ),
                ProfitAndLossSummaryItem.StandardItem(
                    ViewString.create(R.string.p_and_l_outgoings), ViewString.create("- £400.00")
                ),
                ProfitAndLossSummaryItem.FooterItem(
                    ViewString.create(R.string.p_and_l_operating_profit), gbp("600"),
                    ViewString.create(R.string.p_and_l_year_to_date)
                ),
                ProfitAndLossSummaryItem.DeductionItem(
                    ViewString.create(R.string.p_and_l_deduction_title_format, "Corporation Tax"),
                    ViewString.create("£100.00")
                ),
                ProfitAndLossSummaryItem.DeductionItem(
                    ViewString.create(R.string.p_and_l_deduction_title_format, "Dividends"),
                    ViewString.create("- £50.00")
                ),
                ProfitAndLossSummaryItem.FooterItem(
                    ViewString.create(R.string.p_and_l_retained_profit), gbp("450"),
                    ViewString.create(R.string.p_and_l_year_to_date)
                ),
                ProfitAndLossSummaryItem.StandardItem(
                    ViewString.create(R.string.p_and_l_profit_brought_forward), ViewString.create("- £20.00"),
                    ViewString.create(R.string.p_and_l_accounting_year_format, "2020/2021")
                ),
                ProfitAndLossSummaryItem.FooterItem(
                    ViewString.create(R.string.p_and_l_distributable_profit), gbp("430"),
                    ViewString.create(R.string.p_and_l_as_of_today_format, "18 Aug 2017")
                )
            ),
            items
        )
    }

    @Test
    fun `outgoings always show as negative whatever the sign of the amount`() {
        // A positive or a negative amount gives the same text, so the sign of the input never
        // reaches the display.
        assertEquals("- £1,234.50", gbp("1234.5").toNegativeCurrencyValue())
        assertEquals("- £1,234.50", gbp("-1234.5").toNegativeCurrencyValue())
    }
}
