package com.valvara.internal.insights

import androidx.recyclerview.widget.RecyclerView
import com.valvara.internal.AppHost
import com.valvara.internal.HostedTest
import com.valvara.internal.insights.InsightsStandInCalls.money
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.math.BigDecimal

@RunWith(RobolectricTestRunner::class)
class InsightsTaxTimelineJobTest : HostedTest() {
    @Test
    fun `the tax timeline card opens the deadlines grouped by month, and a VAT payment follows a recorded sale`() {
        val overview = AppHost.logIn()
        val cards = overview.findViewById<RecyclerView>(R.id.overview_recycler)
        assertTrue(AppHost.idleUntil { (cards.adapter?.itemCount ?: 0) == 4 })
        cards.scrollToPosition(3)
        assertTrue(AppHost.idleUntil { AppHost.visibleTexts(cards).contains("Tax timeline") })
        InsightsStandInCalls.tapRow(cards, "Tax timeline")
        var list: RecyclerView? = null
        assertTrue(AppHost.idleUntil { list = overview.findViewById(R.id.timeline_recycler); (list?.adapter?.itemCount ?: 0) > 0 })
        assertEquals("Tax timeline", overview.supportActionBar?.title)
        // Each row is a list of its visible texts: a header row has one text, and a deadline row
        // has several.
        val rows = InsightsStandInCalls.rows(list!!)
        // Month headers, each followed by that month's deadlines: description, (amount,) nature, date, "due in".
        val month = java.time.format.DateTimeFormatter.ofPattern("MMMM yyyy", java.util.Locale.UK)
        // The first row must be a month header that parses as a month and year under the UK
        // locale, such as "March 2024".
        assertTrue(rows.first().size == 1 && runCatching { java.time.YearMonth.parse(rows.first()[0], month) }.isSuccess)
        assertTrue(rows.filter { it.size > 1 }.all { it.last().startsWith("Due ") })
        // The third text from the end of a deadline row is its nature, so the set checks which
        // kinds of deadline appear.
        assertEquals(setOf("VAT Return", "Annual Accounts", "Corporation Tax"), rows.filter { it.size > 1 }.map { it[it.size - 3] }.toSet())

        // This quarter's VAT payment row.
        val today = java.time.LocalDate.now()
        // Moves back to the first month of the calendar quarter. For example, in May, (5 - 1) % 3
        // = 1, so the quarter starts on 1 April; the end is 1 July minus one day, which is 30
        // June.
        val quarterStart = today.withDayOfMonth(1).minusMonths(((today.monthValue - 1) % 3).toLong())
        val fmt = java.time.format.DateTimeFormatter.ofPattern("dd MMM yy")
        val description = "VAT Return ${fmt.format(quarterStart)} - ${fmt.format(quarterStart.plusMonths(3).minusDays(1))} payment due"
        // single throws unless exactly one row carries this description; index 1 is that row's
        // amount.
        fun vatDue() = InsightsStandInCalls.rows(list!!).single { it[0] == description }[1]
        val before = money(vatDue())

        // A sale of 600.00 including 20% VAT, recorded on the server, adds 100.00 to it after a pull to refresh.
        val (status, _) = InsightsStandInCalls.send(
            server, "POST", "bank_transaction_explanations",
            """{"bank_transaction_explanation":{"bank_account":"${server.baseUrl}v2/bank_accounts/1","dated_on":"$today",
               "gross_value":"600.00","type":"Sales","category":"${server.baseUrl}new_categories/001","sales_tax_rate":"20","description":"Workshop"}}"""
        )
        assertEquals(201, status)
        InsightsStandInCalls.pull(overview.findViewById(R.id.swipe_refresh))
        assertTrue(AppHost.idleUntil { money(vatDue()) != before })
        // A gross 600.00 at 20% VAT is 500.00 net plus 100.00 VAT, so the payment due rises by
        // 100.00.
        assertEquals(before + BigDecimal("100.00"), money(vatDue()))
    }
}
