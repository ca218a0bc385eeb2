/*
 * Drives the estimates card of the money-in tab as a user would. It logs in, opens the card and
 * checks that both stored estimates show with their contacts and states. It then picks two filters
 * from the overview's options menu. The fragment's view is read again on every poll, so each wait
 * sees the texts left by the latest filter.
 */
package com.valvara.internal.moneyin

import com.valvara.internal.AppHost
import com.valvara.internal.HostedTest
import com.valvara.internal.moneyin.estimates.EstimatesFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MoneyInEstimatesListJobTest : HostedTest() {
    @Test
    fun `the estimates card lists every estimate, and the filter menu narrows the list or shows its empty message`() {
        val overview = AppHost.logIn()
        val list = MoneyInTabSteps.openCard(MoneyInTabSteps.moneyInTab(overview), "Estimates")
        assertTrue(list is EstimatesFragment)
        // texts is a local function, not a value, so every call walks the fragment's current
        // views.
        fun texts() = AppHost.visibleTexts(list.requireView())
        // Both references must appear before the row texts are checked.
        assertTrue(AppHost.idleUntil { texts().containsAll(listOf("EST-001", "EST-002")) })
        val all = texts()
        assertTrue(all.containsAll(listOf("Acme Widgets Ltd", "Sent, awaiting a reply", "Priya Shah", "Draft, not yet sent")))
        assertTrue(all.indexOf("EST-002") < all.indexOf("EST-001"))

        shadowOf(overview).clickMenuItem(R.id.estimates_filter_draft)
        // Only EST-002 stays under the draft filter, so it is the draft.
        assertTrue(AppHost.idleUntil { "EST-001" !in texts() && "EST-002" in texts() })

        shadowOf(overview).clickMenuItem(R.id.estimates_filter_rejected)
        // No estimate is rejected, so the empty message shows and EST-002 is gone.
        assertTrue(AppHost.idleUntil { "You have no rejected estimates." in texts() && "EST-002" !in texts() })
    }
}
