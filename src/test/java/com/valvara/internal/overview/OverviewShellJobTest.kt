/*
 * Checks the overview's shell as a logged-in user meets it: the four bottom tabs, the speed-dial
 * menu, the drawer with its footer, contact support and log out. Each test starts from
 * AppHost.logIn and acts through real views. It reads started activities from the application
 * shadow, whose queue each nextStartedActivity call consumes. Tab state is read through
 * currentTab, drawer actions go through OverviewShellSteps, and findLabel finds speed-dial entries
 * by their text.
 */
package com.valvara.internal.overview

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.valvara.internal.AppHost
import com.valvara.internal.HostedTest
import com.valvara.internal.R
import com.valvara.internal.libcommonui.FloatingFABMenu
import com.valvara.internal.libnetwork.data.repoproxy.SessionRepositoryProxy
import com.valvara.internal.loginflow.LoginActivity
import com.valvara.internal.moneyin.create.NewInvoiceableActivity
import com.valvara.internal.moneyout.MoneyOutHost
import com.valvara.internal.moneyout.expense.ExpenseActivity
import com.valvara.internal.navdrawer.acknowledgements.activity.AcknowledgementsActivity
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
import org.robolectric.shadows.ShadowDialog
import java.time.LocalDate

@RunWith(RobolectricTestRunner::class)
class OverviewShellJobTest : HostedTest() {
    /**
     * The primary navigation fragment is taken as the shown tab's NavHostFragment. It is null
     * while none is set or when it is another fragment type, hence the safe calls inside waits.
     */
    private fun currentTab(overview: OverviewActivity): NavHostFragment? =
        overview.supportFragmentManager.primaryNavigationFragment as? NavHostFragment

    @Test
    fun `the four bottom tabs each open their own screen`() {
        val overview = AppHost.logIn()
        val tabs = overview.findViewById<BottomNavigationView>(R.id.bottom_navigation)
        // The overview opens on Insights, so this wait shows startup has settled before any tab is
        // clicked.
        assertTrue(AppHost.idleUntil { currentTab(overview)?.navController?.currentDestination?.id == R.id.navigation_insights })
        val opened = listOf(R.id.money_out_graph, R.id.money_in_graph, R.id.banking_graph, R.id.insights_graph).map { tab ->
            tabs.findViewById<View>(tab).performClick()
            AppHost.idleUntil { currentTab(overview)?.navController?.graph?.id == tab }
            assertEquals(tab, tabs.selectedItemId)
            currentTab(overview)!!.navController.currentDestination!!.id
        }
        // Each click lands on that graph's start destination, in click order, while the menu
        // itself keeps Insights first.
        assertEquals(listOf(R.id.navigation_money_out, R.id.navigation_money_in, R.id.navigation_banking, R.id.navigation_insights), opened)
        assertEquals(listOf("Insights", "Money out", "Money in", "Banking"), (0 until tabs.menu.size()).map { tabs.menu.getItem(it).title.toString() })
    }

    @Test
    fun `the speed-dial lists what the user may create and opens the new expense and invoice screens over the tab`() {
        val overview = AppHost.logIn()
        val fab = overview.findViewById<View>(R.id.action_button)
        val menu = overview.findViewById<FloatingFABMenu>(R.id.fab_menu)
        // The speed-dial entries arrive after login, so the test waits for them before the first
        // tap.
        assertTrue(AppHost.idleUntil { menu.menuModel.isNotEmpty() })
        fab.performClick()
        assertEquals(View.VISIBLE, menu.visibility)
        // The card sits inside the screen on the first tap.
        val card = menu.findViewById<View>(R.id.cardview)
        // Width stays zero until layout has run, so the bounds check waits for it. On failure, the
        // message shows x, width and the menu's width.
        assertTrue(AppHost.idleUntil { card.width > 0 })
        assertTrue("${card.x} + ${card.width} of ${menu.width}", card.x >= 0 && card.x + card.width <= menu.width)
        assertEquals(listOf("Expense", "Mileage", "Invoice", "Estimate", "Bill", "Contact", "Timeslip"), AppHost.visibleTexts(menu))

        val tabBefore = currentTab(overview)!!
        fun tapItem(label: String) = findLabel(menu, label).performClick()
        tapItem("Expense")
        val expense = shadowOf(overview.application).nextStartedActivity
        assertEquals(ExpenseActivity::class.java.name, expense.component?.className)
        // The new-expense screen takes its kind from the "type" extra; the shortcut test starts
        // the same activity with "mileage".
        assertEquals("expense", expense.extras?.getString("type"))
        org.robolectric.shadows.ShadowLooper.idleMainLooper()
        // Starting the expense screen as its own activity must leave the current tab fragment
        // added, visible and on its own destination.
        assertTrue(tabBefore.isAdded && tabBefore.isVisible)
        assertEquals(R.id.navigation_insights, tabBefore.navController.currentDestination?.id)

        fab.performClick()
        tapItem("Invoice")
        val invoice = shadowOf(overview.application).nextStartedActivity
        assertEquals(NewInvoiceableActivity::class.java.name, invoice.component?.className)
        org.robolectric.shadows.ShadowLooper.idleMainLooper()
        assertTrue(tabBefore.isAdded)
    }

    @Test
    fun `Back after a speed-dial entry returns within the tab`() {
        val overview = AppHost.logIn()
        val summary = MoneyOutHost.openMoneyOutTab(overview)
        val tab = currentTab(overview)!!.navController
        val menu = overview.findViewById<FloatingFABMenu>(R.id.fab_menu)
        assertTrue(AppHost.idleUntil { menu.menuModel.isNotEmpty() })
        overview.findViewById<View>(R.id.action_button).performClick()
        findLabel(menu, "Expense").performClick()
        // Robolectric only records the started intent and does not bring ExpenseActivity to the
        // front, so the overview takes the following clicks.
        assertEquals(ExpenseActivity::class.java.name, shadowOf(overview.application).nextStartedActivity.component?.className)

        MoneyOutHost.clickText(summary, "Expenses")
        assertTrue(AppHost.idleUntil { tab.currentDestination?.id == R.id.navigation_expenses })
        // Back must pop the tab's own stack, from Expenses to the Money out summary, without
        // switching the selected tab or finishing the overview.
        overview.onBackPressed()
        assertTrue(AppHost.idleUntil { currentTab(overview)?.navController?.currentDestination?.id == R.id.navigation_money_out })
        assertEquals(R.id.money_out_graph, overview.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId)
        assertFalse(overview.isFinishing)
    }

    /**
     * Depth-first search for the first TextView whose text equals label exactly. A subtree without
     * a match throws, which runCatching swallows before the loop tries the next child. A match
     * leaves findLabel itself through the non-local return in the inline lambda, and if nothing
     * matches, NoSuchElementException carries the label.
     */
    private fun findLabel(root: View, label: String): View {
        if (root is TextView && root.text.toString() == label) return root
        if (root is android.view.ViewGroup) for (i in 0 until root.childCount) {
            runCatching { return findLabel(root.getChildAt(i), label) }
        }
        throw NoSuchElementException(label)
    }

    @Test
    fun `the drawer lists what a director may open and its footer shows the version and copyright`() {
        val overview = AppHost.logIn()
        OverviewShellSteps.openDrawer(overview)
        val titles = OverviewShellSteps.visibleItemTitles(overview)
        assertTrue(titles.toString(), titles.containsAll(listOf(
            overview.getString(R.string.company_details), overview.getString(R.string.vat_registration_title),
            overview.getString(R.string.bank_connections_title), "Contact support", overview.getString(R.string.logout)
        )))
        // Sales tax periods stays hidden, since the drawer shows only what a director may open.
        assertFalse(titles.contains(overview.getString(R.string.sales_tax_periods)))
        val footer = OverviewShellSteps.drawerMenu(overview).findItem(R.id.nav_menu_footer).actionView!!
        assertTrue(AppHost.idleUntil { footer.findViewById<TextView>(R.id.overview_drawer_copyright).text.isNotBlank() })
        assertEquals("Version 2.4.2 (build 21703)", footer.findViewById<TextView>(R.id.overview_drawer_app_version).text.toString())
        // The expected year comes from the same clock, so the assertion holds in any year.
        assertEquals("Copyright © ${LocalDate.now().year}", footer.findViewById<TextView>(R.id.overview_drawer_copyright).text.toString())

        footer.findViewById<TextView>(R.id.acknowledgements_link).performClick()
        assertEquals(AcknowledgementsActivity::class.java.name, shadowOf(overview.application).nextStartedActivity.component?.className)
    }

    @Test
    fun `contact support opens an email chooser addressed to support with the account details`() {
        val overview = AppHost.logIn()
        OverviewShellSteps.openDrawer(overview)
        OverviewShellSteps.select(overview, R.id.nav_menu_contact_support)
        var chooser: Intent? = null
        assertTrue(AppHost.idleUntil { chooser = shadowOf(overview.application).nextStartedActivity; chooser != null })
        assertEquals(Intent.ACTION_CHOOSER, chooser!!.action)
        // The chooser wraps the send intent in EXTRA_INTENT, and message/rfc822 is the MIME type
        // of an email message.
        val email = chooser!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, email.action)
        assertEquals("message/rfc822", email.type)
        assertEquals(listOf("support@valvara.com"), email.getStringArrayExtra(Intent.EXTRA_EMAIL)!!.toList())
        assertEquals("Mobile App Support Request", email.getStringExtra(Intent.EXTRA_SUBJECT))
        val body = email.getStringExtra(Intent.EXTRA_TEXT)!!
        // Only labelled lines are checked, not the whole body. Passing the body as the message
        // shows it when the check fails.
        assertTrue(body, body.contains("Company Subdomain: northwind") && body.contains("User ID: 1") && body.contains("App Version:"))
    }

    @Test
    fun `log out asks first, cancel keeps the session and logout returns to an empty login form`() {
        val overview = AppHost.logIn()
        val sessions = KoinContextHandler.get().get<SessionRepositoryProxy>()
        OverviewShellSteps.openDrawer(overview)
        OverviewShellSteps.select(overview, R.id.nav_menu_log_out)
        // getLatestDialog gives the log-out prompt just shown, an AppCompat AlertDialog, so its
        // buttons can be read.
        var dialog = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        assertTrue(AppHost.visibleTexts(dialog.window!!.decorView).contains(overview.getString(R.string.logout_prompt_message)))
        // In this prompt the neutral button cancels: the session stays and nothing is started.
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick()
        org.robolectric.shadows.ShadowLooper.idleMainLooper()
        assertNotNull(sessions.session)
        assertNull(shadowOf(overview.application).peekNextStartedActivity())

        OverviewShellSteps.select(overview, R.id.nav_menu_log_out)
        dialog = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        // The negative button confirms here, clearing the session and opening login.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        org.robolectric.shadows.ShadowLooper.idleMainLooper()
        assertNull(sessions.session)
        val login = AppHost.follow(overview, LoginActivity::class.java)!!.get()
        val loginIntent = login.intent
        // CLEAR_TASK drops the overview's task, so Back from login cannot reach the signed-out
        // overview.
        assertTrue(loginIntent.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
        // Login's own nav graph must settle on its login destination, the empty form, rather than
        // another step.
        assertTrue(AppHost.idleUntil { androidx.navigation.Navigation.findNavController(login, com.valvara.internal.loginflow.R.id.nav_host_fragment).currentDestination?.id == com.valvara.internal.loginflow.R.id.login })
    }
}
