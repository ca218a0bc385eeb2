/*
 * Checks the money-out tab's two summary cards, for expenses and for bills, against totals built
 * from the stored server records.
 */
package com.valvara.internal.moneyout

import com.valvara.internal.AppHost
import com.valvara.internal.HostedTest
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MoneyOutSummaryJobTest : HostedTest() {
    @Test
    fun `the money-out tab shows my expenses card and the bills card summed from the stored records`() {
        val overview = AppHost.logIn()
        val cards = MoneyOutHost.openMoneyOutTab(overview)
        // The full text list doubles as the assertion message, so a failure prints everything
        // shown. containsAll checks presence only, not which card holds a text.
        val texts = AppHost.visibleTexts(cards)
        // Alex's own claims (not Casey's train fare), and only the bill still open beside the overdue one.
        assertTrue(texts.toString(), texts.containsAll(listOf("Expenses", "Alex Morgan", "Last 3 months", "£80.30", "Balance owed", "Bills", "Overdue bills (1)", "£60.00", "Open bills (1)", "£120.00")))
    }
}
