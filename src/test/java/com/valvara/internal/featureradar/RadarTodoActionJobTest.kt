/*
 * Checks where each of the three radar to-do rows leads when tapped. openRadar logs in, opens the
 * radar from the overview menu, and returns once the to-do list shows three texts. The test then
 * taps the rows one after another on that same screen. The first tap is followed to a new
 * overview, whose banking pager is inspected. The second is checked only through the queued start
 * intent, and the third is followed to the bank feeds screen.
 */
package com.valvara.internal.featureradar

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.valvara.internal.AppHost
import com.valvara.internal.HostedTest
import com.valvara.internal.featurebanking.integrations.BankIntegrationsActivity
import com.valvara.internal.featureradar.todolist.RadarActivity
import com.valvara.internal.insights.InsightsStandInCalls
import com.valvara.internal.overview.OverviewActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class RadarTodoActionJobTest : HostedTest() {
    /**
     * Three visible texts means three one-line to-do rows have bound, which every tap below needs.
     */
    private fun openRadar(): RadarActivity {
        val overview = AppHost.logIn()
        assertTrue(AppHost.idleUntil { shadowOf(overview).optionsMenu?.findItem(com.valvara.mobile.R.id.action_menu_radar)?.isVisible == true })
        shadowOf(overview).clickMenuItem(com.valvara.mobile.R.id.action_menu_radar)
        var radar: RadarActivity? = null
        assertTrue(AppHost.idleUntil { radar = AppHost.follow(overview, RadarActivity::class.java)?.get(); radar != null })
        val todos = radar!!.findViewById<RecyclerView>(R.id.radar_todo_recycler_view)
        assertTrue(AppHost.idleUntil { AppHost.visibleTexts(todos).size == 3 })
        return radar!!
    }

    @Test
    fun `tapping explain transactions opens the banking tab on that account's unexplained transactions, approve opens its for-approval ones, reconnect opens the bank feeds`() {
        val radar = openRadar()
        val todos = radar.findViewById<RecyclerView>(R.id.radar_todo_recycler_view)
        InsightsStandInCalls.tapRow(todos, "Explain 3 transactions in Business Current Account")
        var banking: OverviewActivity? = null
        assertTrue(AppHost.idleUntil { banking = AppHost.follow(radar, OverviewActivity::class.java)?.get(); banking != null })
        var pager: androidx.viewpager.widget.ViewPager? = null
        assertTrue(AppHost.idleUntil { pager = banking!!.findViewById(com.valvara.internal.featurebanking.R.id.pager); pager?.adapter != null })
        // Index 1 is the pager's second tab, and the next line confirms that its custom tab view
        // is titled Unexplained.
        assertEquals(1, pager!!.currentItem)
        val tabs = banking!!.findViewById<com.google.android.material.tabs.TabLayout>(com.valvara.internal.featurebanking.R.id.tab_layout)
        assertEquals("Unexplained", AppHost.visibleTexts(tabs.getTabAt(pager!!.currentItem)!!.customView!!).first())
        // The account's name on screen shows that the tab is scoped to that account.
        assertTrue(AppHost.idleUntil { AppHost.visibleTexts(banking!!.window.decorView).contains("Business Current Account") })

        // Approving explanations opens the same account on its "for approval" transactions.
        InsightsStandInCalls.tapRow(todos, "Approve 2 explanations in Business Current Account")
        // The started intent is read straight from the queue rather than followed, so only its
        // target and extras are checked.
        val review = shadowOf(radar.application).nextStartedActivity
        assertEquals(OverviewActivity::class.java.name, review.component?.className)
        // The transaction type travels inside a nested Bundle stored under the key "bundle".
        assertEquals(com.valvara.internal.enums.BankTransactionsType.FOR_APPROVAL, review.getBundleExtra("bundle")!!.get("type"))

        // LocalDate.toString gives the ISO yyyy-MM-dd form, and the row must show the date five
        // days ahead in that form.
        InsightsStandInCalls.tapRow(todos, "Your Barclays bank feed needs reconnecting by ${java.time.LocalDate.now().plusDays(5)}.")
        var feeds: BankIntegrationsActivity? = null
        assertTrue(AppHost.idleUntil { feeds = AppHost.follow(radar, BankIntegrationsActivity::class.java)?.get(); feeds != null })
        // The feeds screen must list the bank together with its needs-attention status.
        assertTrue(AppHost.idleUntil { AppHost.visibleTexts(feeds!!.window.decorView).containsAll(listOf("Barclays", "Needs attention")) })
    }
}
