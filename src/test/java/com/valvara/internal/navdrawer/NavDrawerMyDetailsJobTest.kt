/*
 * Opens the my-details screen from the drawer and checks a two-step save. First, a malformed email
 * is refused on the form and nothing reaches the server. Then the corrected fields are saved and
 * the screen closes. The values are read back from the fake server's users records for account 1.
 */
package com.valvara.internal.navdrawer

import android.view.View
import com.valvara.internal.AppHost
import com.valvara.internal.HostedTest
import com.valvara.internal.navdrawer.NavDrawerHost.openFromDrawer
import com.valvara.internal.navdrawer.NavDrawerHost.text
import com.valvara.internal.navdrawer.NavDrawerHost.type
import com.valvara.internal.navdrawer.mydetails.activity.MyDetailsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class NavDrawerMyDetailsJobTest : HostedTest() {
    @Test
    fun `my details from the drawer refuse a malformed email and then save the new last name and email`() {
        val screen = openFromDrawer(AppHost.logIn(), R.id.nav_menu_my_details, MyDetailsActivity::class.java)
        val first = screen.findViewById<View>(R.id.first_name_field)
        val last = screen.findViewById<View>(R.id.last_name_field)
        val email = screen.findViewById<View>(R.id.email_field)
        // The fields fill in after loading, so the first is polled; the others are read once it
        // has arrived.
        assertTrue(AppHost.idleUntil { text(first) == "Alex" })
        assertEquals("Morgan", text(last))
        assertEquals("alex@northwind.example", text(email))

        // With no @ sign the email check must fail.
        type(email, "alex.northwind.example")
        NavDrawerHost.menu(screen, com.valvara.internal.libform.R.id.action_menu_save_form)
        assertTrue(AppHost.idleUntil { AppHost.visibleTexts(email).contains(screen.getString(com.valvara.internal.libform.R.string.field_not_an_email_address)) })
        // The stored email is unchanged, which shows that the refused save sent nothing.
        assertEquals("alex@northwind.example", server.records(1, "users").first().get("email").asString)

        type(last, "Morgan-Reid")
        type(email, "alex.morgan@northwind.example")
        NavDrawerHost.menu(screen, com.valvara.internal.libform.R.id.action_menu_save_form)
        // A successful save finishes the activity. The untouched first name must survive the
        // update.
        assertTrue(AppHost.idleUntil { screen.isFinishing })
        val me = server.records(1, "users").first()
        assertEquals("Alex", me.get("first_name").asString)
        assertEquals("Morgan-Reid", me.get("last_name").asString)
        assertEquals("alex.morgan@northwind.example", me.get("email").asString)
    }
}
