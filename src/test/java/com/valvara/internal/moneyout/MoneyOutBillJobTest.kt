/*
 * Drives the bill screens of the money-out tab. The tests cover opening a bill from its list,
 * refusing an empty reference, saving a new one, the automatic VAT amount, deleting after a
 * confirmation, recovering from a failed save, and how an amount is shown under the conventional
 * input style. Rows are opened through MoneyOutHost, and each outcome is checked against the bills
 * the server stores, read through `bill`. Failures are switched on with failWith and must be
 * cleared with failWith(null) before a save is expected to go through.
 */
package com.valvara.internal.moneyout

import android.content.DialogInterface
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import com.valvara.internal.AppHost
import com.valvara.internal.HostedTest
import com.valvara.internal.error.ErrorActivity
import com.valvara.internal.insights.InsightsStandInCalls
import com.valvara.internal.moneyout.bill.BillActivity
import com.valvara.internal.preferences.AmountStylePreference
import com.valvara.internal.preferences.LocalPreferences
import com.valvara.mobile.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class MoneyOutBillJobTest : HostedTest() {
    /**
     * Finds a bill by the trailing /bills/<id> of its url; null means the server no longer stores
     * it, which the delete check relies on.
     */
    private fun bill(id: Int) = server.records(1, "bills").firstOrNull { it.get("url").asString.endsWith("/bills/$id") }

    @Test
    fun `a bill row opens the bill, an empty reference is refused, a new reference is saved and a bill is deleted`() {
        val overview = AppHost.logIn()
        MoneyOutHost.clickText(MoneyOutHost.openMoneyOutTab(overview), "Bills")
        val bill = MoneyOutHost.openRow(overview, R.id.bills_recycler, "CH-2291", BillActivity::class.java)
        val reference = bill.findViewById<View>(R.id.bill_form_reference).findViewById<EditText>(R.id.form_field_edit_text)
        // The form fills after the bill loads, so its fields are used only once the stored
        // reference appears.
        assertTrue(AppHost.idleUntil { reference.text.toString() == "CH-2291" })
        assertTrue(AppHost.visibleTexts(bill.findViewById(R.id.bill_form_container)).contains("CloudHost plc"))

        // An empty reference: the code's message, and nothing saved.
        reference.setText("")
        shadowOf(bill).clickMenuItem(R.id.action_menu_save_form)
        // The condition never holds, so this only gives a wrongly sent save time to reach the
        // server before bill 2 is read.
        AppHost.idleUntil(500) { false }
        assertTrue(AppHost.visibleTexts(bill.findViewById(R.id.bill_form_reference)).contains("This field can't be empty"))
        // CH-2291 is bill 2, so its unchanged stored reference shows that the empty reference was
        // not saved.
        assertEquals("CH-2291", bill(2)!!.get("reference").asString)

        reference.setText("CH-2291-A")
        // VAT at Auto follows the category's standard rate: 60.00 holds 10.00.
        bill.findViewById<View>(R.id.bill_form_first_tax_rate).performClick()
        MoneyOutHost.pick(bill, "Auto")
        // The amount is recomputed after the pick, so the test waits for the formatted £10.00
        // instead of reading it at once.
        assertTrue(AppHost.idleUntil { MoneyOutHost.field(bill, R.id.bill_form_first_tax_amount).text.toString() == "£10.00" })
        shadowOf(bill).clickMenuItem(R.id.action_menu_save_form)
        assertTrue(AppHost.idleUntil { bill.isFinishing })
        assertEquals("CH-2291-A", bill(2)!!.get("reference").asString)

        // Back on the list, the other bill is opened and deleted after the confirmation.
        val second = MoneyOutHost.openRow(overview, R.id.bills_recycler, "INV-7781", BillActivity::class.java)
        val ref2 = second.findViewById<View>(R.id.bill_form_reference).findViewById<EditText>(R.id.form_field_edit_text)
        assertTrue(AppHost.idleUntil { ref2.text.toString() == "INV-7781" })
        shadowOf(second).clickMenuItem(R.id.action_menu_delete)
        val confirm = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(AppHost.visibleTexts(confirm.window!!.decorView).contains("Delete this bill?"))
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        assertTrue(AppHost.idleUntil { second.isFinishing })
        // Bill 1 is gone while bill 3 remains, so the delete removed only the bill that was
        // opened.
        assertEquals(null, bill(1))
        assertFalse(bill(3) == null)
    }

    @Test
    fun `a save that the server fails shows the error screen, and the next save goes through`() {
        val overview = AppHost.logIn()
        MoneyOutHost.clickText(MoneyOutHost.openMoneyOutTab(overview), "Bills")
        val bill = MoneyOutHost.openRow(overview, R.id.bills_recycler, "CH-2291", BillActivity::class.java)
        MoneyOutHost.field(bill, R.id.bill_form_reference).setText("CH-2291-B")
        // With failures set to 503, the save is expected to open the error screen instead of
        // closing the form.
        server.failWith(503)
        shadowOf(bill).clickMenuItem(R.id.action_menu_save_form)
        MoneyOutHost.open(bill, ErrorActivity::class.java)
        // The failed save left the stored reference unchanged.
        assertEquals("CH-2291", bill(2)!!.get("reference").asString)

        // Clearing the failure lets the same form, still holding CH-2291-B, be saved again without
        // retyping.
        server.failWith(null)
        shadowOf(bill).clickMenuItem(R.id.action_menu_save_form)
        assertTrue(AppHost.idleUntil { bill.isFinishing })
        assertEquals("CH-2291-B", bill(2)!!.get("reference").asString)
    }

    @Test
    fun `with conventional amounts, a bill in a currency written with a decimal comma shows its amount as stored`() {
        val overview = AppHost.logIn()
        // The amount style is set on the LocalPreferences held by Koin before the bills list is
        // opened.
        org.koin.core.context.KoinContextHandler.get().get<LocalPreferences>().amountInputStyle = AmountStylePreference.CONVENTIONAL
        // The currency of bill 2 is changed on the server; the first value of the returned pair is
        // the HTTP status, 200 for the update.
        assertEquals(200, InsightsStandInCalls.send(server, "PUT", "bills/2", """{"bill":{"currency":"DKK"}}""").first)
        MoneyOutHost.clickText(MoneyOutHost.openMoneyOutTab(overview), "Bills")
        val bill = MoneyOutHost.openRow(overview, R.id.bills_recycler, "CH-2291", BillActivity::class.java)
        // Under the conventional style the amount shows as stored, 60.00 with a decimal point,
        // even though the currency is written with a decimal comma.
        assertTrue(AppHost.idleUntil { MoneyOutHost.field(bill, R.id.bill_form_amount).text.toString() == "60.00" })
    }
}
