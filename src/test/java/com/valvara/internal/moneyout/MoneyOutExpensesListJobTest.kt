/*
 * Walks the expenses list reached from the Expenses card. It checks that the list shows the user's
 * own expenses and mileage but not another user's, and that the recurring filter with none
 * recurring shows its empty message. It also checks that a description search narrows the list and
 * that another user's expense cannot be found by search. Every step waits on visible texts,
 * because filtering and searching complete asynchronously.
 */
package com.valvara.internal.moneyout

import android.view.View
import android.widget.EditText
import com.valvara.internal.AppHost
import com.valvara.internal.HostedTest
import com.valvara.internal.view.SearchBar
import com.valvara.mobile.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The tall screen lets every expense row be laid out at once, so the text checks see the whole
 * list.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h1200dp")
class MoneyOutExpensesListJobTest : HostedTest() {
    @Test
    fun `the expenses card lists my expenses and mileage, filters recurring ones and searches`() {
        val overview = AppHost.logIn()
        MoneyOutHost.clickText(MoneyOutHost.openMoneyOutTab(overview), "Expenses")
        // Re-reads the recycler's texts on each call, and yields an empty list while the recycler
        // is absent.
        val rows = { overview.findViewById<View>(R.id.expenses_recycler)?.let { AppHost.visibleTexts(it) }.orEmpty() }
        assertTrue(AppHost.idleUntil { rows().containsAll(listOf("Client visit, Bradford", "Client lunch")) })
        // Casey's train fare is not among mine.
        assertTrue(rows().none { it == "Train to London" })

        // The recurring filter: none of mine recur, so the code's empty message shows.
        val bar = overview.findViewById<SearchBar>(R.id.expenses_search_bar)
        MoneyOutHost.chooseFilter(bar, R.menu.expenses_menu, R.id.recurring_expenses)
        // With no recurring expenses, the filter shows its own empty message and no rows.
        assertTrue(AppHost.idleUntil { AppHost.visibleTexts(overview.findViewById(R.id.expenses_empty_list_message)).contains("You have no recurring expenses.") })
        bar.findViewById<View>(R.id.button_clear_filter_container).performClick()
        // Clearing the filter brings the rows back.
        assertTrue(AppHost.idleUntil { rows().contains("Client lunch") })

        // A search by description.
        MoneyOutHost.search(bar.findViewById<EditText>(R.id.search_bar_edit_text), "lunch")
        assertTrue(AppHost.idleUntil { rows().contains("Client lunch") && !rows().contains("Client visit, Bradford") })
        // Exactly one row starting with "Client" is left, so the other client expense was filtered
        // out, not just moved down.
        assertEquals(1, rows().count { it.startsWith("Client") })

        // Casey's train fare is not found by a search either.
        MoneyOutHost.search(bar.findViewById<EditText>(R.id.search_bar_edit_text), "train")
        // The search finds nothing, although such an expense exists on the server, so search
        // covers only the user's own expenses.
        assertTrue(AppHost.idleUntil { AppHost.visibleTexts(overview.findViewById(R.id.expenses_empty_list_message)).contains("No expenses match your search.") })
    }
}
