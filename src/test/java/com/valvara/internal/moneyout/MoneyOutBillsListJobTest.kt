/*
 * Walks the bills list reached from the Bills card on the money-out tab. It checks the default
 * order of the three bills, the overdue filter and its clearing, and that a one-letter search
 * leaves the list alone. It also checks that a contact-name search narrows the list and that a
 * search with no match swaps the list for a message. Each step waits on the list's visible texts,
 * because filtering and searching finish asynchronously.
 */
package com.valvara.internal.moneyout

import android.view.View
import android.widget.EditText
import com.valvara.internal.AppHost
import com.valvara.internal.HostedTest
import com.valvara.internal.view.SearchBar
import com.valvara.mobile.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The tall screen qualifier gives the recycler room to lay out all three bills at once, so every
 * reference is visible to the text checks.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h1200dp")
class MoneyOutBillsListJobTest : HostedTest() {
    @Test
    fun `the bills card opens the bill list, which filters by status and searches, ignoring one-letter searches`() {
        val overview = AppHost.logIn()
        MoneyOutHost.clickText(MoneyOutHost.openMoneyOutTab(overview), "Bills")
        // Re-reads the list on every call and keeps only the texts that look like bill references,
        // in screen order. It returns an empty list while the recycler is absent.
        val refs = { overview.findViewById<View>(R.id.bills_recycler)?.let { AppHost.visibleTexts(it) }.orEmpty().filter { it.startsWith("INV-") || it.startsWith("CH-") } }
        assertTrue(AppHost.idleUntil { refs().size == 3 })
        // The unfiltered list shows INV-7781, then CH-2291, then INV-7702.
        assertEquals(listOf("INV-7781", "CH-2291", "INV-7702"), refs())
        assertTrue(AppHost.visibleTexts(overview.findViewById(R.id.bills_recycler)).containsAll(listOf("Office Supplies Co", "CloudHost plc")))

        // Filter: overdue bills only.
        val bar = overview.findViewById<SearchBar>(R.id.bills_search_bar)
        MoneyOutHost.chooseFilter(bar, R.menu.bills_menu, R.id.overdue_bills)
        assertTrue(AppHost.idleUntil { refs() == listOf("CH-2291") })

        // Clearing the filter brings every bill back.
        bar.findViewById<View>(R.id.button_clear_filter_container).performClick()
        assertTrue(AppHost.idleUntil { refs().size == 3 })

        // One letter is too short to search: the list stays as it is.
        val search = bar.findViewById<EditText>(R.id.search_bar_edit_text)
        MoneyOutHost.search(search, "c")
        // The condition never holds, so this waits a full second to show that nothing changed
        // after the one-letter search.
        AppHost.idleUntil(1000) { false }
        assertEquals(3, refs().size)

        // A search on the contact's name.
        MoneyOutHost.search(search, "cloud")
        // The lower-case text still narrows the list to the one bill whose contact name contains
        // it.
        assertTrue(AppHost.idleUntil { refs() == listOf("CH-2291") })

        // A search that matches nothing shows the code's message.
        MoneyOutHost.search(search, "zzz")
        assertTrue(AppHost.idleUntil { AppHost.visibleTexts(overview.findViewById(R.id.bills_empty_list_message)).contains("No bills match your search.") })
        // While the no-match message shows, the list's swipe-refresh container is hidden.
        assertFalse(overview.findViewById<View>(R.id.swipe_refresh).isShown)
    }
}
