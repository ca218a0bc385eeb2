/*
 * Checks the status actions on the invoice screen end to end. Each options-menu action is clicked
 * on the screen. The stub server's stored record and the menu's visible items are then polled
 * until both reflect the action. The record's _state is read through stored by reference.
 * Write-off and delete go through a confirmation dialog, which confirm accepts.
 */
package com.valvara.internal.moneyin

import android.content.Intent
import com.valvara.internal.AppHost
import com.valvara.internal.HostedTest
import com.valvara.internal.moneyin.MoneyInInvoiceSteps.confirm
import com.valvara.internal.moneyin.MoneyInInvoiceSteps.menuShows
import com.valvara.internal.moneyin.MoneyInInvoiceSteps.shown
import com.valvara.internal.moneyin.MoneyInInvoiceSteps.stored
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MoneyInInvoiceStatusJobTest : HostedTest() {
    /**
     * Reads the stored invoice's _state as a string; it is null when no invoice has the reference
     * or the field is absent.
     */
    private fun state(reference: String) = stored(server, "invoices", reference)?.get("_state")?.asString

    @Test
    fun `an overdue invoice is written off after confirming, reopened and marked as draft`() {
        val overview = AppHost.logIn()
        val invoice = MoneyInInvoiceSteps.openInvoice(overview, "002", row = "Overdue invoices (1)")
        // Index 1 of the form's texts is the status line, right after the screen title.
        assertEquals("Overdue (10 days ago)", shown(invoice)[1])
        // A sent or overdue invoice offers no delete; only a draft does, as the second test shows.
        assertFalse(menuShows(invoice, R.id.invoice_delete))

        shadowOf(invoice).clickMenuItem(R.id.invoice_write_off)
        confirm()
        assertTrue(AppHost.idleUntil { state("002") == "written_off" })
        // After the write-off, reopen takes the place of write-off in the menu.
        assertTrue(AppHost.idleUntil { menuShows(invoice, R.id.invoice_reopen) && !menuShows(invoice, R.id.invoice_write_off) })

        shadowOf(invoice).clickMenuItem(R.id.invoice_reopen)
        // Reopening stores the state sent, not overdue, and write-off comes back.
        assertTrue(AppHost.idleUntil { state("002") == "sent" && menuShows(invoice, R.id.invoice_write_off) })

        shadowOf(invoice).clickMenuItem(R.id.invoice_mark_as_draft)
        assertTrue(AppHost.idleUntil { state("002") == "draft" && shown(invoice)[1] == "Draft, not yet sent" })
    }

    @Test
    fun `a draft invoice is marked as sent and back, previewed as a PDF and deleted after confirming`() {
        val overview = AppHost.logIn()
        val invoice = MoneyInInvoiceSteps.openInvoice(overview, "004")
        shadowOf(invoice).clickMenuItem(R.id.invoice_mark_as_sent)
        assertTrue(AppHost.idleUntil { state("004") == "sent" && menuShows(invoice, R.id.invoice_mark_as_draft) })
        assertFalse(menuShows(invoice, R.id.invoice_delete))
        shadowOf(invoice).clickMenuItem(R.id.invoice_mark_as_draft)
        assertTrue(AppHost.idleUntil { state("004") == "draft" && menuShows(invoice, R.id.invoice_delete) })

        shadowOf(invoice).clickMenuItem(R.id.invoice_preview)
        var viewer: Intent? = null
        // nextStartedActivity hands out each started intent only once, so the poll keeps it in
        // viewer when it finds one.
        assertTrue(AppHost.idleUntil { viewer = shadowOf(invoice).nextStartedActivity; viewer != null })
        assertEquals(Intent.ACTION_VIEW, viewer!!.action)
        assertEquals("application/pdf", viewer!!.type)
        // The URI is passed as the failure message so a mismatch shows the actual path.
        assertTrue(viewer!!.data.toString(), viewer!!.data.toString().endsWith("/INVOICE_4_.pdf"))

        shadowOf(invoice).clickMenuItem(R.id.invoice_delete)
        confirm()
        // Confirming the delete both removes the record and closes the invoice screen.
        assertTrue(AppHost.idleUntil { stored(server, "invoices", "004") == null && invoice.isFinishing })
        assertNull(state("004"))
    }
}
