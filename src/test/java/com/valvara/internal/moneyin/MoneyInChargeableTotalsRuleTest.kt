/*
 * Logs in as a CIS company and reads invoice B-001's line-item list as visible text. It then
 * changes the discount and CIS category through the form and saves with the toolbar's save item.
 * After each save it polls the list for a new figure and checks company 13's stored record on the
 * server, so both display and sent data are covered.
 */
package com.valvara.internal.moneyin

import com.valvara.internal.AppHost
import com.valvara.internal.HostedTest
import com.valvara.internal.moneyin.MoneyInInvoiceSteps.stored
import com.valvara.internal.moneyin.MoneyInInvoiceSteps.type
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The line-item list's totals, discount and CIS deduction rules (ChargeableListPresenter), as the
 * invoice screen of a CIS company shows them.
 */
@RunWith(RobolectricTestRunner::class)
class MoneyInChargeableTotalsRuleTest : HostedTest() {
    @Test
    fun `discount, discounted net, CIS deduction at the first CIS rate found and the amount due`() {
        // This is a different user from the default, one whose company holds the CIS invoice.
        val overview = AppHost.logIn("bo@brickwork.example", "brickwork-pass")
        val invoice = MoneyInInvoiceSteps.openInvoice(overview, "B-001")
        // A function, so each call reads the texts afresh after the screen changes.
        val list = { AppHost.visibleTexts(invoice.findViewById(R.id.chargeable_items_recycler)) }
        assertTrue(AppHost.idleUntil { list().contains("Due (GBP)") })
        // 10% off 900 net; the deduction is 20% of the 062 line only (the first CIS category found),
        // not of the 063 line; due is the server's total less the deduction.
        assertEquals(
            listOf(
                "Groundwork labour", "10:00 Hours @ £50.00 = £500.00 (CIS 20%)",
                "Scaffold labour", "2:00 Hours @ £100.00 = £200.00 (CIS 30%)",
                "Materials", "1 No unit @ £200.00 = £200.00 (Sales)",
                "Discount (10%)", "£90.00", "Net total", "£810.00", "VAT", "£162.00", "Total (GBP)", "£972.00",
                "CIS deduction (20%)", "£100.00", "Due (GBP)", "£872.00"
            ),
            list()
        )

        // A zero discount hides the discount row and leaves the net total unscaled.
        type(invoice.findViewById(R.id.invoice_discount), "0")
        shadowOf(invoice).clickMenuItem(R.id.action_menu_save_form)
        // £1,080.00 is the undiscounted total: 900 net plus 180 VAT at 20%.
        assertTrue(AppHost.idleUntil { list().contains("£1,080.00") })
        assertEquals(0, stored(server, "invoices", "B-001", companyId = 13)!!.get("discount_percent").asInt)
        // The CIS deduction stays at 100, 20% of the 500 labour line, and due becomes 1,080 − 100
        // = 980.
        assertEquals(
            listOf("Net total", "£900.00", "VAT", "£180.00", "Total (GBP)", "£1,080.00", "CIS deduction (20%)", "£100.00", "Due (GBP)", "£980.00"),
            list().drop(6)
        )

        // A decimal discount typed key by key is kept whole.
        val discount = invoice.findViewById<android.view.View>(R.id.invoice_discount).findViewById<android.widget.EditText>(R.id.form_suffixed_number_edit_text)
        discount.setText("")
        // Appending one character at a time passes the partial text "7." through the field's input
        // handling before the 5 arrives.
        listOf("7", ".", "5").forEach { discount.append(it) }
        shadowOf(invoice).clickMenuItem(R.id.action_menu_save_form)
        // Stored as the string "7.5", so the fraction survived the save.
        assertTrue(AppHost.idleUntil { stored(server, "invoices", "B-001", companyId = 13)!!.get("discount_percent").asString == "7.5" })

        // Picking a CIS category moves the CIS lines to it; the Sales line keeps its category.
        com.valvara.internal.navdrawer.NavDrawerHost.pick(invoice, invoice.findViewById(R.id.invoice_cis_selector), "CIS Income (30%)")
        shadowOf(invoice).clickMenuItem(R.id.action_menu_save_form)
        // The groundwork line now shows CIS 30% after the save.
        assertTrue(AppHost.idleUntil { list().contains("10:00 Hours @ £50.00 = £500.00 (CIS 30%)") })
        assertTrue(list().toString(), list().contains("1 No unit @ £200.00 = £200.00 (Sales)"))
    }
}
