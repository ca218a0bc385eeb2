/*
 * Drives the app from its launcher activity through a login. loginScreen waits until the
 * navigation graph sits on the login destination, and logIn fills the two fields and clicks. Each
 * test then polls with AppHost.idleUntil for the result: an OverviewActivity started from the
 * login screen, or text appearing in the instruction view.
 */
package com.valvara.internal.loginflow

import android.widget.EditText
import android.widget.TextView
import androidx.navigation.Navigation
import com.valvara.internal.AppHost
import com.valvara.internal.HostedTest
import com.valvara.internal.app.FreeAgentApplication
import com.valvara.internal.overview.OverviewActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AppStartTest : HostedTest() {
    private fun loginScreen(): LoginActivity {
        // Fails early if the runner did not start FreeAgentApplication, which the rest of the flow
        // depends on.
        assertTrue(RuntimeEnvironment.getApplication() is FreeAgentApplication)
        val activity = AppHost.launch(LoginActivity::class.java).get()
        val nav = Navigation.findNavController(activity, R.id.nav_host_fragment)
        // Navigation may settle after launch, so the destination is polled rather than read once.
        assertTrue(AppHost.idleUntil { nav.currentDestination?.id == R.id.login })
        return activity
    }

    private fun logIn(activity: LoginActivity, email: String, password: String) {
        activity.findViewById<EditText>(R.id.email).setText(email)
        activity.findViewById<EditText>(R.id.password).setText(password)
        activity.findViewById<TextView>(R.id.loginButton).performClick()
    }

    @Test
    fun `the launcher opens the login screen and a login reaches the overview with its four tabs`() {
        val activity = loginScreen()
        logIn(activity, "alex@northwind.example", "northwind-pass")
        var overview: OverviewActivity? = null
        // The lambda both stores the followed activity and returns whether one was found, so the
        // poll ends as soon as the overview has started.
        assertTrue(AppHost.idleUntil { overview = AppHost.follow(activity, OverviewActivity::class.java)?.get(); overview != null })
        val tabs = overview!!.findViewById<com.google.android.material.bottomnavigation.BottomNavigationView>(com.valvara.mobile.R.id.bottom_navigation)
        // The bottom navigation's menu must hold exactly four items.
        assertEquals(4, tabs.menu.size())
    }

    @Test
    fun `a wrong password shows the server's message on the login screen`() {
        val activity = loginScreen()
        logIn(activity, "alex@northwind.example", "wrong")
        // Only the appearance of some message is checked, not its wording.
        assertTrue(AppHost.idleUntil { activity.findViewById<TextView>(R.id.instruction).text.isNotBlank() })
    }
}
