/*
 * Logs in as a non-UK company and changes four preferences through selector dialogs, then saves.
 * The date format, time zone and mileage units are checked on the single company record of account
 * 7 on the fake server. The amount input style is checked only by opening a second instance of the
 * screen and reading the field back. Every pick waits for its dialog to close, so the picks run
 * strictly one after another.
 */
package com.valvara.internal.navdrawer

import android.view.View
import com.valvara.internal.AppHost
import com.valvara.internal.HostedTest
import com.valvara.internal.navdrawer.NavDrawerHost.openFromDrawer
import com.valvara.internal.navdrawer.NavDrawerHost.pick
import com.valvara.internal.navdrawer.NavDrawerHost.text
import com.valvara.internal.navdrawer.preferences.activity.PreferencesActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class NavDrawerPreferencesJobTest : HostedTest() {
    @Test
    fun `a non-UK company sets date format, amount style, time zone and mileage units from the drawer`() {
        val overview = AppHost.logIn("pat@maple.example", "maple-pass")
        val screen = openFromDrawer(overview, R.id.nav_menu_preferences, PreferencesActivity::class.java)
        val dateFormat = screen.findViewById<View>(R.id.date_format_field)
        val timeZone = screen.findViewById<View>(R.id.time_zone)
        val mileage = screen.findViewById<View>(R.id.mileage_units)
        // The fields fill in after loading, so the date format is polled before the others are
        // read.
        assertTrue(AppHost.idleUntil { text(dateFormat) == "dd mmm yy" })
        // The time zone field must be shown for this company.
        assertTrue(timeZone.isShown)
        assertEquals("Miles", text(mileage))

        pick(screen, dateFormat, "yyyy-mm-dd")
        pick(screen, screen.findViewById(R.id.amount_input_style_field), "Conventional")
        // The picked label must be saved as the zone id America/Los_Angeles, as checked below.
        pick(screen, timeZone, "Pacific Time (US & Canada) (GMT-08:00)")
        // The label Kilometres is stored as km.
        pick(screen, mileage, "Kilometres")
        NavDrawerHost.menu(screen, com.valvara.internal.libform.R.id.action_menu_save_form)
        assertTrue(AppHost.idleUntil { screen.isFinishing })
        // single also asserts that the account has exactly one company record.
        val company = server.records(7, "company").single()
        assertEquals("yyyy-mm-dd", company.get("short_date_format").asString)
        assertEquals("America/Los_Angeles", company.get("time_zone").asString)
        assertEquals("km", company.get("mileage_units").asString)

        // The amount style is kept on the device: the screen opens with it next time.
        val again = openFromDrawer(overview, R.id.nav_menu_preferences, PreferencesActivity::class.java)
        // The reopened screen loads again, so it is polled until the saved date format shows.
        assertTrue(AppHost.idleUntil { text(again.findViewById(R.id.date_format_field)) == "yyyy-mm-dd" })
        assertEquals("Conventional", text(again.findViewById(R.id.amount_input_style_field)))
    }
}
