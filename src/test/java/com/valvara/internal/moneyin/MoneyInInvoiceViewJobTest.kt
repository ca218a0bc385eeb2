/*
 * Edits a draft invoice through its form. It checks the header and field texts, then tries a
 * reference another invoice already has. It then saves a new reference and payment terms. Each
 * save is judged by the stub server's records, looked up by reference, and by the options menu
 * afterwards.
 */
package com.valvara.internal.moneyin

import com.valvara.internal.AppHost
import com.valvara.internal.HostedTest
import com.valvara.internal.moneyin.MoneyInInvoiceSteps.menuShows
import com.valvara.internal.moneyin.MoneyInInvoiceSteps.shown
import com.valvara.internal.moneyin.MoneyInInvoiceSteps.stored
import com.valvara.internal.moneyin.MoneyInInvoiceSteps.type
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MoneyInInvoiceViewJobTest : HostedTest() {
    @Test
    fun `a draft invoice opens from the list, a taken reference is refused and the edited reference and terms are saved`() {
        val overview = AppHost.logIn()
        val invoice = MoneyInInvoiceSteps.openInvoice(overview, "004")
        // The first five texts fix the header order: title, status, then the contact field.
        assertEquals(
            listOf("Invoice", "Draft, not yet sent", "Contact", "Priya Shah", "Project (optional)"),
            shown(invoice).take(5)
        )
        assertTrue(shown(invoice).containsAll(listOf("14 days", "004", "GBP", "Consultation", "Total (GBP)", "£144.00", "Send invoice")))

        // Reference 003 already belongs to another stored invoice.
        type(invoice.findViewById(R.id.invoice_reference_field), "003")
        assertTrue(menuShows(invoice, R.id.action_menu_save_form))
        shadowOf(invoice).clickMenuItem(R.id.action_menu_save_form)
        assertTrue(AppHost.idleUntil { shown(invoice).any { it.contains("Reference has already been taken") } })
        // The refused save leaves the stored reference unchanged.
        assertEquals("004", stored(server, "invoices", "004")?.get("reference")?.asString)

        type(invoice.findViewById(R.id.invoice_reference_field), "004-A")
        type(invoice.findViewById(R.id.invoice_due_days_field), "7")
        shadowOf(invoice).clickMenuItem(R.id.action_menu_save_form)
        assertTrue(AppHost.idleUntil { stored(server, "invoices", "004-A") != null })
        // No record keeps 004, so the save renamed the invoice rather than adding a second one.
        assertNull(stored(server, "invoices", "004"))
        assertEquals(7, stored(server, "invoices", "004-A")!!.get("payment_terms_in_days").asInt)
        // Once saved, the save action hides and the draft's mark-as-sent action returns.
        assertTrue(AppHost.idleUntil { !menuShows(invoice, R.id.action_menu_save_form) && menuShows(invoice, R.id.invoice_mark_as_sent) })
    }
}
