/*
 * Registers a UK company for VAT from the drawer over two visits. The first visit saves the status
 * Registration applied for, where the registration number field stays hidden. The second visit
 * moves to Registered, which shows the number and basis fields. It refuses to save while the
 * number is empty, then saves once one is typed. Each save is checked on the fake server's single
 * company record for account 2, which stores the status in a title-cased form.
 */
package com.valvara.internal.navdrawer

import android.view.View
import com.valvara.internal.AppHost
import com.valvara.internal.HostedTest
import com.valvara.internal.navdrawer.NavDrawerHost.openFromDrawer
import com.valvara.internal.navdrawer.NavDrawerHost.text
import com.valvara.internal.navdrawer.NavDrawerHost.type
import com.valvara.internal.navdrawer.vatregistration.VatActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class NavDrawerVatJobTest : HostedTest() {
    @Test
    fun `a UK company registers for VAT from the drawer once the registration number is given`() {
        val overview = AppHost.logIn("kim@harbour.example", "harbour-pass")
        val applying = openFromDrawer(overview, R.id.nav_menu_vat_registration, VatActivity::class.java)
        assertTrue(AppHost.idleUntil { text(applying.findViewById(R.id.vat_status)) == "Not registered" })
        // A company that is not registered has no number to enter, so the field is hidden.
        assertFalse(applying.findViewById<View>(R.id.vat_registration_number).isShown)

        // Registration applied for files no VAT return, so registering later leaves the details open.
        NavDrawerHost.pick(applying, applying.findViewById(R.id.vat_status), "Registration applied for")
        NavDrawerHost.menu(applying, com.valvara.internal.libform.R.id.action_menu_save_form)
        // Waits for both the stored status and the progress indicator to clear before the screen
        // is opened a second time.
        assertTrue(AppHost.idleUntil {
            server.records(2, "company").single().get("sales_tax_registration_status").asString == "Registration Applied For" &&
                !applying.findViewById<View>(R.id.vat_registration_progress).isShown
        })
        val screen = openFromDrawer(overview, R.id.nav_menu_vat_registration, VatActivity::class.java)
        val status = screen.findViewById<View>(R.id.vat_status)
        val number = screen.findViewById<View>(R.id.vat_registration_number)
        assertTrue(AppHost.idleUntil { text(status) == "Registration applied for" })

        NavDrawerHost.pick(screen, status, "Registered")
        assertTrue(number.isShown)
        // The number field must also accept input on this visit, not only be visible.
        assertTrue(NavDrawerHost.edit(number).isEnabled)
        assertTrue(screen.findViewById<View>(R.id.vat_basis).isShown)
        NavDrawerHost.menu(screen, com.valvara.internal.libform.R.id.action_menu_save_form)
        assertTrue(AppHost.idleUntil { AppHost.visibleTexts(number).contains(screen.getString(R.string.field_cannot_be_empty)) })
        // The refused save left the stored status untouched.
        assertEquals("Registration Applied For", server.records(2, "company").single().get("sales_tax_registration_status").asString)

        type(number, "GB987654321")
        NavDrawerHost.menu(screen, com.valvara.internal.libform.R.id.action_menu_save_form)
        assertTrue(AppHost.idleUntil { server.records(2, "company").single().get("sales_tax_registration_status").asString == "Registered" })
        // The number is stored exactly as typed.
        assertEquals("GB987654321", server.records(2, "company").single().get("sales_tax_registration_number").asString)
    }
}
