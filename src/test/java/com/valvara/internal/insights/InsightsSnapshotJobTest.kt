/*
 * Checks the insights tab on the overview screen: its four cards, the arithmetic linking their
 * amounts, and that those amounts follow a sale posted straight to the server and then pulled in
 * with a refresh. Money texts are parsed by InsightsStandInCalls.money. The helper `after` reads
 * the text that follows a label in the visible-text list, so each comparison depends on a label
 * and its value appearing next to each other. The test ends by making the server answer 404 and
 * checking that the error screen opens and the refresh spinner stops.
 */
package com.valvara.internal.insights

import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.valvara.internal.AppHost
import com.valvara.internal.HostedTest
import com.valvara.internal.error.ErrorActivity
import com.valvara.internal.insights.InsightsStandInCalls.money
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.math.BigDecimal

@RunWith(RobolectricTestRunner::class)
class InsightsSnapshotJobTest : HostedTest() {
    /**
     * If the label is missing, indexOf gives -1 and this reads the first text instead of failing,
     * so the refresh wait checks that the label is present before using it.
     */
    private fun List<String>.after(label: String) = money(this[indexOf(label) + 1])

    @Test
    fun `the insights tab shows the notice, cash flow, operating profit and tax timeline cards and follows a recorded sale`() {
        val overview = AppHost.logIn()
        val list = overview.findViewById<RecyclerView>(R.id.overview_recycler)
        // The adapter is filled after login; four items means every card has been bound into the
        // list.
        assertTrue(AppHost.idleUntil { (list.adapter?.itemCount ?: 0) == 4 })
        val before = AppHost.visibleTexts(list)
        assertEquals(
            listOf("Bank feed consent expires soon", "Reconnect your Barclays feed to keep importing transactions.", "Cashflow", "For the last 3 months"),
            before.take(4)
        )
        assertTrue(before.containsAll(listOf("Incomings", "Outgoings", "Operating profit", "For the current year", "Income", "Running costs")))
        assertEquals("Northwind Trading Ltd", overview.supportActionBar?.title)
        // Cash flow for the last 3 months must equal incomings minus outgoings exactly, as
        // BigDecimal values.
        assertEquals(before.after("Incomings") - before.after("Outgoings"), before.after("For the last 3 months"))

        // The tax timeline card (a UK company, a level-8 user) is the last card.
        list.scrollToPosition(3)
        // Scrolling binds the last card later; the wait's result is not asserted because the next
        // line checks the same texts.
        AppHost.idleUntil { AppHost.visibleTexts(list).contains("Tax timeline") }
        assertTrue(AppHost.visibleTexts(list).containsAll(listOf("Tax timeline", "Northwind Trading Ltd")))

        // A sale paid into the current account, recorded on the server, shows after a pull to refresh.
        val (status, _) = InsightsStandInCalls.send(
            server, "POST", "bank_transaction_explanations",
            """{"bank_transaction_explanation":{"bank_account":"${server.baseUrl}v2/bank_accounts/1","dated_on":"${java.time.LocalDate.now()}",
               "gross_value":"480.00","type":"Sales","category":"${server.baseUrl}new_categories/001","sales_tax_rate":"0","description":"Card takings"}}"""
        )
        // 201 confirms that the server created the sale before the screen is refreshed.
        assertEquals(201, status)
        list.scrollToPosition(0)
        InsightsStandInCalls.pull(overview.findViewById(R.id.insights_swipe_refresh))
        // The wait ends only once incomings differ from before, so the equalities below read
        // refreshed values rather than stale ones.
        assertTrue(AppHost.idleUntil { AppHost.visibleTexts(list).let { it.contains("Incomings") && it.after("Incomings") != before.after("Incomings") } })
        val after = AppHost.visibleTexts(list)
        val sale = BigDecimal("480.00")
        // The 480.00 sale raises each figure on the income side by exactly that amount, both for
        // the 3-month cash flow and for the current-year figures.
        assertEquals(before.after("Incomings") + sale, after.after("Incomings"))
        assertEquals(before.after("For the last 3 months") + sale, after.after("For the last 3 months"))
        assertEquals(before.after("Income") + sale, after.after("Income"))
        assertEquals(before.after("For the current year") + sale, after.after("For the current year"))

        // A pull to refresh that the server answers with "not found" opens the error screen and stops the spinner.
        server.failWith(404)
        val swipe = overview.findViewById<SwipeRefreshLayout>(R.id.insights_swipe_refresh)
        InsightsStandInCalls.pull(swipe)
        // Both conditions are needed: the error screen opening alone would not show that the
        // spinner was reset.
        assertTrue(AppHost.idleUntil { AppHost.follow(overview, ErrorActivity::class.java) != null && !swipe.isRefreshing })
    }
}
