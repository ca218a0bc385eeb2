/*
 * Exercises a mileage expense end to end through the app's screens, checking each step against the
 * records that the hosted test server stores. mileage() reads the stored expenses and keeps those
 * whose category ends with one fixed path. newClaim() builds a claim through the FAB and returns
 * its stored record, found by description. The steps run in order on shared server state: the
 * refused save, the new York claim, the Bradford deletion, and finally a second claim whose value
 * depends on York's 100 miles already being on record.
 */
package com.valvara.internal.moneyout

import android.content.DialogInterface
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.valvara.internal.AppHost
import com.valvara.internal.HostedTest
import com.valvara.internal.moneyout.expense.ExpenseActivity
import com.valvara.mobile.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.math.BigDecimal

@RunWith(RobolectricTestRunner::class)
class MoneyOutMileageJobTest : HostedTest() {
    /**
     * Keeps only the expenses whose category string ends with that path, and every later check on
     * mileage records goes through this filter.
     */
    private fun mileage() = server.records(1, "expenses").filter { it.get("category").asString.endsWith("/new_categories/249") }

    /** A new car claim from the FAB, as stored. */
    private fun newClaim(overview: android.app.Activity, description: String, miles: String): com.google.gson.JsonObject {
        // Opens the FAB menu and picks "Mileage", then waits for the form's scroll view to become
        // visible before typing. The save counts as done when the activity finishes. The record is
        // then found by description, so each claim needs a description that no other mileage
        // record has, and first() throws if none matches.
        overview.findViewById<View>(R.id.action_button).performClick()
        MoneyOutHost.clickText(overview.findViewById(R.id.fab_menu), "Mileage")
        val created = MoneyOutHost.open(overview, ExpenseActivity::class.java)
        assertTrue(AppHost.idleUntil { created.findViewById<View>(R.id.content_scroll_view).visibility == View.VISIBLE })
        MoneyOutHost.field(created, R.id.expense_description).setText(description)
        MoneyOutHost.field(created, R.id.expense_mileage).setText(miles)
        shadowOf(created).clickMenuItem(R.id.action_menu_save_form)
        assertTrue(AppHost.idleUntil { created.isFinishing })
        return mileage().first { it.get("description").asString == description }
    }

    @Test
    fun `a mileage claim shows its journey in miles, is refused without a distance, is recorded from the FAB and deleted`() {
        val overview = AppHost.logIn()
        MoneyOutHost.clickText(MoneyOutHost.openMoneyOutTab(overview), "Expenses")
        val claim = MoneyOutHost.openRow(overview, R.id.expenses_recycler, "Client visit, Bradford", ExpenseActivity::class.java)
        val distance = MoneyOutHost.field(claim, R.id.expense_mileage)
        // The form fills in its values after it opens, so the test waits for the stored 84 to
        // appear before it reads the other fields.
        assertTrue(AppHost.idleUntil { distance.text.toString() == "84" })
        val shown = AppHost.visibleTexts(claim.findViewById(R.id.expense_form_container))
        assertTrue(shown.toString(), shown.containsAll(listOf("Journey description", "Client visit, Bradford", "Vehicle type", "Car", "Distance (miles)", "Reclaim mileage")))

        // No distance: the code's message, and nothing saved.
        distance.setText("")
        shadowOf(claim).clickMenuItem(R.id.action_menu_save_form)
        // The condition is never true, so this only runs the main loop for its full limit of 500,
        // which gives the refused save time to show its message; the returned false is ignored.
        AppHost.idleUntil(500) { false }
        assertTrue(AppHost.visibleTexts(claim.findViewById(R.id.expense_mileage)).contains("This field can't be empty"))
        // compareTo is used rather than equals because BigDecimal.equals also compares scale, so
        // 84 and 84.00 would differ. The stored value still being 84 shows that nothing was saved.
        assertEquals(0, BigDecimal("84").compareTo(mileage().single().get("mileage").asBigDecimal))

        // A new claim from the FAB: 100 miles at the car's basic rate.
        claim.finish()
        val added = newClaim(overview, "Site visit, York", "100")
        assertEquals(0, BigDecimal("100").compareTo(added.get("mileage").asBigDecimal))
        // 100 miles at 0.45 gives 45.00, which is stored as a negative amount.
        assertEquals(0, BigDecimal("-45.00").compareTo(added.get("gross_value").asBigDecimal))

        // The Bradford claim is deleted after the confirmation.
        val again = MoneyOutHost.openRow(overview, R.id.expenses_recycler, "Client visit, Bradford", ExpenseActivity::class.java)
        // Waits for the reopened form to load before deleting, so the delete acts on the loaded
        // claim.
        assertTrue(AppHost.idleUntil { MoneyOutHost.field(again, R.id.expense_mileage).text.toString() == "84" })
        shadowOf(again).clickMenuItem(R.id.action_menu_delete)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        assertTrue(AppHost.idleUntil { again.isFinishing })
        // Only York is left among the mileage records, so Bradford's record is gone from the
        // server.
        assertEquals(listOf("Site visit, York"), mileage().map { it.get("description").asString })

        // After York's 100 miles this tax year, 9,900 more at 45p and the 50 past 10,000 at 25p.
        assertEquals(0, BigDecimal("-4467.50").compareTo(newClaim(overview, "Depot run, Inverness", "9950").get("gross_value").asBigDecimal))
    }
}
