/*
 * Adds and then deletes a line item on draft invoice 004 through the invoice screen, checking each
 * step in the test server's records. items reads the invoice's stored invoice_items, and priceList
 * reads the codes stored for company 1's price list. Asserting on these after each click shows
 * what the app sent, not just what it displays.
 */
package com.valvara.internal.moneyin

import android.view.View
import com.valvara.internal.AppHost
import com.valvara.internal.HostedTest
import com.valvara.internal.moneyin.MoneyInInvoiceSteps.confirm
import com.valvara.internal.moneyin.MoneyInInvoiceSteps.shown
import com.valvara.internal.moneyin.MoneyInInvoiceSteps.stored
import com.valvara.internal.moneyin.MoneyInInvoiceSteps.tap
import com.valvara.internal.moneyin.MoneyInInvoiceSteps.type
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MoneyInChargeableItemsJobTest : HostedTest() {
    /**
     * Throws NullPointerException if invoice 004 is absent from the server.
     */
    private fun items() = stored(server, "invoices", "004")!!.getAsJsonArray("invoice_items").map { it.asJsonObject }
    private fun priceList() = server.records(1, "price_list_items").map { it.get("code").asString }

    @Test
    fun `a line item is added to a draft invoice and the price list once it has a name, then deleted again`() {
        val overview = AppHost.logIn()
        val invoice = MoneyInInvoiceSteps.openInvoice(overview, "004")
        invoice.findViewById<View>(R.id.chargeable_add_button).performClick()
        assertTrue(AppHost.idleUntil { invoice.findViewById<View>(R.id.chargeable_item_add)?.visibility == View.VISIBLE })
        val item = invoice.findViewById<View>(R.id.invoice_item_fragment_container)

        type(invoice.findViewById(R.id.chargeable_item_description), "Site survey")
        type(invoice.findViewById(R.id.chargeable_item_quantity), "3")
        type(invoice.findViewById(R.id.chargeable_item_unit_price), "5000")
        invoice.findViewById<View>(R.id.chargeable_item_add_price_list_checkbox).performClick()
        // Ticking add-to-price-list without a name blocks the save. The error shows in the item
        // form, and neither the invoice nor the price list changes.
        invoice.findViewById<View>(R.id.chargeable_item_add).performClick()
        val nameError = invoice.getString(R.string.chargeable_item_price_list_name_error)
        assertTrue(AppHost.idleUntil { AppHost.visibleTexts(item).contains(nameError) })
        assertEquals(1, items().size)
        assertEquals(listOf("DESIGN-HR", "DEV-HR"), priceList())

        type(invoice.findViewById(R.id.chargeable_item_price_list_name), "SURVEY")
        invoice.findViewById<View>(R.id.chargeable_item_add).performClick()
        assertTrue(AppHost.idleUntil { items().size == 2 })
        val added = items()[1]
        assertEquals("Site survey", added.get("description").asString)
        // The typed digits 5000 land as a price of 50, the point being placed by the currency's
        // two fraction digits; quantity 3 is stored as 3.
        assertEquals(listOf(3, 50), listOf("quantity", "price").map { added.get(it).asBigDecimal.intValueExact() })
        assertEquals(listOf("DESIGN-HR", "DEV-HR", "SURVEY"), priceList())
        // 3 × 50 gives 150 for this line, so a net of 270.00 means the existing line adds 120. VAT
        // of 54.00 is 20% of 270, and 324.00 is their sum.
        assertTrue(AppHost.idleUntil { shown(invoice).containsAll(listOf("Site survey", "£270.00", "£54.00", "£324.00")) })

        // Tapping the row by its description opens it for editing, which shows the delete button.
        tap(invoice.findViewById(R.id.chargeable_items_recycler), "Site survey")
        assertTrue(AppHost.idleUntil { invoice.findViewById<View>(R.id.chargeable_item_delete)?.visibility == View.VISIBLE })
        invoice.findViewById<View>(R.id.chargeable_item_delete).performClick()
        confirm()
        // After confirm, the poll waits until the server holds only the original item again.
        assertTrue(AppHost.idleUntil { items().size == 1 })
        assertEquals("Consultation", items()[0].get("description").asString)
    }
}
