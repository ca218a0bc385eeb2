/*
 * Covers one contact's life through the contacts screens, plus the actions an existing contact
 * offers. row() and openContact() find a list row by its shown name and follow the click to the
 * contact form, and save() presses the form's save item. The first test creates a contact after a
 * refused save, hands the form's result back to the list by hand, then edits and deletes it. The
 * second registers a call permission and a dialer, then checks the email, call and new-invoice
 * intents.
 */
package com.valvara.internal.navdrawer

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.valvara.internal.AppHost
import com.valvara.internal.HostedTest
import com.valvara.internal.moneyin.create.NewInvoiceableActivity
import com.valvara.internal.navdrawer.NavDrawerHost.openFromDrawer
import com.valvara.internal.navdrawer.NavDrawerHost.text
import com.valvara.internal.navdrawer.NavDrawerHost.type
import com.valvara.internal.navdrawer.contacts.ContactsActivity
import com.valvara.internal.navdrawer.contacts.contact.ContactActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class NavDrawerContactJobTest : HostedTest() {
    private fun contacts() = server.records(1, "contacts")

    private fun row(list: ContactsActivity, name: String): View? {
        // Only the attached child views are searched, so a contact whose row is not laid out gives
        // null.
        val recycler = list.findViewById<RecyclerView>(R.id.contacts_recycler)
        return (0 until recycler.childCount).map { recycler.getChildAt(it) }
            .firstOrNull { it.findViewById<TextView>(R.id.contact_name)?.text?.toString() == name }
    }

    private fun openContact(list: ContactsActivity, name: String): ContactActivity {
        // Waits for the row before clicking, then waits until follow finds the contact form
        // started from the list.
        assertTrue(AppHost.idleUntil { row(list, name) != null })
        row(list, name)!!.performClick()
        var screen: ContactActivity? = null
        // The lambda stores the activity in screen as a side effect, so the value is still there
        // once the wait succeeds.
        assertTrue(AppHost.idleUntil { screen = AppHost.follow(list, ContactActivity::class.java)?.get(); screen != null })
        return screen!!
    }

    private fun save(screen: Activity) = NavDrawerHost.menu(screen, com.valvara.internal.libform.R.id.action_menu_save_form)

    @Test
    fun `a contact is created from the contacts FAB after a nameless try, then edited and deleted`() {
        // drawerScreen returns the activity's controller rather than the activity, which lets the
        // test drive its lifecycle further down.
        val listScreen = NavDrawerHost.drawerScreen(AppHost.logIn(), R.id.nav_menu_contacts, ContactsActivity::class.java)
        val list = listScreen.get()
        assertTrue(AppHost.idleUntil { row(list, "Acme Widgets Ltd") != null })
        list.findViewById<FloatingActionButton>(R.id.action_button).performClick()
        var form: ContactActivity? = null
        assertTrue(AppHost.idleUntil { form = AppHost.follow(list, ContactActivity::class.java)?.get(); form != null })
        val screen = form!!
        val first = screen.findViewById<View>(R.id.contact_first_name)
        assertTrue(AppHost.idleUntil { first.isShown })

        // Only an email: the server wants a name or an organisation and the form shows its answer.
        type(screen.findViewById(R.id.contact_email), "maria@lopez.example")
        save(screen)
        assertTrue(AppHost.idleUntil { AppHost.visibleTexts(screen.window.decorView).any { it.contains("can't be blank") } })
        // Six stored contacts remain, as before, so the refused contact was not created.
        assertEquals(6, contacts().size)

        type(first, "Maria")
        type(screen.findViewById(R.id.contact_last_name), "Lopez")
        save(screen)
        assertTrue(AppHost.idleUntil { screen.isFinishing })
        // single throws if no contact, or more than one, has that first name, so a duplicate save
        // would fail here.
        val created = contacts().single { it.get("first_name")?.asString == "Maria" }
        assertEquals("maria@lopez.example", created.get("email").asString)
        // Back on the list, as the system brings it back with the form's result: the banner and the new contact show.
        listScreen.pause().stop()
        // receiveResult matches this intent against the one the list started for a result to find
        // its request code, so it must be built the same way the list builds it. The result code
        // and data come from the finished form.
        shadowOf(list).receiveResult(ContactActivity.createIntent(list, "new_contact", null), shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
        listScreen.restart().resume()
        // The banner is visible once the result has been handled.
        assertTrue(list.findViewById<View>(R.id.status_view).visibility == View.VISIBLE)

        // With no organisation it is listed by the person's name; opening it and changing the phone number saves it.
        val edit = openContact(list, "Maria Lopez")
        val phone = edit.findViewById<View>(R.id.contact_phone_number)
        assertTrue(AppHost.idleUntil { text(edit.findViewById(R.id.contact_first_name)) == "Maria" })
        type(phone, "0161 555 0100")
        save(edit)
        assertTrue(AppHost.idleUntil { edit.isFinishing })
        // The phone number stored on the record found by first name shows the edit was saved to
        // the same contact.
        assertEquals("0161 555 0100", contacts().single { it.get("first_name")?.asString == "Maria" }.get("phone_number").asString)

        val again = openContact(list, "Maria Lopez")
        assertTrue(AppHost.idleUntil { text(again.findViewById(R.id.contact_phone_number)) == "0161 555 0100" })
        NavDrawerHost.menu(again, com.valvara.internal.libform.R.id.action_menu_delete)
        tapDialogButton(android.content.DialogInterface.BUTTON_POSITIVE)
        assertTrue(AppHost.idleUntil { again.isFinishing })
        // No stored contact has that first name any more, so the delete reached the server.
        assertFalse(contacts().any { it.get("first_name")?.asString == "Maria" })
    }

    @Test
    fun `an existing contact is emailed, called and given a new invoice from its FAB`() {
        val app = RuntimeEnvironment.getApplication()
        // Grants CALL_PHONE and registers a dialer for ACTION_CALL with tel: data, so the package
        // manager in the test has a handler for the call started below.
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE)
        shadowOf(app.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_CALL, Uri.parse("tel:")), ResolveInfo().apply {
            activityInfo = ActivityInfo().apply { packageName = "com.example.dialer"; name = "Dialer" }
        })
        val list = openFromDrawer(AppHost.logIn(), R.id.nav_menu_contacts, ContactsActivity::class.java)
        val screen = openContact(list, "Acme Widgets Ltd")
        assertTrue(AppHost.idleUntil { text(screen.findViewById(R.id.contact_email)) == "jane@acme.example" })

        screen.findViewById<View>(R.id.send_billing_email).performClick()
        // The email goes through a chooser, and the actual send intent rides inside it as
        // EXTRA_INTENT.
        val chooser = shadowOf(app).nextStartedActivity
        val email = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, email.action)
        // The recipient is the billing address, not the contact email shown on the form.
        assertEquals(listOf("accounts@acme.example"), email.getStringArrayExtra(Intent.EXTRA_EMAIL)!!.toList())

        screen.findViewById<View>(R.id.call_phone).performClick()
        var call: Intent? = null
        // nextStartedActivity returns null until an activity has started, so the test loops until
        // the call appears.
        assertTrue(AppHost.idleUntil { call = shadowOf(app).nextStartedActivity; call != null })
        assertEquals(Intent.ACTION_CALL, call!!.action)
        // The number goes into the tel: URI as stored, with its space kept.
        assertEquals("tel:01274 000111", call!!.data.toString())

        screen.findViewById<FloatingActionButton>(R.id.action_button).performClick()
        NavDrawerHost.clickText(screen.findViewById(R.id.fab_menu), screen.getString(R.string.invoice))
        var invoice: Intent? = null
        assertTrue(AppHost.idleUntil { invoice = shadowOf(app).nextStartedActivity; invoice != null })
        assertEquals(NewInvoiceableActivity::class.java.name, invoice!!.component!!.className)
        // The contact extra holds the stored contact's URL, and this check assumes Acme is the
        // first stored record.
        assertEquals(contacts().first().get("url").asString, invoice!!.getStringExtra("contact"))
        // The extra is read as a plain object and compared by its text, so it matches any type
        // that prints as INVOICE.
        assertEquals("INVOICE", invoice!!.extras!!.get("invoiceableType").toString())
    }
}
