/*
 * Checks when the rating prompt appears on the bill list and where its Rate button leads. The
 * session count is written into the shared preferences from the Koin container before login. The
 * test then opens the Bills list, confirms there is no prompt yet, saves an edited bill, navigates
 * up and back into the list, and expects the prompt. prompt() advances the main looper past the
 * prompt's delay, then searches the fragment tree for the bottom sheet and returns null when none
 * is showing.
 */
package com.valvara.internal.moneyout

import android.content.Intent
import android.content.SharedPreferences
import android.os.Looper
import android.view.View
import android.widget.ImageButton
import androidx.appcompat.widget.Toolbar
import androidx.core.view.children
import com.valvara.internal.AppHost
import com.valvara.internal.HostedTest
import com.valvara.internal.moneyout.bill.BillActivity
import com.valvara.internal.view.ReviewPromptBottomSheet
import com.valvara.mobile.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.KoinContextHandler
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MoneyOutReviewPromptJobTest : HostedTest() {
    private fun prompt(overview: androidx.fragment.app.FragmentActivity): ReviewPromptBottomSheet? {
        // The prompt comes a second after the list resumes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100))
        // Searches the activity's fragments, their children and their grandchildren, so a sheet
        // shown from a nested fragment up to two levels down is still found.
        return overview.supportFragmentManager.fragments.flatMap { listOf(it) + it.childFragmentManager.fragments }
            .flatMap { listOf(it) + it.childFragmentManager.fragments }.filterIsInstance<ReviewPromptBottomSheet>().firstOrNull()
    }

    @Test
    fun `after thirty sessions and a saved bill, returning to the bill list asks for a rating that opens the store`() {
        // The device has seen 30 sessions of the app already.
        KoinContextHandler.get().get<SharedPreferences>().edit().putInt("session_number", 30).commit()
        val overview = AppHost.logIn()
        MoneyOutHost.clickText(MoneyOutHost.openMoneyOutTab(overview), "Bills")
        // A lambda is used rather than a stored view because the list is looked up afresh on each
        // call and may be absent while the tab changes.
        val list = { overview.findViewById<View>(R.id.bills_recycler) }
        assertTrue(AppHost.idleUntil { list()?.let { MoneyOutHost.findText(it, "CH-2291") } != null })
        // Nothing saved or sent yet: no prompt.
        assertEquals(null, prompt(overview))

        MoneyOutHost.clickText(list(), "CH-2291")
        val bill = MoneyOutHost.open(overview, BillActivity::class.java)
        val ref = MoneyOutHost.field(bill, R.id.bill_form_reference)
        assertTrue(AppHost.idleUntil { bill.findViewById<View>(R.id.content_scroll_view).visibility == View.VISIBLE })
        ref.setText("CH-2291-R")
        shadowOf(bill).clickMenuItem(R.id.action_menu_save_form)
        assertTrue(AppHost.idleUntil { bill.isFinishing })

        // Up to the summary and back into the bill list.
        overview.findViewById<Toolbar>(R.id.toolbar).children.first { it is ImageButton }.performClick()
        assertTrue(AppHost.idleUntil { overview.findViewById<View>(R.id.overview_recycler)?.let { MoneyOutHost.findText(it, "Bills") } != null })
        MoneyOutHost.clickText(overview.findViewById(R.id.overview_recycler), "Bills")
        assertTrue(AppHost.idleUntil { list()?.let { MoneyOutHost.findText(it, "CH-2291-R") } != null })
        // checkNotNull throws IllegalStateException when no sheet was found, which fails the test
        // at this point.
        val sheet = checkNotNull(prompt(overview)).requireView()
        assertTrue(AppHost.visibleTexts(sheet).containsAll(listOf("Enjoying the app?", "Not now", "Rate")))
        sheet.findViewById<View>(R.id.review_prompt_button_rate).performClick()
        // nextStartedActivity takes the next started intent off Robolectric's record of started
        // activities, and it returns null when none was started.
        val store = shadowOf(overview.application).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, store.action)
        assertEquals("market://details?id=com.valvara.mobile", store.dataString)
    }
}
