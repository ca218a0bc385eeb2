/*
 * Walks the security screen's biometric lock through three states using Robolectric's biometric
 * shadows. Without biometrics, the checkbox shows the unsupported message and no timer. With
 * biometrics, ticking the box reveals the lock timer, and saving writes the lock flag and the
 * timeout to shared preferences. Once the lock is on, opening the screen again first raises a
 * biometric prompt: a failed prompt closes the screen and a passed one shows the saved settings.
 * The prompt checks depend on the preferences written by the earlier save.
 */
package com.valvara.internal.navdrawer

import android.content.Context
import android.hardware.biometrics.BiometricManager
import com.valvara.internal.AppHost
import com.valvara.internal.HostedTest
import com.valvara.internal.form.FormCheckbox
import com.valvara.internal.libsecurity.FreeAgentSecurity
import com.valvara.internal.navdrawer.NavDrawerHost.openFromDrawer
import com.valvara.internal.navdrawer.NavDrawerHost.text
import com.valvara.internal.navdrawer.security.SecurityActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowBiometricManager
import org.robolectric.shadows.ShadowBiometricPrompt

@RunWith(RobolectricTestRunner::class)
class NavDrawerSecurityJobTest : HostedTest() {
    @Test
    fun `the biometric lock is offered only with biometrics, is turned on with a timeout, and asks for a fingerprint to reopen`() {
        val app = RuntimeEnvironment.getApplication()
        val overview = AppHost.logIn()

        // No biometrics on the device: the switch is locked with the code's explanation.
        val biometrics = Shadow.extract<ShadowBiometricManager>(app.getSystemService(BiometricManager::class.java))
        biometrics.setCanAuthenticate(false)
        val none = openFromDrawer(overview, R.id.nav_menu_security, SecurityActivity::class.java)
        val noneBox = none.findViewById<FormCheckbox>(R.id.enable_biometric_checkbox)
        assertTrue(AppHost.idleUntil { AppHost.visibleTexts(noneBox).contains(none.getString(R.string.biometric_unsupported)) })
        assertFalse(none.findViewById<android.view.View>(R.id.lock_timer_spinner).isShown)
        // Closed before the next visit, so only one security screen stays live.
        none.finish()

        biometrics.setCanAuthenticate(true)
        val screen = openFromDrawer(overview, R.id.nav_menu_security, SecurityActivity::class.java)
        val box = screen.findViewById<FormCheckbox>(R.id.enable_biometric_checkbox)
        val timer = screen.findViewById<android.view.View>(R.id.lock_timer_spinner)
        // The box starts unchecked, and the timer stays hidden until the box is ticked.
        assertTrue(AppHost.idleUntil { box.isShown && !timer.isShown })
        box.performClick()
        assertTrue(AppHost.idleUntil { timer.isShown })
        NavDrawerHost.pick(screen, timer, "After 5 minutes")
        NavDrawerHost.menu(screen, com.valvara.internal.libform.R.id.action_menu_save_form)
        assertTrue(AppHost.idleUntil { screen.isFinishing })
        val prefs = app.getSharedPreferences(FreeAgentSecurity.PREFERENCES_NAME, Context.MODE_PRIVATE)
        assertTrue(prefs.getBoolean(FreeAgentSecurity.FINGERPRINT_REQUIRED, false))
        // The option After 5 minutes is stored as the integer 5. The defaults false and 0 make a
        // missing key fail these checks.
        assertEquals(5, prefs.getInt(FreeAgentSecurity.FINGERPRINT_TIMEOUT, 0))

        // Reopening asks for the fingerprint: a failed prompt closes the screen, a passed one shows the settings.
        val refused = openFromDrawer(overview, R.id.nav_menu_security, SecurityActivity::class.java)
        assertTrue(AppHost.idleUntil { ShadowBiometricPrompt.getCurrentPrompt() != null })
        // A lockout error counts as a failed prompt, and the screen must finish instead of showing
        // its settings.
        ShadowBiometricPrompt.authenticateCurrentSessionWithError(android.hardware.biometrics.BiometricPrompt.BIOMETRIC_ERROR_LOCKOUT, "Too many attempts")
        assertTrue(AppHost.idleUntil { refused.isFinishing })

        val passed = openFromDrawer(overview, R.id.nav_menu_security, SecurityActivity::class.java)
        assertTrue(AppHost.idleUntil { ShadowBiometricPrompt.getCurrentPrompt() != null })
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully()
        // The prompt clears once it succeeds; the screen must then stay open and show the saved
        // values.
        assertTrue(AppHost.idleUntil { ShadowBiometricPrompt.getCurrentPrompt() == null })
        assertFalse(passed.isFinishing)
        assertTrue(passed.findViewById<FormCheckbox>(R.id.enable_biometric_checkbox).isChecked)
        assertEquals("After 5 minutes", text(passed.findViewById(R.id.lock_timer_spinner)))
    }
}
