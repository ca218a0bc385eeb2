/*
 * Opens the radar screen from the overview menu, follows its view-all row to the admin to-do list,
 * and checks the list's title, rows and open count. Each next activity is found with
 * AppHost.follow, starting from the one before it. The test then taps the last row and reads the
 * intent it started. That intent sends the overview activity a bundle with the credit card's bank
 * account url and the unexplained transactions type.
 */
package com.valvara.internal.featureradar

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.valvara.internal.AppHost
import com.valvara.internal.HostedTest
import com.valvara.internal.featureradar.adminlist.RadarAdminListActivity
import com.valvara.internal.featureradar.todolist.RadarActivity
import com.valvara.internal.insights.InsightsStandInCalls
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class RadarAdminListJobTest : HostedTest() {
    @Test
    fun `view all opens every admin to-do with the count of those not done, and a tap there acts on it`() {
        val overview = AppHost.logIn()
        // The test waits until the radar item exists in the options menu and is visible before
        // clicking it.
        assertTrue(AppHost.idleUntil { shadowOf(overview).optionsMenu?.findItem(com.valvara.mobile.R.id.action_menu_radar)?.isVisible == true })
        shadowOf(overview).clickMenuItem(com.valvara.mobile.R.id.action_menu_radar)
        var radar: RadarActivity? = null
        assertTrue(AppHost.idleUntil { radar = AppHost.follow(overview, RadarActivity::class.java)?.get(); radar != null })
        // The 5 in "View all (5)" matches the five to-dos listed next.
        assertTrue(AppHost.idleUntil { AppHost.visibleTexts(radar!!.window.decorView).contains("View all (5)") })
        InsightsStandInCalls.tapRow(radar!!.window.decorView, "View all (5)")

        var all: RadarAdminListActivity? = null
        assertTrue(AppHost.idleUntil { all = AppHost.follow(radar!!, RadarAdminListActivity::class.java)?.get(); all != null })
        val list = all!!.findViewById<RecyclerView>(R.id.radar_admin_recycler_view)
        // The wait is on the adapter's item count, since the list fills only once its data
        // arrives.
        assertTrue(AppHost.idleUntil { (list.adapter?.itemCount ?: 0) > 0 })
        assertEquals("Admin to-do list", all!!.supportActionBar?.title)
        // rows() output is flattened into one list of texts; the feed's date is computed as five
        // days from today.
        assertEquals(
            listOf(
                "Your Barclays bank feed needs reconnecting by ${java.time.LocalDate.now().plusDays(5)}.",
                "Explain 3 transactions in Business Current Account",
                "Approve 2 explanations in Business Current Account",
                "Explain 1 transaction in Business Savings",
                "Explain 1 transaction in Company Credit Card"
            ),
            InsightsStandInCalls.rows(list).flatten()
        )
        // The count beside the title shows the same five open to-dos.
        assertEquals("(5)", all!!.findViewById<TextView>(R.id.admin_todo_count).text.toString())

        // A to-do beyond the first three acts as on the radar screen: the card's unexplained transactions open.
        InsightsStandInCalls.tapRow(list, "Explain 1 transaction in Company Credit Card")
        // Robolectric records the started intent rather than launching it, so the test can read
        // it.
        val next = shadowOf(all!!.application).nextStartedActivity
        assertEquals(com.valvara.internal.overview.OverviewActivity::class.java.name, next.component?.className)
        val args = next.getBundleExtra("bundle")!!
        // Account 3 is the credit card, the same account the manual transaction test uses.
        assertEquals("${server.baseUrl}v2/bank_accounts/3", args.getString("bankUrl"))
        assertEquals(com.valvara.internal.enums.BankTransactionsType.UNEXPLAINED, args.get("type"))
    }
}
