/*
 * Edits the company details opened from the drawer. An empty name is refused on the form and
 * nothing reaches the stored record; then a new name and phone are saved. The untouched town is
 * checked afterwards, so a save that dropped other fields would fail.
 */
package com.valvara.internal.navdrawer

import com.valvara.internal.AppHost
import com.valvara.internal.HostedTest
import com.valvara.internal.navdrawer.NavDrawerHost.openFromDrawer
import com.valvara.internal.navdrawer.NavDrawerHost.text
import com.valvara.internal.navdrawer.NavDrawerHost.type
import com.valvara.internal.navdrawer.company.activity.CompanyDetailsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class NavDrawerCompanyJobTest : HostedTest() {
    @Test
    fun `company details from the drawer refuse an empty name and then save the edited name and phone`() {
        val screen = openFromDrawer(AppHost.logIn(), R.id.nav_menu_company_details, CompanyDetailsActivity::class.java)
        // The screen's view binding gives direct access to the form fields.
        val b = screen.binding
        // Waits for the stored details to load into the form before checking and editing them.
        assertTrue(AppHost.idleUntil { text(b.companyName) == "Northwind Trading Ltd" })
        assertEquals("09876543", text(b.companyRegistration))
        assertEquals("Leeds", text(b.companyTown))

        type(b.companyName, "")
        NavDrawerHost.menu(screen, com.valvara.internal.libform.R.id.action_menu_save_form)
        assertTrue(AppHost.idleUntil { AppHost.visibleTexts(b.companyName).contains(screen.getString(R.string.field_cannot_be_empty)) })
        // The stored name is unchanged, so the empty name never reached the server.
        assertEquals("Northwind Trading Ltd", server.records(1, "company").single().get("name").asString)

        type(b.companyName, "Northwind Trading Group Ltd")
        type(b.companyPhone, "0113 496 0999")
        NavDrawerHost.menu(screen, com.valvara.internal.libform.R.id.action_menu_save_form)
        // The screen finishes once the save succeeds, and from then on the stored record can be
        // read.
        assertTrue(AppHost.idleUntil { screen.isFinishing })
        val company = server.records(1, "company").single()
        assertEquals("Northwind Trading Group Ltd", company.get("name").asString)
        assertEquals("0113 496 0999", company.get("contact_phone").asString)
        assertEquals("Leeds", company.get("town").asString)
    }
}
