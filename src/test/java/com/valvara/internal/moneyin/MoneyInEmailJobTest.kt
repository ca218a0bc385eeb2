/*
 * Sends credit note CN-001 by email from its invoice screen, first with a blank body and then with
 * a typed one. It opens EmailActivity from the send menu item and waits for the recipient to load.
 * After each send it checks the server's stored credit note: no _emails after the refused attempt,
 * and exactly one email with the typed body after the accepted one.
 */
package com.valvara.internal.moneyin

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import com.valvara.internal.AppHost
import com.valvara.internal.HostedTest
import com.valvara.internal.moneyin.MoneyInInvoiceSteps.stored
import com.valvara.internal.moneyin.MoneyInInvoiceSteps.withText
import com.valvara.internal.moneyin.email.EmailActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MoneyInEmailJobTest : HostedTest() {
    @Test
    fun `a credit note is emailed with the body typed in the editor, and not with a blank body`() {
        val overview = AppHost.logIn()
        val note = MoneyInInvoiceSteps.openInvoice(overview, "CN-001")
        shadowOf(note).clickMenuItem(R.id.invoice_send)
        var email: EmailActivity? = null
        assertTrue(AppHost.idleUntil { email = AppHost.follow(note, EmailActivity::class.java)?.get(); email != null })
        val screen = email!!
        val form = screen.findViewById<View>(android.R.id.content)
        // The recipient arrives after the screen opens, so the form is polled for it before
        // anything else is read.
        assertTrue(AppHost.idleUntil { withText(form, "tom@brightside.example") != null })
        // Sender and subject come prefilled with the user's address and the note's reference and
        // company.
        assertTrue(AppHost.visibleTexts(form).containsAll(listOf("alex@northwind.example", "Credit Note CN-001 from Northwind Trading Ltd")))

        // The body editor is the first child of the email_invoice_body_html container.
        val body = (screen.findViewById<ViewGroup>(R.id.email_invoice_body_html)).getChildAt(0) as EditText
        // The prefilled body greets the customer by name.
        assertTrue(body.text.toString(), body.text.toString().contains("Hi Brightside Media,"))
        body.setText("")
        shadowOf(screen).clickMenuItem(R.id.action_menu_send_email)
        val blank = screen.getString(R.string.email_error_blank_body)
        assertTrue(AppHost.idleUntil { AppHost.visibleTexts(form).any { it.contains(blank) } })
        // The blank body is refused in the app, so the stored credit note gains no _emails entry.
        assertNull(stored(server, "credit_notes", "CN-001")!!.get("_emails"))

        body.setText("Here is your credit for the late delivery.")
        shadowOf(screen).clickMenuItem(R.id.action_menu_send_email)
        // A successful send finishes the email screen.
        assertTrue(AppHost.idleUntil { screen.isFinishing })
        val sent = stored(server, "credit_notes", "CN-001")!!.getAsJsonArray("_emails").map { it.asJsonObject }
        assertEquals(1, sent.size)
        assertEquals("tom@brightside.example", sent[0].getAsJsonArray("to")[0].asString)
        assertTrue(sent[0].get("body").asString, sent[0].get("body").asString.contains("Here is your credit for the late delivery."))
    }
}
