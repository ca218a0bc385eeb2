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
class InsightsProfitAndLossJobTest : HostedTest() {
    /**
     * Parses the text that comes just after label. If label is absent, indexOf gives -1 and this
     * reads the first text instead.
     */
    private fun List<String>.after(label: String) = money(this[indexOf(label) + 1])

    @Test
    fun `the operating profit card opens the profit and loss summary, which follows a recorded bill`() {
        val overview = AppHost.logIn()
        val cards = overview.findViewById<RecyclerView>(R.id.overview_recycler)
        assertTrue(AppHost.idleUntil { AppHost.visibleTexts(cards).contains("Operating profit") })
        InsightsStandInCalls.tapRow(cards, "Operating profit")
        var list: RecyclerView? = null
        assertTrue(AppHost.idleUntil { list = overview.findViewById(R.id.pandl_recycler); (list?.adapter?.itemCount ?: 0) > 3 })
        val before = AppHost.visibleTexts(list!!)
        // Amount texts start with "£" or "-", so keeping only texts that start with a letter
        // leaves the row labels in order.
        assertEquals(listOf("Income", "Outgoings", "Operating profit", "Year to date"), before.filter { it[0].isLetter() }.take(4))
        assertEquals("Profit and loss", overview.supportActionBar?.title)
        assertTrue(overview.supportActionBar?.subtitle.toString().startsWith("Up to 31 Mar "))
        // Outgoings parse as negative: "- £400.00" becomes -400.00. So income 1,000.00 plus
        // outgoings -400.00 equals year to date 600.00.
        assertEquals(before.after("Income") + before.after("Outgoings"), before.after("Year to date"))

        // A supplier's bill for 300.00 (no VAT) recorded on the server shows after a pull to refresh.
        val (status, _) = InsightsStandInCalls.send(
            server, "POST", "bills",
            """{"bill":{"contact":"${server.baseUrl}v2/contacts/1","dated_on":"${java.time.LocalDate.now()}",
               "reference":"PL-300","total_value":"300.00","sales_tax_rate":"0"}}"""
        )
        assertEquals(201, status)
        InsightsStandInCalls.pull(overview.findViewById(R.id.swipe_refresh))
        // Waits until the outgoings figure changes, which shows the refresh has rebound the list.
        assertTrue(AppHost.idleUntil { AppHost.visibleTexts(list!!).after("Outgoings") != before.after("Outgoings") })
        val after = AppHost.visibleTexts(list!!)
        // A 300.00 bill makes outgoings and year to date each 300.00 more negative, while income
        // stays as it was.
        assertEquals(before.after("Outgoings") - BigDecimal("300.00"), after.after("Outgoings"))
        assertEquals(before.after("Year to date") - BigDecimal("300.00"), after.after("Year to date"))
        assertEquals(before.after("Income"), after.after("Income"))
    }
}
