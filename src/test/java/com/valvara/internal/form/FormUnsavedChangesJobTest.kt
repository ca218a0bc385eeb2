package com.valvara.internal.form

import android.content.DialogInterface
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.valvara.internal.AppHost
import com.valvara.internal.HostedTest
import com.valvara.internal.moneyout.MoneyOutHost
import com.valvara.internal.moneyout.openRow
import com.valvara.internal.moneyout.field
import com.valvara.internal.moneyout.pick
import com.valvara.internal.moneyout.search
import com.valvara.internal.moneyout.bill.BillActivity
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
class FormUnsavedChangesJobTest : HostedTest() {
    private fun reference(id: Int) = server.records(1, "bills").first { it.get("url").asString.endsWith("/bills/$id") }.get("reference").asString

    private fun backDialog(activity: BillActivity): AlertDialog {
        // Every call opens a fresh dialog, so each step of the test calls this again, rather than
        // reusing the previous dialog.
        activity.onBackPressed()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        assertTrue(AppHost.visibleTexts(dialog.window!!.decorView).containsAll(listOf("Unsaved changes", "You have unsaved changes. Save them before leaving?")))
        return dialog
    }

    @Test
    fun `leaving a changed bill asks to save, discard or cancel, and a save with an empty field is refused`() {
        val overview = AppHost.logIn()
        MoneyOutHost.clickText(MoneyOutHost.openMoneyOutTab(overview), "Bills")
        val bill = MoneyOutHost.openRow(overview, R.id.bills_recycler, "CH-2291", BillActivity::class.java)
        val ref = MoneyOutHost.field(bill, R.id.bill_form_reference)
        assertTrue(AppHost.idleUntil { ref.text.toString() == "CH-2291" })

        // Cancel keeps the screen and the change.
        ref.setText("CH-9999")
        // The neutral button is the cancel choice: the activity must not finish and the edited
        // text must survive.
        backDialog(bill).getButton(DialogInterface.BUTTON_NEUTRAL).performClick()
        assertFalse(bill.isFinishing)
        assertEquals("CH-9999", ref.text.toString())

        // Save with an empty reference: the code's message, the screen stays, nothing saved.
        ref.setText("")
        backDialog(bill).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The condition is never true, so this waits out the whole limit, giving a refused save
        // time to reach the server before nothing-saved is asserted.
        AppHost.idleUntil(500) { false }
        assertFalse(bill.isFinishing)
        assertTrue(AppHost.visibleTexts(bill.findViewById(R.id.bill_form_reference)).contains("This field can't be empty"))
        // The record is unchanged at "CH-2291", which proves the empty reference was never sent.
        assertEquals("CH-2291", reference(2))

        // Save with a reference stores it and leaves.
        ref.setText("CH-2291-B")
        // After a valid edit, the positive button saves and the activity finishes.
        backDialog(bill).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        assertTrue(AppHost.idleUntil { bill.isFinishing })
        assertEquals("CH-2291-B", reference(2))

        // Discard leaves without saving.
        val other = MoneyOutHost.openRow(overview, R.id.bills_recycler, "INV-7781", BillActivity::class.java)
        val ref2 = MoneyOutHost.field(other, R.id.bill_form_reference)
        assertTrue(AppHost.idleUntil { ref2.text.toString() == "INV-7781" })
        ref2.setText("INV-0000")
        backDialog(other).getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        assertTrue(AppHost.idleUntil { other.isFinishing })
        // The negative button discards the edit: the screen closes but record 1 keeps its old
        // reference.
        assertEquals("INV-7781", reference(1))
    }
}
