/*
 * Checks the invoices list in the money-in tab. Row count comes from the recycler's adapter and
 * row texts from visibleTexts. It then applies three filters from the overview's options menu, and
 * the last one matches nothing.
 */
package com.valvara.internal.moneyin

import androidx.recyclerview.widget.RecyclerView
import com.valvara.internal.AppHost
import com.valvara.internal.HostedTest
import com.valvara.internal.moneyin.MoneyInInvoiceSteps.withText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MoneyInInvoicesListJobTest : HostedTest() {
    @Test
    fun `the invoices list mixes invoices and credit notes, newest first, and the filter menu narrows it`() {
        val overview = AppHost.logIn()
        val list = MoneyInInvoiceSteps.openInvoices(overview) as RecyclerView
        // Five rows: invoices 001 to 004 and credit note CN-001.
        assertEquals(5, list.adapter!!.itemCount)
        // Each row gives four texts in the order contact, amount, reference, status, and 004 comes
        // before 003.
        assertEquals(
            listOf("Priya Shah", "£144.00", "004", "Draft, not yet sent", "Acme Widgets Ltd", "£1,224.00", "003", "Due in 25 days"),
            AppHost.visibleTexts(list).take(8)
        )
        assertNotNull(withText(list, "CN-001"))

        shadowOf(overview).clickMenuItem(R.id.invoices_filter_overdue)
        assertTrue(AppHost.idleUntil { list.adapter!!.itemCount == 1 && withText(list, "002") != null })
        // With one row left, the whole list's texts are just that row's four.
        assertEquals(listOf("Brightside Media", "£960.00", "002", "Overdue (10 days ago)"), AppHost.visibleTexts(list))

        shadowOf(overview).clickMenuItem(R.id.invoices_filter_paid)
        assertTrue(AppHost.idleUntil { withText(list, "001") != null })
        assertEquals(1, list.adapter!!.itemCount)

        // A filter nothing matches shows the list's empty message.
        shadowOf(overview).clickMenuItem(R.id.invoices_filter_scheduled_to_email)
        // The empty message is searched under the navigation host, not inside the list.
        val content = overview.findViewById<android.view.View>(com.valvara.mobile.R.id.nav_host_container)
        assertTrue(AppHost.idleUntil { withText(content, overview.getString(R.string.invoices_empty_scheduled_to_email)) != null })
    }
}
