/*
 * Opens the current account's transactions from its card and checks each tab of the transactions
 * screen. It checks the unexplained rows, the for-approval rows and all rows, plus the account
 * header, the feed expiry notice and the tab counts. rowIcon reads which drawable a row's title
 * icon came from, telling unexplained rows from explained ones. Going back and opening the savings
 * account's for-approval tab shows the empty-tab message. withoutMonths strips the month headers
 * from every list compared.
 */
package com.valvara.internal.featurebanking

import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.valvara.internal.AppHost
import com.valvara.internal.HostedTest
import com.valvara.internal.featurebanking.BankingSteps.pageTexts
import com.valvara.internal.featurebanking.BankingSteps.shortDate
import com.valvara.internal.featurebanking.BankingSteps.tapText
import com.valvara.internal.featurebanking.BankingSteps.withoutMonths
import com.valvara.internal.overview.OverviewActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h1200dp")
class BankingTransactionsJobTest : HostedTest() {
    @Test
    fun `an account card opens its transactions on the unexplained, for-approval and all tabs, and an empty tab says so`() {
        val overview = AppHost.logIn()
        tapText(BankingSteps.openBankingTab(overview), "3 unexplained")

        // Rows alternate title then amount, in the order the page lists them.
        assertEquals(
            listOf("TRAINLINE", "- £64.20", "FPS PRIYA SHAH", "£250.00", "CLOUDHOST PLC", "- £18.99"),
            withoutMonths(pageTexts(overview, "TRAINLINE"))
        )
        val screen = AppHost.visibleTexts(overview.window.decorView)
        assertTrue(screen.containsAll(listOf(
            "Business Current Account", "Balance £5,901.31 as of ${shortDate(1)}",
            "This bank feed expires in 5 days. Reconnect it to keep importing transactions."
        )))
        val tabs = BankingSteps.transactionsScreen(overview)!!.requireView().findViewById<TabLayout>(R.id.tab_layout)
        // Each count badge is its own text after its tab name, 3 and 2, matching the card's
        // counts.
        assertEquals(listOf("All", "Unexplained", "3", "For approval", "2"), AppHost.visibleTexts(tabs))

        tabs.getTabAt(2)!!.view.performClick()
        assertEquals(
            listOf("Design software licence", "- £120.00", "Lunch meeting", "- £9.50"),
            withoutMonths(pageTexts(overview, "Lunch meeting"))
        )
        tabs.getTabAt(0)!!.view.performClick()
        assertEquals(
            listOf("TRAINLINE", "FPS PRIYA SHAH", "CLOUDHOST PLC", "Design software licence", "Lunch meeting", "Invoice 001", "Bill INV-7702"),
            withoutMonths(pageTexts(overview, "Bill INV-7702")).filter { !it.contains("£") }
        )
        // An unexplained row shows the question mark, an explained one the tick.
        assertEquals(R.drawable.ic_question_mark, rowIcon(overview, "TRAINLINE"))
        assertEquals(R.drawable.ic_tick_blue, rowIcon(overview, "Invoice 001"))

        // The savings account (second "0 for approval", it has a bank feed) has nothing to approve.
        overview.onBackPressed()
        // index 1 picks the second "0 for approval" match in card order, which is the savings card
        // after the credit card.
        tapText(BankingSteps.openBankingTab(overview), "0 for approval", index = 1)
        assertEquals(
            listOf("No transactions need approval. Transactions imported from your bank feed that need checking will appear here."),
            pageTexts(overview, "No transactions need approval")
        )
    }

    private fun rowIcon(overview: OverviewActivity, title: String): Int {
        // Only rows currently laid out as children of the recycler are searched.
        val list = BankingSteps.currentPage(overview)!!.requireView().findViewById<RecyclerView>(R.id.transactions_recycler)
        val row = (0 until list.childCount).map { list.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.title_label)?.text?.toString() == title }
        // createdFromResId is Robolectric's record of the resource the drawable was loaded from.
        return shadowOf(row.findViewById<ImageView>(R.id.title_icon).drawable).createdFromResId
    }
}
