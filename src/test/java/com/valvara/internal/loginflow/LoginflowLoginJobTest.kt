/*
 * Covers the login form's own behaviour. That means a saved session skipping the form, the login
 * button's visibility, and refusals for an ended trial and an unfinished company setup. It also
 * covers the forgot-password link and the environment picker. Responses come from the server
 * inherited from HostedTest, whose port appears in the forgot link, and settings and network
 * config are read back from Koin.
 */
package com.valvara.internal.loginflow

import android.content.Intent
import android.view.View
import android.widget.Spinner
import android.widget.TextView
import com.valvara.internal.AppHost
import com.valvara.internal.HostedTest
import com.valvara.internal.libcommonui.setup.Setup
import com.valvara.internal.libnetwork.network.base.NetworkConfigProvider
import com.valvara.internal.overview.OverviewActivity
import com.valvara.internal.preferences.LocalPreferences
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.KoinContextHandler
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LoginflowLoginJobTest : HostedTest() {
    @Test
    fun `a second start with a saved session skips the login form and opens the overview`() {
        // Logs in once through AppHost, leaving a saved session for the second launch.
        AppHost.logIn()
        val again = AppHost.launch(LoginActivity::class.java).get()
        var overview: OverviewActivity? = null
        assertTrue(AppHost.idleUntil { overview = AppHost.follow(again, OverviewActivity::class.java)?.get(); overview != null })
        // The second launch must not land on the login form.
        assertTrue(LoginflowSteps.destination(again) != R.id.login)
    }

    @Test
    fun `the login button shows only once both fields are filled and an ended free trial is refused`() {
        val login = LoginflowSteps.launchTo()
        val button = login.findViewById<TextView>(R.id.loginButton)
        LoginflowSteps.typeCredentials(login, "trial@expired.example", "")
        // With an empty password the button is gone, not just disabled.
        assertEquals(View.GONE, button.visibility)
        LoginflowSteps.typeCredentials(login, "trial@expired.example", "trial-pass")
        assertEquals(View.VISIBLE, button.visibility)
        button.performClick()
        assertTrue(AppHost.idleUntil { LoginflowSteps.message(login).isNotBlank() })
        assertTrue(LoginflowSteps.message(login), LoginflowSteps.message(login).contains("free trial has ended"))
        // After the refusal the button's label is back to "Log in".
        assertEquals("Log in", button.text.toString())
        assertNull(AppHost.follow(login, OverviewActivity::class.java))
    }

    @Test
    fun `a company whose setup is not finished is refused at login`() {
        val login = LoginflowSteps.launchTo()
        LoginflowSteps.typeCredentials(login, "ash@fernhill.example", "fernhill-pass")
        val button = login.findViewById<TextView>(R.id.loginButton)
        button.performClick()
        // Polls until both the message and the restored label are seen, not just the first of
        // them.
        assertTrue(AppHost.idleUntil { LoginflowSteps.message(login).contains("setup is not complete") && button.text.toString() == "Log in" })
        assertNull(AppHost.follow(login, OverviewActivity::class.java))
    }

    @Test
    fun `forgot password opens the browser at the login host's forgot page`() {
        val login = LoginflowSteps.launchTo()
        login.findViewById<TextView>(R.id.forgotPasswordButton).performClick()
        // The browser intent is the next activity Robolectric recorded as started.
        val browser = shadowOf(login.application).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, browser.action)
        // With the Dev setup, the forgot page sits on a login subdomain of the local server's
        // address and port.
        assertEquals("http://login.127.0.0.1:${server.port}/forgot", browser.dataString)
    }

    @Test
    fun `the dev build's environment picker switches the backend the app talks to`() {
        val login = LoginflowSteps.launchTo()
        val spinner = login.findViewById<Spinner>(R.id.setup)
        assertEquals(View.VISIBLE, spinner.visibility)
        // The picker lists four setups in this order and starts on Dev.
        assertEquals(listOf("Production", "Sandbox", "Beta", "Dev"), (0 until spinner.count).map { spinner.getItemAtPosition(it).toString() })
        assertEquals("Dev", spinner.selectedItem.toString())
        spinner.setSelection(1)
        // The outcome of this poll is not asserted; the lines below check the config directly.
        AppHost.idleUntil { KoinContextHandler.get().get<NetworkConfigProvider>().setup == Setup.SANDBOX }
        val config = KoinContextHandler.get().get<NetworkConfigProvider>()
        // Selecting position 1 points the network config at the sandbox API and stores SANDBOX as
        // the dev setup preference.
        assertEquals("https://api.sandbox.example/", config.apiHost)
        assertEquals(Setup.SANDBOX, KoinContextHandler.get().get<LocalPreferences>().devSetup)
        login.findViewById<TextView>(R.id.forgotPasswordButton).performClick()
        // The forgot link follows the same switch, to the sandbox login host.
        assertEquals("https://login.sandbox.example/forgot", shadowOf(login.application).nextStartedActivity.dataString)
    }
}
