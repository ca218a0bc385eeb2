package com.valvara.internal.featureradar

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.valvara.internal.AppHost
import com.valvara.internal.HostedTest
import com.valvara.internal.featureradar.todolist.RadarActivity
import com.valvara.internal.insights.InsightsStandInCalls
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class RadarTodoListJobTest : HostedTest() {
    @Test
    fun `the radar icon opens the first three to-dos with a view-all count and the ping timeline, and a to-do follows an explained transaction`() {
        val overview = AppHost.logIn()
        assertTrue(AppHost.idleUntil { shadowOf(overview).optionsMenu?.findItem(com.valvara.mobile.R.id.action_menu_radar)?.isVisible == true })
        // clickMenuItem returns whether the item was handled, so the click itself is asserted.
        assertTrue(shadowOf(overview).clickMenuItem(com.valvara.mobile.R.id.action_menu_radar))
        var radar: RadarActivity? = null
        assertTrue(AppHost.idleUntil { radar = AppHost.follow(overview, RadarActivity::class.java)?.get(); radar != null })
        val screen = radar!!
        val todos = screen.findViewById<RecyclerView>(R.id.radar_todo_recycler_view)
        // The list and the timeline fill separately, so the test waits for both before reading
        // anything.
        assertTrue(AppHost.idleUntil { (todos.adapter?.itemCount ?: 0) > 0 && screen.findViewById<View>(R.id.timeline_container).visibility == View.VISIBLE })
        assertEquals("Radar", screen.supportActionBar?.title)

        // Five to-dos are open: three are listed and the rest are counted on the view-all row.
        assertEquals(
            listOf(
                listOf("Your Barclays bank feed needs reconnecting by ${java.time.LocalDate.now().plusDays(5)}."),
                listOf("Explain 3 transactions in Business Current Account"),
                listOf("Approve 2 explanations in Business Current Account")
            ),
            InsightsStandInCalls.rows(todos)
        )
        // With five open to-dos and three listed, the view-all row shows the full count of five,
        // not the remaining two.
        assertEquals("View all (5)", screen.findViewById<TextView>(R.id.radar_todo_view_all_count).text.toString())

        // The timeline: the two pings, newest first, under their month.
        val timeline = screen.findViewById<LinearLayout>(R.id.timeline_container)
        assertEquals(2, timeline.childCount)
        // The month header uses the same two-days-ago date as the newest ping, formatted with a
        // fixed locale.
        val month = java.time.format.DateTimeFormatter.ofPattern("MMM yyyy", java.util.Locale.US)
        val first = AppHost.visibleTexts(timeline.getChildAt(0))
        // Only the first three texts are compared: the month header, the ping's kind and its
        // title.
        assertEquals(listOf(month.format(java.time.LocalDate.now().minusDays(2)), "Insight", "Your VAT return is due soon"), first.take(3))
        val second = AppHost.visibleTexts(timeline.getChildAt(1))
        // containsAll leaves any other texts in the second item, such as a header, unchecked.
        assertTrue(second.containsAll(listOf("Product update", "Faster bank feeds", "Transactions from your bank feed now arrive several times a day.")))

        // One of the current account's unexplained transactions is explained on the server; a pull to refresh shows two left.
        val account = "${server.baseUrl}v2/bank_accounts/1"
        // send returns a status and a body, and only the body of this list request is used.
        val (_, list) = InsightsStandInCalls.send(server, "GET", "bank_transactions?bank_account=$account&view=unexplained")
        val tx = com.google.gson.JsonParser.parseString(list).asJsonObject.getAsJsonArray("bank_transactions")[0].asJsonObject
        // A leading minus sign marks a money-out amount. For example, "-12.00" gives type Payment
        // and the category ending 285, while "12.00" gives Sales and the category ending 001.
        val (status, _) = InsightsStandInCalls.send(
            server, "POST", "bank_transaction_explanations",
            """{"bank_transaction_explanation":{"bank_transaction":"${tx["url"].asString}","bank_account":"$account","dated_on":"${tx["dated_on"].asString}",
               "gross_value":"${tx["amount"].asString}","type":"${if (tx["amount"].asString.startsWith("-")) "Payment" else "Sales"}",
               "category":"${server.baseUrl}new_categories/${if (tx["amount"].asString.startsWith("-")) "285" else "001"}","description":"Explained"}}"""
        )
        // 201 is HTTP Created, which shows the explanation was stored before the refresh.
        assertEquals(201, status)
        InsightsStandInCalls.pull(screen.findViewById(R.id.radar_swipe_refresh))
        // Three unexplained transactions minus the one just explained leave two, and the row at
        // index 1 must say so.
        assertTrue(AppHost.idleUntil { InsightsStandInCalls.rows(todos).getOrNull(1) == listOf("Explain 2 transactions in Business Current Account") })
    }
}
