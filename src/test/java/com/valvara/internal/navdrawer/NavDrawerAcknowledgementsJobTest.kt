/*
 * Checks that the link in the navigation drawer's footer opens the acknowledgements screen with
 * the expected text and title. The footer is the action view of a drawer menu item. The link is
 * clicked only once its click listener has been attached.
 */
package com.valvara.internal.navdrawer

import android.widget.TextView
import com.google.android.material.navigation.NavigationView
import com.valvara.internal.AppHost
import com.valvara.internal.HostedTest
import com.valvara.internal.navdrawer.acknowledgements.activity.AcknowledgementsActivity
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class NavDrawerAcknowledgementsJobTest : HostedTest() {
    @Test
    fun `the drawer footer link opens the acknowledgements`() {
        val overview = AppHost.logIn()
        val drawer = overview.findViewById<NavigationView>(com.valvara.mobile.R.id.overview_drawer)
        // The !! throws if the footer item has no action view, which fails the test at once.
        val footer = drawer.menu.findItem(R.id.nav_menu_footer).actionView!!
        val link = footer.findViewById<TextView>(R.id.acknowledgements_link)
        assertTrue(AppHost.idleUntil { link.hasOnClickListeners() })
        link.performClick()
        // follow returns null when the activity was not started, and assertNotNull below reports
        // that case.
        val screen = AppHost.follow(overview, AcknowledgementsActivity::class.java)?.get()
        assertNotNull(screen)
        val text = screen!!.findViewById<TextView>(R.id.text_container).text.toString()
        assertTrue(text, text.startsWith("Open source software") && text.contains("Koin"))
        assertTrue(screen.title == screen.getString(R.string.acknowledgments_title))
    }
}
