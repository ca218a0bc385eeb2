/*
 * Checks that the referral share button starts a chooser wrapping an ACTION_SEND intent, whose
 * plain-text message carries the company's code. The chooser is read from the application's
 * started activities and polled, because the tap may start it only after looper work.
 */
package com.valvara.internal.navdrawer

import android.content.Intent
import android.widget.Button
import com.valvara.internal.AppHost
import com.valvara.internal.HostedTest
import com.valvara.internal.navdrawer.NavDrawerHost.openFromDrawer
import com.valvara.internal.navdrawer.referral.ReferralActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class NavDrawerReferralJobTest : HostedTest() {
    @Test
    fun `the referral screen shares the company's code as plain text through a chooser`() {
        val screen = openFromDrawer(AppHost.logIn(), R.id.nav_menu_share_referral, ReferralActivity::class.java)
        screen.findViewById<Button>(R.id.referral_share_button).performClick()
        val app = shadowOf(RuntimeEnvironment.getApplication())
        var chooser: Intent? = null
        assertTrue(AppHost.idleUntil { chooser = app.nextStartedActivity; chooser != null })
        assertEquals(Intent.ACTION_CHOOSER, chooser!!.action)
        // The real share intent travels inside the chooser as EXTRA_INTENT; the !! fails if it is
        // missing.
        val share = chooser!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, share.action)
        assertEquals("text/plain", share.type)
        assertEquals("Sign up with my referral code northwind to get a discount.", share.getStringExtra(Intent.EXTRA_TEXT))
    }
}
