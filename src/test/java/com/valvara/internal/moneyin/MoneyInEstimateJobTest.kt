/*
 * Works with company 1's estimates from the money-in tab's Estimates card. It edits and saves a
 * draft, approves and converts it, previews it as a PDF, deletes it, and reopens an estimate that
 * has a project. openEstimate taps a row and waits for the loaded EstimateActivity, and
 * saveAndWait clicks save and polls a condition. estimate reads the server's stored record by the
 * id at the end of its url, so every action is checked against what the server holds.
 */
package com.valvara.internal.moneyin

import android.content.Intent
import android.content.DialogInterface
import android.view.View
import android.widget.EditText
import androidx.fragment.app.Fragment
import com.valvara.internal.AppHost
import com.valvara.internal.HostedTest
import com.valvara.internal.form.FormField
import com.valvara.internal.moneyin.estimates.estimate.EstimateActivity
import com.valvara.internal.moneyin.invoices.invoice.InvoiceActivity
import com.valvara.internal.overview.OverviewActivity
import com.valvara.mobile.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class MoneyInEstimateJobTest : HostedTest() {
    /**
     * Matches on the url's final path segment and returns null once the record is gone, which the
     * delete test waits for.
     */
    private fun estimate(id: Int) = server.records(1, "estimates").firstOrNull { it.get("url").asString.endsWith("/estimates/$id") }

    /** Opens the estimates list from the money-in card and taps the row of [reference]. */
    private fun openEstimate(
        reference: String,
        overview: OverviewActivity = AppHost.logIn(),
        list: Fragment = MoneyInTabSteps.openCard(MoneyInTabSteps.moneyInTab(overview), "Estimates"),
    ): EstimateActivity {
        // The list loads after the card opens, so the row is awaited before it is tapped.
        assertTrue(AppHost.idleUntil { MoneyInTabSteps.viewWithText(list.requireView(), reference) != null })
        MoneyInTabSteps.tap(list.requireView(), reference)
        var activity: EstimateActivity? = null
        assertTrue(AppHost.idleUntil { activity = AppHost.follow(overview, EstimateActivity::class.java)?.get(); activity != null })
        // Loading counts as done only when the reference field holds the tapped reference and the
        // progress view is gone.
        assertTrue(AppHost.idleUntil { field(activity!!, R.id.estimate_reference_field).text.toString() == reference && activity!!.findViewById<View>(R.id.estimate_progress).visibility == View.GONE })
        return activity!!
    }

    /**
     * Each FormField wraps its EditText under form_field_edit_text; this reaches into it by the
     * field's id.
     */
    private fun field(activity: EstimateActivity, id: Int): EditText =
        activity.findViewById<FormField<*>>(id).findViewById(R.id.form_field_edit_text)

    private fun saveAndWait(activity: EstimateActivity, done: () -> Boolean) {
        shadowOf(activity).clickMenuItem(R.id.action_menu_save_form)
        // On timeout the failure message lists every visible text on the screen.
        assertTrue(AppHost.visibleTexts(activity.findViewById(android.R.id.content)).toString(), AppHost.idleUntil(done = done))
    }

    @Test
    fun `a draft estimate from the list refuses a taken reference, then saves its notes, is approved and converted to an invoice`() {
        val activity = openEstimate("EST-002")
        val form = activity.findViewById<android.view.View>(android.R.id.content)

        field(activity, R.id.estimate_reference_field).setText("EST-001")
        // EST-001 is already taken, so the save is refused with the server's message and the
        // stored reference stays EST-002.
        saveAndWait(activity) { AppHost.visibleTexts(form).any { it.contains("has already been taken") } }
        assertEquals("EST-002", estimate(2)!!.get("reference").asString)

        field(activity, R.id.estimate_reference_field).setText("EST-002")
        field(activity, R.id.estimate_notes).setText("Valid for 14 days")
        // Restoring the reference lets the save through, and the poll ends once the notes reach
        // the server.
        saveAndWait(activity) { estimate(2)!!.get("notes")?.asString == "Valid for 14 days" }

        val toolbar = activity.findViewById<androidx.appcompat.widget.Toolbar>(R.id.toolbar)
        // The failure message lists the visible menu titles, in case approve never appears.
        assertTrue((0 until toolbar.menu.size()).map { toolbar.menu.getItem(it) }.filter { it.isVisible }.map { it.title }.toString(),
            AppHost.idleUntil { toolbar.menu.findItem(R.id.estimate_mark_as_approved)?.isVisible == true })
        shadowOf(activity).clickMenuItem(R.id.estimate_mark_as_approved)
        assertTrue(AppHost.idleUntil { estimate(2)!!.get("status").asString == "Approved" })

        assertTrue(AppHost.idleUntil { toolbar.menu.findItem(R.id.estimate_convert_to_invoice)?.isVisible == true })
        shadowOf(activity).clickMenuItem(R.id.estimate_convert_to_invoice)
        var invoice: InvoiceActivity? = null
        assertTrue(AppHost.idleUntil { invoice = AppHost.follow(activity, InvoiceActivity::class.java)?.get(); invoice != null })
        // Status is read once without polling: it must already be Invoiced when the invoice screen
        // has appeared.
        assertEquals("Invoiced", estimate(2)!!.get("status").asString)
        // The created invoice is found by the url stored in the estimate's invoice field, and its
        // first item carries the estimate's description.
        val created = server.records(1, "invoices").single { it.get("url").asString == estimate(2)!!.get("invoice").asString }
        assertEquals("Consultation package", created.getAsJsonArray("invoice_items")[0].asJsonObject.get("description").asString)
    }

    @Test
    fun `an estimate with a project finishes loading each time it is opened`() {
        val overview = AppHost.logIn()
        val list = MoneyInTabSteps.openCard(MoneyInTabSteps.moneyInTab(overview), "Estimates")
        // Opening the same estimate three times from one list checks that loading completes on
        // every visit, not only the first.
        repeat(3) {
            val activity = openEstimate("EST-001", overview, list)
            // A click listener on the send button is the sign awaited here that loading finished.
            assertTrue(AppHost.idleUntil { activity.findViewById<View>(R.id.send_estimate_button).hasOnClickListeners() })
            activity.finish()
        }
    }

    @Test
    fun `a draft estimate is previewed as a PDF and deleted after confirming`() {
        val activity = openEstimate("EST-002")

        shadowOf(activity).clickMenuItem(R.id.estimate_preview)
        var viewer: Intent? = null
        // Preview starts an ACTION_VIEW intent typed application/pdf, and the poll waits for it to
        // be recorded.
        assertTrue(AppHost.idleUntil { viewer = shadowOf(activity.application).nextStartedActivity; viewer != null })
        assertEquals(Intent.ACTION_VIEW, viewer!!.action)
        assertEquals("application/pdf", viewer!!.type)

        shadowOf(activity).clickMenuItem(R.id.estimate_delete)
        // Delete asks for confirmation in an AppCompat AlertDialog, and its positive button
        // confirms.
        val dialog = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        assertNotNull(dialog)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The record leaves the server first, and the screen then finishes.
        assertTrue(AppHost.idleUntil { estimate(2) == null })
        assertTrue(AppHost.idleUntil { activity.isFinishing })
    }
}
