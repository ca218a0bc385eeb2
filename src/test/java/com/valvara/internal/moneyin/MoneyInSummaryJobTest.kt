/*
 * Checks the money-in tab's summary cards against the stub server's records. The first 13 visible
 * texts give the label, count and total of each invoice and estimate row.
 */
package com.valvara.internal.moneyin

import com.valvara.internal.AppHost
import com.valvara.internal.HostedTest
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MoneyInSummaryJobTest : HostedTest() {
    @Test
    fun `the money-in tab shows invoice and estimate counts and totals from the stored records`() {
        val overview = AppHost.logIn()
        // Worked total: the open £2,184.00 is 002's £960.00 plus 003's £1,224.00, and the 13th
        // text is the approved-estimates label.
        val texts = AppHost.visibleTexts(MoneyInInvoiceSteps.openMoneyIn(overview))
        // 002 is overdue, 002 and 003 are open (overdue counts as open), 004 is a draft; 001 is paid.
        assertEquals(
            listOf(
                "Invoices", "Overdue invoices (1)", "£960.00", "Open invoices (2)", "£2,184.00", "Draft invoices (1)", "£144.00",
                "Estimates", "Draft estimates (1)", "£600.00", "Sent estimates (1)", "£4,080.00", "Approved estimates (0)"
            ),
            texts.take(13)
        )
    }
}
