/*
 * Follows the two login branches that pass through an extra screen after the credentials: the
 * accounts list for a user of several companies, and two-factor verification. Each test uses
 * LoginflowSteps to launch and type, then polls with AppHost.idleUntil until navigation reaches
 * the expected destination. It then works that screen's views directly and finally reads the
 * chosen company from the SessionRepositoryProxy held in Koin.
 */
package com.valvara.internal.loginflow

import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.valvara.internal.AppHost
import com.valvara.internal.HostedTest
import com.valvara.internal.libnetwork.data.repoproxy.SessionRepositoryProxy
import com.valvara.internal.overview.OverviewActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.KoinContextHandler
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h1200dp")
class LoginflowAccountsJobTest : HostedTest() {
    /**
     * Reads the RecyclerView's attached children in layout order, not the adapter's items, so only
     * rows already laid out are seen.
     */
    private fun rows(list: RecyclerView) = (0 until list.childCount).map { list.getChildAt(it) }

    private fun companyNames(list: RecyclerView) = rows(list).map { it.findViewById<TextView>(R.id.companyName).text.toString() }

    @Test
    fun `a user of several companies picks one from the list, an ended trial is taken off it`() {
        val login = LoginflowSteps.launchTo()
        LoginflowSteps.typeCredentials(login, "sam@multi.example", "multi-pass")
        login.findViewById<TextView>(R.id.loginButton).performClick()
        assertTrue(AppHost.idleUntil { LoginflowSteps.destination(login) == R.id.accounts })
        val list = login.findViewById<RecyclerView>(R.id.accountsListRecycler)
        // Each poll also lets a frame pass, so the list lays out its rows before childCount is
        // read.
        assertTrue(AppHost.idleUntil { LoginflowSteps.frame(); list.childCount == 3 })
        assertEquals(listOf("Harbour Design Ltd", "Sam Lee Consulting", "Sam's Old Shop"), companyNames(list))

        // The third row is the ended trial. Clicking it shows a message and removes the row
        // instead of logging in.
        rows(list)[2].performClick()
        assertTrue(LoginflowSteps.message(login).contains("free trial has ended"))
        // The list must be shown again with two rows, and no overview has started.
        assertTrue(AppHost.idleUntil { LoginflowSteps.frame(); list.isShown && list.childCount == 2 })
        assertEquals(listOf("Harbour Design Ltd", "Sam Lee Consulting"), companyNames(list))
        assertNull(AppHost.follow(login, OverviewActivity::class.java))

        rows(list)[1].performClick()
        var overview: OverviewActivity? = null
        assertTrue(AppHost.idleUntil { overview = AppHost.follow(login, OverviewActivity::class.java)?.get(); overview != null })
        // The session held in Koin records the company picked from the second row.
        assertEquals("Sam Lee Consulting", KoinContextHandler.get().get<SessionRepositoryProxy>().session?.companyName)
    }

    @Test
    fun `two-factor login refuses a wrong code and lets in with a recovery code`() {
        val login = LoginflowSteps.launchTo()
        LoginflowSteps.typeCredentials(login, "jo@secure.example", "secure-pass")
        login.findViewById<TextView>(R.id.loginButton).performClick()
        assertTrue(AppHost.idleUntil { LoginflowSteps.destination(login) == R.id.twoFactorVerification })
        val field = login.findViewById<EditText>(R.id.verification_code_field)
        val button = login.findViewById<TextView>(R.id.login_button)

        // Text containing letters is refused as a whole: not even its digits are kept.
        field.setText("12ab")
        assertEquals("", field.text.toString())
        // Five digits leave the button disabled, and a sixth enables it.
        field.setText("13579")
        assertFalse(button.isEnabled)
        field.setText("135791")
        assertTrue(button.isEnabled)
        button.performClick()
        assertTrue(AppHost.idleUntil { LoginflowSteps.message(login).isNotBlank() })
        // The wrong six-digit code yields the invalid credentials string, and no overview opens.
        assertEquals(login.getString(R.string.invalid_credentials), LoginflowSteps.message(login))
        assertNull(AppHost.follow(login, OverviewActivity::class.java))

        // Switching to a recovery code changes the field's hint and lets letters through, so ten
        // mixed characters enable the button.
        login.findViewById<TextView>(R.id.use_recovery_code_button).performClick()
        assertEquals(login.getString(R.string.enter_recovery_code), field.hint.toString())
        field.setText("a1b2c3d4e5")
        assertTrue(button.isEnabled)
        button.performClick()
        var overview: OverviewActivity? = null
        assertTrue(AppHost.idleUntil { overview = AppHost.follow(login, OverviewActivity::class.java)?.get(); overview != null })
        assertEquals("Keystone Ltd", KoinContextHandler.get().get<SessionRepositoryProxy>().session?.companyName)
    }
}
