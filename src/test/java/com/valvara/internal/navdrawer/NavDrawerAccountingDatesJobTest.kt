/*
 * Drives the accounting dates screen opened from the drawer, checking one save the server refuses
 * and one it accepts. Dates are set through chooseDate with a 1-based month: choosing 2020, 1, 6
 * stores "2020-01-06". The screen displays dates as day, short month and two-digit year.
 */
package com.valvara.internal.navdrawer

import android.view.View
import com.valvara.internal.AppHost
import com.valvara.internal.HostedTest
import com.valvara.internal.navdrawer.NavDrawerHost.chooseDate
import com.valvara.internal.navdrawer.NavDrawerHost.openFromDrawer
import com.valvara.internal.navdrawer.NavDrawerHost.text
import com.valvara.internal.navdrawer.accounting.activity.AccountingDatesActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class NavDrawerAccountingDatesJobTest : HostedTest() {
    private fun company() = server.records(1, "company").single()

    @Test
    fun `accounting dates from the drawer keep a locked start date and save a new start date in the app`() {
        val overview = AppHost.logIn()
        val screen = openFromDrawer(overview, R.id.nav_menu_accounting_dates, AccountingDatesActivity::class.java)
        val start = screen.findViewById<View>(R.id.company_start_date_field)
        val appStart = screen.findViewById<View>(R.id.freeagent_start_field)
        // Waits for the loaded start date before acting, since the fields fill in after the screen
        // opens.
        assertTrue(AppHost.idleUntil { text(start) == "01 Apr 19" })
        assertEquals("31 Mar 20", text(screen.findViewById(R.id.first_accounting_year_end_field)))

        // The company start date is locked at the server: the form shows its refusal.
        chooseDate(start, 2019, 5, 1)
        NavDrawerHost.menu(screen, com.valvara.internal.libform.R.id.action_menu_save_form)
        assertTrue(AppHost.idleUntil { AppHost.visibleTexts(screen.window.decorView).contains("This could not be saved: Company start date can't be changed") })
        // The refusal leaves the stored start date as it was.
        assertEquals("2019-04-01", company().get("company_start_date").asString)

        // Puts the start date back to its stored value, so the next save is not refused for it
        // again.
        chooseDate(start, 2019, 4, 1)
        chooseDate(appStart, 2020, 1, 6)
        NavDrawerHost.menu(screen, com.valvara.internal.libform.R.id.action_menu_save_form)
        assertTrue(AppHost.idleUntil { company().get("freeagent_start_date").asString == "2020-01-06" })
        assertEquals("2019-04-01", company().get("company_start_date").asString)

        // The trading start date was sent blank (unchanged); reopened, the screen loads the saved dates.
        assertTrue(AppHost.idleUntil { !screen.findViewById<View>(R.id.progress).isShown })
        val again = openFromDrawer(overview, R.id.nav_menu_accounting_dates, AccountingDatesActivity::class.java)
        // The reopened screen reads the date back from the server and shows 6 January 2020 in its
        // own format.
        assertTrue(AppHost.idleUntil { text(again.findViewById(R.id.freeagent_start_field)) == "06 Jan 20" })
    }
}
