/*
 * Follows the consent banner from the banking tab to the bank connections screen. It then checks
 * that the screen's two recyclers split the feeds: the expiring feed is listed as needing
 * attention and the other as active. The click goes to the banner's click_pane child.
 */
package com.valvara.internal.featurebanking

import android.view.View
import com.valvara.internal.AppHost
import com.valvara.internal.HostedTest
import com.valvara.internal.featurebanking.integrations.BankIntegrationsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h1200dp")
class BankingConnectionsJobTest : HostedTest() {
    @Test
    fun `the consent banner opens the bank connections, split into feeds needing attention and active ones`() {
        val overview = AppHost.logIn()
        BankingSteps.openBankingTab(overview)
        overview.findViewById<View>(R.id.consent_banner).findViewById<View>(R.id.click_pane).performClick()

        val feeds = BankingSteps.waitFor(overview, BankIntegrationsActivity::class.java)
        // The connections screen fills after it starts, so the test idles until an active feed's
        // name is on screen before reading either recycler.
        assertTrue(AppHost.idleUntil { AppHost.visibleTexts(feeds.window.decorView).contains("Monzo") })
        val needy = AppHost.visibleTexts(feeds.findViewById(R.id.expired_or_expiring_recycler))
        val active = AppHost.visibleTexts(feeds.findViewById(R.id.active_recycler))
        // containsAll lets rows carry extra texts, and the printed list becomes the failure
        // message.
        assertTrue(needy.toString(), needy.containsAll(listOf("Barclays", "Barclays Open Banking", "Needs attention")))
        assertTrue(active.toString(), active.containsAll(listOf("Monzo", "Monzo Open Banking", "Active")))
    }
}
