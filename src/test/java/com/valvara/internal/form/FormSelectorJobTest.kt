/*
 * Tests the selector dialog that form fields use to pick a contact or a project. openBill logs in,
 * opens a bill from the Bills list and waits until its reference field is filled, so each test
 * that uses it starts on a loaded form. In the creation tests the selector starts a form for a
 * result. The test builds that form from the started intent, fills and saves it, and hands its
 * result code and intent back to the first screen, which must then show the new item picked. The
 * search test checks that the list filters and that the picked contact is the one saved on the
 * server.
 */
package com.valvara.internal.form

import android.view.View
import android.widget.EditText
import com.valvara.internal.AppHost
import com.valvara.internal.HostedTest
import com.valvara.internal.moneyout.MoneyOutHost
import com.valvara.internal.moneyout.openRow
import com.valvara.internal.moneyout.field
import com.valvara.internal.moneyout.pick
import com.valvara.internal.moneyout.search
import com.valvara.internal.form.selector.SelectorDialogFragment
import com.valvara.internal.moneyin.project.ProjectActivity
import com.valvara.internal.moneyout.bill.BillActivity
import com.valvara.internal.moneyout.expense.ExpenseActivity
import com.valvara.internal.navdrawer.NavDrawerHost
import com.valvara.internal.navdrawer.contacts.contact.ContactActivity
import com.valvara.mobile.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class FormSelectorJobTest : HostedTest() {
    private fun openBill(): BillActivity {
        val overview = AppHost.logIn()
        MoneyOutHost.clickText(MoneyOutHost.openMoneyOutTab(overview), "Bills")
        val bill = MoneyOutHost.openRow(overview, R.id.bills_recycler, "CH-2291", BillActivity::class.java)
        // The reference field showing the row's reference means the bill's data has loaded.
        assertTrue(AppHost.idleUntil { MoneyOutHost.field(bill, R.id.bill_form_reference).text.toString() == "CH-2291" })
        return bill
    }

    @Test
    fun `a contact created from the contact field's button comes back picked`() {
        val bill = openBill()
        bill.findViewById<View>(R.id.bill_form_select_contact).performClick()
        // The dialog's view is looked up afresh on each call, since it exists only once the
        // fragment is added; singleOrNull gives null while no selector is shown.
        val dialog = { bill.supportFragmentManager.fragments.filterIsInstance<SelectorDialogFragment<*>>().singleOrNull()?.view }
        // Waits until the create button is actually on screen, not just present, before clicking
        // it.
        assertTrue(AppHost.idleUntil { dialog()?.findViewById<View>(R.id.create_item_fab)?.isShown == true })
        dialog()!!.findViewById<View>(R.id.create_item_fab).performClick()
        val started = shadowOf(bill).nextStartedActivityForResult
        assertEquals(ContactActivity::class.java.name, started.intent.component!!.className)
        // The contact form is built from the same intent the bill started, so it sees the extras
        // the selector passed.
        val form = Robolectric.buildActivity(ContactActivity::class.java, started.intent).setup().get()
        assertTrue(AppHost.idleUntil { form.findViewById<View>(R.id.contact_organisation).isShown })
        NavDrawerHost.type(form.findViewById(R.id.contact_organisation), "Lopez Studio")
        // The save item comes from the form library's resources, not the app's.
        shadowOf(form).clickMenuItem(com.valvara.internal.libform.R.id.action_menu_save_form)
        assertTrue(AppHost.idleUntil { form.isFinishing })

        // The form's result is handed back under the started intent, so the bill treats it as the
        // answer to its request.
        shadowOf(bill).receiveResult(started.intent, shadowOf(form).resultCode, shadowOf(form).resultIntent)
        assertTrue(AppHost.idleUntil { MoneyOutHost.field(bill, R.id.bill_form_select_contact).text.toString() == "Lopez Studio" })
    }

    @Test
    fun `a project created from the project link's Add comes back picked`() {
        val overview = AppHost.logIn()
        MoneyOutHost.clickText(MoneyOutHost.openMoneyOutTab(overview), "Expenses")
        val expense = MoneyOutHost.openRow(overview, R.id.expenses_recycler, "Client lunch", ExpenseActivity::class.java)
        assertTrue(AppHost.idleUntil { MoneyOutHost.field(expense, R.id.expense_description).text.toString() == "Client lunch" })
        expense.findViewById<View>(R.id.expense_link_project).performClick()
        val dialog = { expense.supportFragmentManager.fragments.filterIsInstance<SelectorDialogFragment<*>>().singleOrNull()?.view }
        assertTrue(AppHost.idleUntil { dialog() != null })
        // The Add entry is an action view on the toolbar menu, so the view itself is clicked
        // rather than the menu item.
        dialog()!!.findViewById<androidx.appcompat.widget.Toolbar>(R.id.dialog_toolbar).menu.findItem(R.id.add).actionView!!.performClick()
        val started = shadowOf(expense).nextStartedActivityForResult
        assertEquals(ProjectActivity::class.java.name, started.intent.component!!.className)
        val form = Robolectric.buildActivity(ProjectActivity::class.java, started.intent).setup().get()
        // The create button gets its listener only after the form finishes setting up.
        assertTrue(AppHost.idleUntil { form.findViewById<View>(R.id.create_project_button).hasOnClickListeners() })
        // The contact field must not show the word null before a contact is chosen, and the
        // failure message lists its texts.
        assertFalse(AppHost.visibleTexts(form.findViewById(R.id.project_contact)).toString(), AppHost.visibleTexts(form.findViewById(R.id.project_contact)).any { "null" in it })
        NavDrawerHost.pick(form, form.findViewById(R.id.project_contact), "Acme Widgets Ltd")
        NavDrawerHost.type(form.findViewById(R.id.project_name), "Kitchen refit")
        form.findViewById<View>(R.id.create_project_button).performClick()
        assertTrue(AppHost.idleUntil { form.isFinishing })

        shadowOf(expense).receiveResult(started.intent, shadowOf(form).resultCode, shadowOf(form).resultIntent)
        // The link reads To, then the contact, a colon and the project name.
        assertTrue(AppHost.idleUntil { AppHost.visibleTexts(expense.findViewById(R.id.expense_link_project)).contains("To Acme Widgets Ltd: Kitchen refit") })
    }

    @Test
    fun `the contact field opens a searchable list of active contacts and the picked one is saved with the bill`() {
        val bill = openBill()

        bill.findViewById<View>(R.id.bill_form_select_contact).performClick()
        // single fails unless exactly one selector is open.
        val dialog = { bill.supportFragmentManager.fragments.filterIsInstance<SelectorDialogFragment<*>>().single().requireView() }
        val rows = { AppHost.visibleTexts(dialog().findViewById(R.id.selector_recycler)) }
        // Waiting for all the active contacts means the list has loaded, so a hidden contact's
        // absence afterwards is meaningful and not just a load still in progress.
        assertTrue(AppHost.idleUntil { rows().containsAll(listOf("Acme Widgets Ltd", "Brightside Media", "Office Supplies Co", "CloudHost plc")) })
        // Hidden contacts are not offered.
        assertFalse(rows().contains("Old Client Ltd"))
        // Contacts can be created from here (level 8).
        assertEquals(View.VISIBLE, dialog().findViewById<View>(R.id.create_item_fab).visibility)

        val search = dialog().findViewById<EditText>(R.id.search_bar_edit_text)
        // A search that matches nothing shows the empty-list message.
        MoneyOutHost.search(search, "zzz")
        assertTrue(AppHost.idleUntil { AppHost.visibleTexts(dialog().findViewById(R.id.selector_empty_list_message)).contains("No contacts match your search.") })

        MoneyOutHost.search(search, "office")
        // Waits until the refresh view is back in view and the list is narrowed to the match.
        assertTrue(AppHost.idleUntil { dialog().findViewById<View>(R.id.swipe_refresh).isShown && rows().contains("Office Supplies Co") && !rows().contains("Acme Widgets Ltd") })
        MoneyOutHost.pick(bill, "Office Supplies Co")
        // Picking closes the dialog before the field is read.
        assertTrue(AppHost.idleUntil { bill.supportFragmentManager.fragments.none { it is SelectorDialogFragment<*> } })
        assertEquals("Office Supplies Co", MoneyOutHost.field(bill, R.id.bill_form_select_contact).text.toString())

        shadowOf(bill).clickMenuItem(R.id.action_menu_save_form)
        assertTrue(AppHost.idleUntil { bill.isFinishing })
        val saved = server.records(1, "bills").first { it.get("url").asString.endsWith("/bills/2") }
        // The saved bill links the picked contact by its URL, which ends in /contacts/4.
        assertTrue(saved.get("contact").asString.endsWith("/contacts/4"))
    }
}
