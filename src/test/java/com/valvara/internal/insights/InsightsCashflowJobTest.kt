package com.valvara.internal.insights

import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.valvara.internal.AppHost
import com.valvara.internal.HostedTest
import com.valvara.internal.insights.InsightsStandInCalls.money
import com.valvara.internal.insights.cashflow.CashflowGraphView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.math.BigDecimal

@RunWith(RobolectricTestRunner::class)
class InsightsCashflowJobTest : HostedTest() {
    /** Incomings, outgoings and net shown in one of the screen's in/out panels. */
    private fun View.figures(panel: Int) = findViewById<View>(panel).let { p ->
        listOf(R.id.incomings_amount, R.id.outgoings_amount, R.id.net_cashflow_amount).map { money(p.findViewById<TextView>(it).text.toString()) }
    }

    @Test
    fun `the cash flow card opens cash flow by period, a tapped month shows its figures and a shorter period follows a recorded sale`() {
        val overview = AppHost.logIn()
        val cards = overview.findViewById<RecyclerView>(R.id.overview_recycler)
        assertTrue(AppHost.idleUntil { AppHost.visibleTexts(cards).contains("Cashflow") })
        InsightsStandInCalls.tapRow(cards, "Cashflow")
        var screen: View? = null
        assertTrue(AppHost.idleUntil {
            screen = overview.findViewById(R.id.cashflow_layout)
            screen?.findViewById<TextView>(R.id.incomings_amount)?.text?.isNotBlank() == true
        })
        // The spinner and the panels are looked up from the root view, because they need not sit
        // inside the cash flow layout itself.
        val root = screen!!.rootView
        val spinner = root.findViewById<TextView>(R.id.timespan_spinner)
        assertEquals("Last 3 months", spinner.text.toString())
        // Net is derived as incomings minus outgoings, so the three figures of any panel must
        // satisfy in - out == net.
        val (inOf3, outOf3, netOf3) = root.figures(R.id.cashflow_layout)
        assertEquals(inOf3 - outOf3, netOf3)

        // A tap on this month's bars (the last group) shows that month's figures.
        val graph = root.findViewById<CashflowGraphView>(R.id.graph)
        // An up event at 90% of the width lands in the rightmost bar group, which is the current
        // month. Only ACTION_UP is sent, with no preceding down event.
        graph.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, graph.width * 0.9f, graph.height / 2f, 0))
        assertTrue(AppHost.idleUntil { root.findViewById<View>(R.id.selected_month_layout).visibility == View.VISIBLE })
        val (inOfMonth, outOfMonth, netOfMonth) = root.figures(R.id.selected_month_layout)
        assertEquals(inOfMonth - outOfMonth, netOfMonth)

        // A sale paid in today, recorded on the server, shows after a pull to refresh.
        val sale = BigDecimal("480.00")
        // The sale is dated today, so it falls both within the last 3 months and within the tapped
        // current month.
        val (status, _) = InsightsStandInCalls.send(
            server, "POST", "bank_transaction_explanations",
            """{"bank_transaction_explanation":{"bank_account":"${server.baseUrl}v2/bank_accounts/1","dated_on":"${java.time.LocalDate.now()}",
               "gross_value":"480.00","type":"Sales","category":"${server.baseUrl}new_categories/001","sales_tax_rate":"0","description":"Card takings"}}"""
        )
        assertEquals(201, status)
        InsightsStandInCalls.pull(root.findViewById(R.id.swipe_refresh))
        // Waits for the refreshed incomings. For example, incomings of 1,000.00 must become
        // 1,480.00, and net must rise by the same 480.00.
        assertTrue(AppHost.idleUntil { root.figures(R.id.cashflow_layout)[0] == inOf3 + sale })
        assertEquals(listOf(inOf3 + sale, outOf3, netOf3 + sale), root.figures(R.id.cashflow_layout))

        // The period picker: "This month" shows this month's figures alone.
        spinner.performClick()
        // The period options appear in a popup window, not in the activity's views, so they are
        // reached through the application's latest popup.
        val popup = org.robolectric.Shadows.shadowOf(overview.application).latestPopupWindow
        assertTrue(popup.isShowing)
        val options = popup.contentView
        // Measures the popup content at a width of exactly 300 and a height of at most 600, then
        // lays it out, so its rows have sizes before their texts are read and tapped.
        options.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.AT_MOST))
        options.layout(0, 0, options.measuredWidth, options.measuredHeight)
        assertTrue(AppHost.visibleTexts(options).containsAll(listOf("This month", "Last 3 months", "Last 6 months")))
        InsightsStandInCalls.tapRow(options, "This month")
        assertTrue(AppHost.idleUntil { spinner.text.toString() == "This month" })
        // "This month" must show the tapped month's figures plus the sale, which ties the period
        // total to the bar-tap panel read earlier.
        assertTrue(AppHost.idleUntil { root.figures(R.id.cashflow_layout)[0] == inOfMonth + sale })
        assertEquals(listOf(inOfMonth + sale, outOfMonth, netOfMonth + sale), root.figures(R.id.cashflow_layout))
    }
}
