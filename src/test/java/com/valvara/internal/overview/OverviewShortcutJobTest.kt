/*
 * Follows a launcher shortcut from a cold start. LoginActivity receives a VIEW intent with a
 * target extra, the user signs in, and the app goes straight to the target's new-item screen
 * instead of the overview. The same login must also publish dynamic shortcuts. One of them is then
 * relaunched with the session already saved, to show it skips both login and overview.
 */
package com.valvara.internal.overview

import android.content.Context
import android.content.Intent
import android.content.pm.ShortcutManager
import android.widget.TextView
import com.valvara.internal.AppHost
import com.valvara.internal.HostedTest
import com.valvara.internal.loginflow.LoginActivity
import com.valvara.internal.loginflow.LoginflowSteps
import com.valvara.internal.moneyin.timeslips.timeslip.TimeslipActivity
import com.valvara.internal.moneyout.expense.ExpenseActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class OverviewShortcutJobTest : HostedTest() {
    @Test
    fun `a launcher shortcut leads through login to its new-item screen and the login publishes the user's shortcuts`() {
        // The target extra names the screen to open after login, and "timeslip" leads to
        // TimeslipActivity.
        val shortcut = Intent(org.robolectric.RuntimeEnvironment.getApplication(), LoginActivity::class.java)
            .setAction(Intent.ACTION_VIEW).putExtra(LoginActivity.INTENT_EXTRA_TARGET, "timeslip")
        val login = LoginflowSteps.launchTo(intent = shortcut)
        LoginflowSteps.typeCredentials(login, "alex@northwind.example", "northwind-pass")
        login.findViewById<TextView>(com.valvara.internal.loginflow.R.id.loginButton).performClick()
        var next: Intent? = null
        assertTrue(AppHost.idleUntil { next = shadowOf(login.application).nextStartedActivity; next != null })
        assertEquals(TimeslipActivity::class.java.name, next!!.component?.className)
        assertTrue(login.isFinishing)

        val published = (login.getSystemService(Context.SHORTCUT_SERVICE) as ShortcutManager).dynamicShortcuts
        // Compared as a set, so the order the shortcuts are published in does not matter.
        assertEquals(setOf("expense", "mileage", "invoice", "timeslip"), published.map { it.id }.toSet())

        // With the session saved, the published mileage shortcut goes straight to its screen.
        val again = AppHost.launch(LoginActivity::class.java, published.first { it.id == "mileage" }.intent).get()
        assertTrue(AppHost.idleUntil { next = shadowOf(again.application).nextStartedActivity; next != null })
        assertEquals(ExpenseActivity::class.java.name, next!!.component?.className)
        assertEquals("mileage", next!!.extras?.getString("type"))
        // A null from follow shows no overview was opened on the way to the expense screen.
        assertNull(AppHost.follow(again, OverviewActivity::class.java))
    }
}
