/*
 * Goes through an expense's life in the expense form. An edit from its list row is refused while
 * the description is empty, then saved with a new description and amount. A new expense recorded
 * from the FAB gets Auto VAT from its category. The edited expense is then deleted after
 * confirmation. After each step the server's expense records are checked directly, so each step
 * proves what was saved or removed.
 */
package com.valvara.internal.moneyout

import android.content.DialogInterface
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.valvara.internal.AppHost
import com.valvara.internal.HostedTest
import com.valvara.internal.moneyout.expense.ExpenseActivity
import com.valvara.mobile.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.math.BigDecimal

@RunWith(RobolectricTestRunner::class)
class MoneyOutExpenseJobTest : HostedTest() {
    /**
     * Reads the server's expense records afresh on every call, so each check sees the state after
     * the last action.
     */
    private fun expenses() = server.records(1, "expenses")

    @Test
    fun `an expense is edited from its row, refused without a description, recorded from the FAB and deleted`() {
        val overview = AppHost.logIn()
        MoneyOutHost.clickText(MoneyOutHost.openMoneyOutTab(overview), "Expenses")
        val expense = MoneyOutHost.openRow(overview, R.id.expenses_recycler, "Client lunch", ExpenseActivity::class.java)
        val description = MoneyOutHost.field(expense, R.id.expense_description)
        assertTrue(AppHost.idleUntil { description.text.toString() == "Client lunch" })

        description.setText("")
        shadowOf(expense).clickMenuItem(R.id.action_menu_save_form)
        // The condition never holds, so this lets the refused save run for 500 ms before the test
        // checks that nothing was stored.
        AppHost.idleUntil(500) { false }
        assertTrue(AppHost.visibleTexts(expense.findViewById(R.id.expense_description)).contains("This field can't be empty"))
        // Expense 1 still holds its old description, so the refused save sent nothing.
        assertEquals("Client lunch", expenses().first { it.get("url").asString.endsWith("/expenses/1") }.get("description").asString)

        description.setText("Client lunch, Leeds")
        MoneyOutHost.field(expense, R.id.expense_amount).setText("50.00")
        shadowOf(expense).clickMenuItem(R.id.action_menu_save_form)
        assertTrue(AppHost.idleUntil { expense.isFinishing })
        val saved = expenses().first { it.get("url").asString.endsWith("/expenses/1") }
        assertEquals("Client lunch, Leeds", saved.get("description").asString)
        // The 50.00 typed in is stored as gross -50.00, since money out is negative. compareTo
        // ignores scale, so -50.0 would match too.
        assertEquals(0, BigDecimal("-50.00").compareTo(saved.get("gross_value").asBigDecimal))

        // A new expense from the FAB.
        overview.findViewById<View>(R.id.action_button).performClick()
        MoneyOutHost.clickText(overview.findViewById(R.id.fab_menu), "Expense")
        val created = MoneyOutHost.open(overview, ExpenseActivity::class.java)
        val newDescription = MoneyOutHost.field(created, R.id.expense_description)
        // Waits until the new form's content is visible, that is, loaded, before filling its
        // fields.
        assertTrue(AppHost.idleUntil { created.findViewById<View>(R.id.content_scroll_view).visibility == View.VISIBLE })
        created.findViewById<View>(R.id.expense_category).performClick()
        MoneyOutHost.pick(created, "Computer Software")
        newDescription.setText("Drawing tablet driver")
        // A 30.00 gross at Auto should give 5.00 VAT, which means 25.00 net plus 5.00 tax, a 20%
        // rate on the net.
        MoneyOutHost.field(created, R.id.expense_amount).setText("30.00")
        // A new expense's VAT starts at Auto and follows the category's standard rate.
        assertTrue(AppHost.idleUntil { MoneyOutHost.field(created, R.id.expense_first_tax_amount).text.toString() == "£5.00" })
        shadowOf(created).clickMenuItem(R.id.action_menu_save_form)
        assertTrue(AppHost.idleUntil { created.isFinishing })
        // The safe call skips records that have no description member instead of failing on them.
        val added = expenses().first { it.get("description")?.asString == "Drawing tablet driver" }
        assertTrue(added.get("category").asString.endsWith("/new_categories/269"))
        // Like the edit, the 30.00 typed in is stored with a negative sign.
        assertEquals(0, BigDecimal("-30.00").compareTo(added.get("gross_value").asBigDecimal))

        // Deleting the edited one after the confirmation.
        val again = MoneyOutHost.openRow(overview, R.id.expenses_recycler, "Client lunch", ExpenseActivity::class.java)
        // Reopening shows the saved description, so the edit held beyond the closed form.
        assertTrue(AppHost.idleUntil { MoneyOutHost.field(again, R.id.expense_description).text.toString() == "Client lunch, Leeds" })
        shadowOf(again).clickMenuItem(R.id.action_menu_delete)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The form finishes once the confirmed delete has gone through.
        assertTrue(AppHost.idleUntil { again.isFinishing })
        // No record is left for expense 1, while the new expense is not checked here.
        assertTrue(expenses().none { it.get("url").asString.endsWith("/expenses/1") })
    }
}
