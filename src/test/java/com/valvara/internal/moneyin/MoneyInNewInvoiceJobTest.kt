/*
 * Creates an invoice from the money-in tab's floating action button as a user would. The
 * new-invoice screen is reached through the FAB menu, and a contact is picked from a selector
 * dialog. A project is created on a separate screen along the way. The project screen's result is
 * handed back to the new-invoice screen by hand, and the create button then opens the invoice
 * screen. The new invoice and project are checked in the stub server's records for company 1.
 */
package com.valvara.internal.moneyin

import android.app.Activity
import android.view.View
import android.widget.Button
import androidx.fragment.app.DialogFragment
import com.valvara.internal.AppHost
import com.valvara.internal.HostedTest
import com.valvara.internal.moneyin.MoneyInInvoiceSteps.tap
import com.valvara.internal.moneyin.MoneyInInvoiceSteps.type
import com.valvara.internal.moneyin.create.NewInvoiceableActivity
import com.valvara.internal.moneyin.invoices.invoice.InvoiceActivity
import com.valvara.internal.moneyin.project.ProjectActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MoneyInNewInvoiceJobTest : HostedTest() {
    @Test
    fun `an invoice is created from the money-in FAB for a chosen contact with a project created on the way`() {
        val overview = AppHost.logIn()
        MoneyInInvoiceSteps.openMoneyIn(overview)
        overview.findViewById<View>(com.valvara.mobile.R.id.action_button).performClick()
        tap(overview.findViewById(com.valvara.mobile.R.id.fab_menu), "Invoice")
        var create: NewInvoiceableActivity? = null
        assertTrue(AppHost.idleUntil { create = AppHost.follow(overview, NewInvoiceableActivity::class.java)?.get(); create != null })
        val screen = create!!
        val createButton = screen.findViewById<Button>(R.id.create_invoice_button)
        // The contact field becomes visible only once the screen has loaded.
        assertTrue(AppHost.idleUntil { screen.findViewById<View>(R.id.new_invoice_contact).visibility == View.VISIBLE })
        // No contact chosen yet: the invoice can't be created.
        assertFalse(createButton.isEnabled)

        screen.findViewById<View>(R.id.new_invoice_contact).performClick()
        // Gives the selector dialog 500 ms to appear before it is looked up by its tag.
        AppHost.idleUntil(500) { false }
        val dialog = screen.supportFragmentManager.findFragmentByTag("SelectorDialog") as DialogFragment
        // The dialog draws in its own window, so its options are searched from that window's decor
        // view, not the activity's content.
        tap(dialog.dialog!!.window!!.decorView, "Brightside Media")
        assertTrue(AppHost.idleUntil { createButton.isEnabled })
        val content = screen.findViewById<View>(android.R.id.content)

        // Brightside Media has no active project: one is created from here.
        tap(content, screen.getString(R.string.create_project))
        var project: ProjectActivity? = null
        assertTrue(AppHost.idleUntil { project = AppHost.follow(screen, ProjectActivity::class.java)?.get(); project != null })
        val projectScreen = project!!
        // A click listener on the create button marks the project form as ready.
        assertTrue(AppHost.idleUntil { projectScreen.findViewById<View>(R.id.create_project_button)?.hasOnClickListeners() == true })
        type(projectScreen.findViewById(R.id.project_name), "Autumn campaign")
        projectScreen.findViewById<View>(R.id.create_project_button).performClick()
        assertTrue(AppHost.idleUntil { projectScreen.isFinishing })
        // The finished project screen's result code and intent go to the new-invoice screen
        // through receiveResult. They are paired with the intent that screen started for a result,
        // as a returning activity result would be.
        shadowOf(screen).receiveResult(shadowOf(screen).nextStartedActivityForResult.intent, shadowOf(projectScreen).resultCode, shadowOf(projectScreen).resultIntent)
        assertTrue(AppHost.idleUntil { MoneyInInvoiceSteps.withText(content, "Autumn campaign") != null })

        createButton.performClick()
        var invoice: InvoiceActivity? = null
        assertTrue(AppHost.idleUntil { invoice = AppHost.follow(screen, InvoiceActivity::class.java)?.get(); invoice != null })
        // Creating opens the invoice screen and closes the new-invoice screen.
        assertTrue(screen.isFinishing)
        // last is used because the newest records are the ones just created.
        val created = server.records(1, "invoices").last()
        val newProject = server.records(1, "projects").last()
        assertEquals("Autumn campaign", newProject.get("name").asString)
        // Expected values: reference 005 as the next after 004, 30-day terms, and the new
        // project's URL as the link.
        assertEquals(listOf("005", "30", newProject.get("url").asString), listOf("reference", "payment_terms_in_days", "project").map { created.get(it).asString })
        // The chosen contact is stored as contact 2.
        assertTrue(created.get("contact").asString.endsWith("/contacts/2"))
        assertTrue(AppHost.idleUntil { MoneyInInvoiceSteps.shown(invoice!!).containsAll(listOf("Brightside Media", "Autumn campaign", "005")) })
    }
}
