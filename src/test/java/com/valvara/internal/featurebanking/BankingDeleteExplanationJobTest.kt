/*
 * Drives the delete action of a banking explanation through the real screens under Robolectric and
 * checks what the server stores after each choice. The test logs in, opens the "for approval" list
 * and one explanation, then fires the toolbar delete item twice. The first time it cancels the
 * confirmation and the second time it accepts it, and after each it compares the explanation ids
 * held on the server.
 */
package com.valvara.internal.featurebanking

import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import com.valvara.internal.AppHost
import com.valvara.internal.HostedTest
import com.valvara.internal.featurebanking.BankingSteps.tapText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h1200dp")
class BankingDeleteExplanationJobTest : HostedTest() {
    /**
     * Each id is the last path segment of a stored explanation's url, kept in the server's record
     * order; the asserts compare whole ordered lists, so a change in that order fails them too.
     */
    private fun explanationIds() = server.records(1, "bank_transaction_explanations").map { it.get("url").asString.substringAfterLast("/") }

    @Test
    fun `deleting an explanation asks first, then leaves its transaction unexplained`() {
        val overview = AppHost.logIn()
        tapText(BankingSteps.openBankingTab(overview), "2 for approval")
        val explanation = BankingSteps.openExplanation(overview, "Design software licence")
        val menu = explanation.findViewById<Toolbar>(R.id.toolbar).menu
        // The item is fired below through the menu rather than by a tap, so that it is offered is
        // asserted here separately.
        assertTrue(menu.findItem(R.id.explanation_delete).isVisible)

        // Cancelled: nothing is deleted.
        menu.performIdentifierAction(R.id.explanation_delete, 0)
        // The confirmation is the newest dialog Robolectric recorded; the expected list holds
        // title, message and both buttons in the order they are shown.
        val ask = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(listOf("Delete", "Delete this explanation?", "Cancel", "Delete"), AppHost.visibleTexts(ask.window!!.decorView))
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        // The condition never holds, so this only lets queued work run until the wait ends, giving
        // a wrongly sent delete time to reach the server before the ids are read.
        AppHost.idleUntil(500) { false }
        assertEquals(listOf("1", "2", "3", "4"), explanationIds())

        menu.performIdentifierAction(R.id.explanation_delete, 0)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        assertTrue(AppHost.idleUntil { explanation.isFinishing })
        // Only id 3 is gone, so the accepted delete removed just the explanation this screen
        // showed.
        assertEquals(listOf("1", "2", "4"), explanationIds())
        // Transaction 6 is still stored after its explanation is removed.
        assertTrue(server.records(1, "bank_transactions").any { it.get("url").asString.endsWith("/bank_transactions/6") })
    }
}
