/*
 * Drives the logged-in overview against the inherited fake server to check three failures of the
 * Banking tab's first load: an outage, an accounts rebuild and a session that cannot be refreshed.
 * Each test sets the server's state before openBanking, since that click sends the request. It
 * then follows the overview to the screen that should open and checks it.
 */
package com.valvara.internal.overview

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.valvara.internal.AppHost
import com.valvara.internal.HostedTest
import com.valvara.internal.R
import com.valvara.internal.error.ErrorActivity
import com.valvara.internal.libnetwork.data.repoproxy.SessionRepositoryProxy
import com.valvara.internal.loginflow.LoginActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.KoinContextHandler
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class OverviewErrorsJobTest : HostedTest() {
    /** The user opens the Banking tab, whose first load asks the server for the bank accounts. */
    private fun openBanking(overview: OverviewActivity) {
        overview.findViewById<BottomNavigationView>(R.id.bottom_navigation).findViewById<View>(R.id.banking_graph).performClick()
    }

    /**
     * Captures the error screen inside the wait's condition. check throws with "no error screen"
     * when the wait gives up, so a test fails here instead of on a null later.
     */
    private fun errorScreen(overview: OverviewActivity): ErrorActivity {
        var error: ErrorActivity? = null
        check(AppHost.idleUntil { error = AppHost.follow(overview, ErrorActivity::class.java)?.get(); error != null }) { "no error screen" }
        return error!!
    }

    @Test
    fun `a server outage shows the error screen whose button restarts the overview once the server is back`() {
        val overview = AppHost.logIn()
        server.failWith(503)
        openBanking(overview)
        val error = errorScreen(overview)
        assertEquals(error.getString(R.string.free_agent_down_error), error.findViewById<TextView>(R.id.error_body).text.toString())
        assertTrue(error.findViewById<TextView>(R.id.error_detail).text.contains("The service is unavailable at the moment"))

        // The outage is cleared before the retry, so the restarted overview does not meet the 503
        // again.
        server.failWith(null)
        error.findViewById<View>(R.id.error_button).performClick()
        assertTrue(error.isFinishing)
        val restarted = shadowOf(error.application).nextStartedActivity
        assertEquals(OverviewActivity::class.java.name, restarted.component?.className)
        // FLAG_ACTIVITY_CLEAR_TOP closes whatever sits above an overview already in the task, the
        // error screen included, instead of stacking a second overview.
        assertTrue(restarted.flags and Intent.FLAG_ACTIVITY_CLEAR_TOP != 0)
    }

    @Test
    fun `while the accounts are rebuilt the error screen polls the company and returns to the overview when done`() {
        val overview = AppHost.logIn()
        server.rebuildAccounts(1, true)
        openBanking(overview)
        val error = errorScreen(overview)
        assertTrue(AppHost.visibleTexts(error.window.decorView).joinToString().contains("Your accounts are being recalculated."))

        // Still rebuilding: two more polls, five seconds apart, keep the screen up. The tab's other loads, refused
        // too, may open the error screen again; none goes back to the overview.
        repeat(2) { ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS); AppHost.idleUntil(300) { false } }
        // Drains every activity started so far. Any that is not another error screen, such as a
        // return to the overview, fails here.
        assertNull(generateSequence { shadowOf(error.application).nextStartedActivity }.firstOrNull { it.component?.className != ErrorActivity::class.java.name })

        server.rebuildAccounts(1, false)
        var next: Intent? = null
        // Each pass advances the main looper one second so the polling timer can fire, and the
        // wait ends at the first started activity.
        assertTrue(AppHost.idleUntil { ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); next = shadowOf(error.application).nextStartedActivity; next != null })
        assertEquals(OverviewActivity::class.java.name, next!!.component?.className)
        assertTrue(error.isFinishing)
    }

    @Test
    fun `an expired session that cannot be refreshed signs the user out to the login screen`() {
        val overview = AppHost.logIn()
        server.expireAccessTokens()
        // Revoking the refresh tokens as well is what makes the session unrefreshable; with expiry
        // alone, a refresh could still renew it.
        server.revokeRefreshTokens()
        openBanking(overview)
        var login: LoginActivity? = null
        assertTrue(AppHost.idleUntil { login = AppHost.follow(overview, LoginActivity::class.java)?.get(); login != null })
        // FLAG_ACTIVITY_CLEAR_TASK means login replaces the whole task, so Back cannot return to
        // the overview.
        assertTrue(login!!.intent.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
        assertNull(KoinContextHandler.get().get<SessionRepositoryProxy>().session)
    }
}
