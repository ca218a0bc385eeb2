/*
 * Exercises the sales tax periods list and its per-period form for a non-UK company. The list
 * activity is kept as a controller in listScreen so that returnTo can pause and stop it, deliver
 * the period screen's result, then restart and resume it, as happens when a screen started for a
 * result closes. Periods are found by the rate text shown in their rows. Every change is checked
 * against the fake server's sales_tax_periods records for account 7. openPeriod and tapPeriod need
 * the list loaded, and returnTo needs listScreen set by the running test.
 */
package com.valvara.internal.navdrawer

import android.content.DialogInterface
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.valvara.internal.AppHost
import com.valvara.internal.HostedTest
import com.valvara.internal.navdrawer.NavDrawerHost.text
import com.valvara.internal.navdrawer.NavDrawerHost.type
import com.valvara.internal.navdrawer.salestaxes.SalesTaxesActivity
import com.valvara.internal.navdrawer.salestaxes.salestax.SalesTaxActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

@RunWith(RobolectricTestRunner::class)
class NavDrawerSalesTaxJobTest : HostedTest() {
    /**
     * Read again on each call, so calls made before and after a save see different lists.
     */
    private fun periods() = server.records(7, "sales_tax_periods")

    /**
     * Returns only laid-out children, so rows scrolled off screen are not included.
     */
    private fun rows(list: SalesTaxesActivity): List<View> {
        val recycler = list.findViewById<RecyclerView>(R.id.periods_recycler)
        return (0 until recycler.childCount).map { recycler.getChildAt(it) }
    }

    private fun rates(list: SalesTaxesActivity) = rows(list).map { it.findViewById<TextView>(R.id.period_rates).text.toString() }

    /** Opens the period in the list whose rates read [rates], and waits for its form. */
    private fun openPeriod(list: SalesTaxesActivity, rates: String): SalesTaxActivity = tapPeriod(list, rates).let { follow(list) }

    /** Taps the period in the list whose rates read [rates], once the list shows it. */
    private fun tapPeriod(list: SalesTaxesActivity, rates: String) {
        assertTrue(AppHost.idleUntil { rates(list).contains(rates) })
        rows(list).first { it.findViewById<TextView>(R.id.period_rates).text.toString() == rates }.performClick()
    }

    private fun follow(list: SalesTaxesActivity): SalesTaxActivity = period(list).get()

    /** The period screen the list started, once its form shows. */
    private fun period(list: SalesTaxesActivity): ActivityController<SalesTaxActivity> {
        var screen: ActivityController<SalesTaxActivity>? = null
        // Polls until the started intent has become a controller, then until the form's scroll
        // view shows, which means the form is ready.
        assertTrue(AppHost.idleUntil { screen = AppHost.follow(list, SalesTaxActivity::class.java); screen != null })
        assertTrue(AppHost.idleUntil { screen!!.get().findViewById<View>(R.id.content_scroll_view).isShown })
        return screen!!
    }

    /**
     * Set at the start of each test; returnTo reads it.
     */
    private lateinit var listScreen: ActivityController<SalesTaxesActivity>

    /** Brings the list back once the period screen has closed, with its result, as the system does. */
    private fun returnTo(list: SalesTaxesActivity, screen: SalesTaxActivity) {
        assertTrue(AppHost.idleUntil { screen.isFinishing })
        // The list is paused and stopped while the period screen is finishing, then restarted
        // after the result, in the order the system uses.
        listScreen.pause().stop()
        // Robolectric matches the request intent on its target rather than its extras, so a
        // freshly built intent finds the original request. The result code and data are the ones
        // the period screen set.
        shadowOf(list).receiveResult(SalesTaxActivity.createIntent(list, ""), shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
        listScreen.restart().resume()
    }

    private fun save(screen: SalesTaxActivity) = NavDrawerHost.menu(screen, com.valvara.internal.libform.R.id.action_menu_save_form)

    @Test
    fun `a non-UK company lists its sales tax periods, adds one after a nameless try, edits one and deletes one`() {
        listScreen = NavDrawerHost.drawerScreen(AppHost.logIn("pat@maple.example", "maple-pass"), R.id.nav_menu_sales_tax, SalesTaxesActivity::class.java)
        val list = listScreen.get()
        // The two seeded periods must appear in this order.
        assertTrue(AppHost.idleUntil { rates(list) == listOf("6.5%", "6.3%") })

        list.findViewById<FloatingActionButton>(R.id.sales_tax_action_button).performClick()
        val created = follow(list)
        NavDrawerHost.pick(created, created.findViewById(R.id.sales_tax_status), "Registered")
        // The helper takes month 1-12, so 10 is passed as-is.
        NavDrawerHost.chooseDate(created.findViewById(R.id.sales_tax_date), 2026, 10, 1)
        type(created.findViewById(R.id.sales_tax_rate_1), "7")
        // This first save has no name, so the form must show the empty-field error while the
        // server still holds two periods.
        save(created)
        val name = created.findViewById<View>(R.id.sales_tax_name)
        assertTrue(AppHost.idleUntil { AppHost.visibleTexts(name).contains(created.getString(R.string.field_cannot_be_empty)) })
        assertEquals(2, periods().size)
        type(name, "State Sales Tax")
        save(created)
        returnTo(list, created)
        assertEquals(3, periods().size)
        // last() assumes the server appends new records at the end.
        assertEquals("State Sales Tax", periods().last().get("sales_tax_name").asString)
        // The rate typed as 7 is listed with one decimal place, as 7.0%.
        assertTrue(AppHost.idleUntil { rates(list).contains("7.0%") })

        val edited = openPeriod(list, "6.5%")
        assertEquals("Sales Tax", text(edited.findViewById(R.id.sales_tax_name)))
        type(edited.findViewById(R.id.sales_tax_rate_1), "6.75")
        save(edited)
        returnTo(list, edited)
        // compareTo is used instead of equals so that scale does not matter, for example 6.750
        // against 6.75.
        assertEquals(0, periods().single { it.get("effective_date").asString == "2023-01-01" }.get("sales_tax_rate_1").asBigDecimal.compareTo("6.75".toBigDecimal()))

        val deleted = openPeriod(list, "6.8%")
        NavDrawerHost.menu(deleted, R.id.action_menu_delete)
        tapDialogButton(DialogInterface.BUTTON_POSITIVE)
        returnTo(list, deleted)
        // The remaining dates must be exactly 2019-01-01 followed by the last record's date; the
        // next line pins the count at two.
        assertEquals(listOf("2019-01-01", periods().last().get("effective_date").asString), periods().map { it.get("effective_date").asString })
        assertEquals(2, periods().size)
    }

    @Test
    fun `a period's screen recreated after a rotation still edits that period, and a rate with a digit deleted saves what it shows`() {
        listScreen = NavDrawerHost.drawerScreen(AppHost.logIn("pat@maple.example", "maple-pass"), R.id.nav_menu_sales_tax, SalesTaxesActivity::class.java)
        val list = listScreen.get()
        tapPeriod(list, "6.5%")
        // recreate() destroys and rebuilds the activity as a rotation does; the new instance must
        // still load the same period.
        val edited = period(list).recreate().get()
        assertTrue(AppHost.idleUntil { text(edited.findViewById(R.id.sales_tax_name)) == "Sales Tax" })
        val rate = NavDrawerHost.edit(edited.findViewById(R.id.sales_tax_rate_1))
        rate.setText("6.755")
        // Typing 6.755 and then deleting the last character leaves 6.75. The save must store what
        // the field shows, not the text set first.
        rate.text.delete(rate.length() - 1, rate.length())
        save(edited)
        returnTo(list, edited)
        // The count is unchanged, so the edit updated the period instead of adding one.
        assertEquals(2, periods().size)
        assertEquals(0, periods().single { it.get("effective_date").asString == "2023-01-01" }.get("sales_tax_rate_1").asBigDecimal.compareTo("6.75".toBigDecimal()))
    }
}
