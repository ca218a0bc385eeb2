/*
 * Drives the reconnect of an expiring bank feed through its browser round trip. The test opens the
 * feed from the connections screen and starts the connection. It then reads the bank page the app
 * sent to the browser and fetches that page itself to get the redirect back into the app. The
 * redirect reaches the activity as a new VIEW intent between pause and resume, as when a browser
 * returns to the app. A refusal shows an error and leaves the consent expiry five days out;
 * agreeing on the retry finishes the screen with RES_CONNECTED and moves the expiry ninety days
 * out.
 */
package com.valvara.internal.featurebanking

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.Button
import androidx.appcompat.app.AlertDialog
import com.valvara.internal.AppHost
import com.valvara.internal.HostedTest
import com.valvara.internal.featurebanking.integration.BankIntegrationActivity
import com.valvara.internal.featurebanking.integrations.BankIntegrationsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration
import java.time.LocalDate

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h1200dp")
class BankingReconnectJobTest : HostedTest() {
    /** The bank's page the app opened in the browser. */
    private fun browserPage(screen: BankIntegrationActivity): String {
        // Assigned inside the idle lambda, so it is declared outside as a var.
        var opened: Intent? = null
        check(AppHost.idleUntil {
            // Advances the main looper by 200 ms on each poll, so posted work that starts the
            // browser can run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
            // Each call takes the next started intent off Robolectric's queue; intents that are
            // not VIEW are passed over and polling goes on.
            opened = shadowOf(screen.application).nextStartedActivity
            opened?.action == Intent.ACTION_VIEW
        }) { "no browser opened" }
        return opened!!.dataString!!
    }

    /** The user's answer on the bank's page: where the bank then sends the browser back. */
    private fun bankAnswer(page: String): String =
        (URL(page).openConnection() as HttpURLConnection).run {
            // With redirects turned off, the Location header holds the bank's redirect target
            // rather than the page it leads to.
            instanceFollowRedirects = false
            // Only the header is needed, so the connection is closed as soon as it is read.
            getHeaderField("Location").also { disconnect() }
        }

    @Test
    fun `reconnecting a feed that the bank refused can be tried again and then renews the consent`() {
        val overview = AppHost.logIn()
        BankingSteps.openBankingTab(overview)
        overview.findViewById<View>(R.id.consent_banner).findViewById<View>(R.id.click_pane).performClick()
        val feeds = BankingSteps.waitFor(overview, BankIntegrationsActivity::class.java)
        assertTrue(AppHost.idleUntil { AppHost.visibleTexts(feeds.window.decorView).contains("Barclays") })
        BankingSteps.tapText(feeds.findViewById(R.id.expired_or_expiring_recycler), "Barclays")

        val controller = AppHost.follow(feeds, BankIntegrationActivity::class.java)!!
        val screen = controller.get()
        assertTrue(AppHost.idleUntil { AppHost.visibleTexts(screen.window.decorView).contains("Business Current Account") })
        screen.findViewById<Button>(R.id.button_update_connection).performClick()
        screen.findViewById<Button>(R.id.connect_button).performClick()

        // The user refuses on the bank's page; the bank sends the browser back to the app.
        val refused = bankAnswer(browserPage(screen) + "&decision=deny")
        controller.pause()
        // Delivering the redirect between pause and resume matches the activity returning to the
        // foreground with a new intent.
        controller.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse(refused)))
        controller.resume()
        assertTrue(AppHost.idleUntil { AppHost.visibleTexts(screen.window.decorView).contains("Consent was rejected") })
        // After the refusal, the stored consent expiry is still five days from today.
        assertEquals(LocalDate.now().plusDays(5).toString(), server.records(1, "bank_integrations")[0].get("consent_expires_on").asString)

        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        val agreed = bankAnswer(browserPage(screen))
        controller.pause()
        controller.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse(agreed)))
        controller.resume()
        assertTrue(AppHost.idleUntil { screen.isFinishing })
        assertEquals(BankIntegrationActivity.RES_CONNECTED, shadowOf(screen).resultCode)
        // Success moves the stored consent expiry to ninety days from today.
        assertEquals(LocalDate.now().plusDays(90).toString(), server.records(1, "bank_integrations")[0].get("consent_expires_on").asString)
    }
}
