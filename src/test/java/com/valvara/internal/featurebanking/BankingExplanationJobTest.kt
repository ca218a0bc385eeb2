/*
 * Exercises the explanation form of a bank transaction end to end. It covers saving with and
 * without a category, approving an explanation that waits for approval, and the invoice or credit
 * note picker once the type is a credit note refund. Each test logs in, reaches a transaction list
 * through BankingSteps and opens a row by its text. It then checks either the texts on screen or
 * the explanation records the server holds for a given transaction number.
 */
package com.valvara.internal.featurebanking

import android.widget.Button
import android.widget.EditText
import com.google.android.material.tabs.TabLayout
import com.valvara.internal.AppHost
import com.valvara.internal.HostedTest
import com.valvara.internal.featurebanking.BankingSteps.tapText
import com.valvara.internal.moneyout.MoneyOutHost
import com.valvara.internal.moneyout.search
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h1200dp")
class BankingExplanationJobTest : HostedTest() {
    /**
     * Explanations are matched to a transaction by the end of their bank_transaction url; a record
     * without that field compares as not equal to true and is dropped rather than failing.
     */
    private fun explanationsOf(tx: Int) = server.records(1, "bank_transaction_explanations")
        .filter { it.get("bank_transaction")?.asString?.endsWith("/bank_transactions/$tx") == true }

    @Test
    fun `an unexplained transaction is explained once it has a category, and an explanation for approval is approved`() {
        val overview = AppHost.logIn()
        tapText(BankingSteps.openBankingTab(overview), "3 unexplained")
        val explanation = BankingSteps.openExplanation(overview, "TRAINLINE")
        val save = explanation.findViewById<Button>(R.id.button_save)
        val form = AppHost.visibleTexts(explanation.window.decorView)
        // The form's texts are the failure message, so a failed containment check shows what was
        // actually on screen.
        assertTrue(form.toString(), form.containsAll(listOf("Type", "Payment", "Amount", "-£64.20", "Category", "Description", "TRAINLINE")))

        // Saved without a category: the server's message shows and nothing is stored.
        save.performClick()
        // The rejected save leaves the screen open, and explanationsOf(5) staying empty confirms
        // nothing was stored for transaction 5.
        assertTrue(AppHost.idleUntil { AppHost.visibleTexts(explanation.window.decorView).contains("This could not be saved: Category can't be blank") })
        assertEquals(emptyList<Any>(), explanationsOf(5))

        BankingSteps.pick(explanation, R.id.explanation_category, "Travel")
        save.performClick()
        // A successful save closes the screen, so waiting for isFinishing is how the test knows
        // the request completed.
        assertTrue(AppHost.idleUntil { explanation.isFinishing })
        // single() fails if the second save created an extra explanation, not only if none exists.
        val saved = explanationsOf(5).single()
        assertEquals("Payment", saved.get("type").asString)
        assertTrue(saved.get("category").asString.endsWith("/new_categories/250"))
        // The form showed -£64.20; the stored gross value is the same signed number, compared with
        // a small tolerance because it is read as a double.
        assertEquals(-64.2, saved.get("gross_value").asDouble, 0.001)

        // Clicks the view of the third tab on the resumed transactions screen, and the approval
        // row is then looked up on whichever page that leaves resumed.
        BankingSteps.transactionsScreen(overview)!!.requireView().findViewById<TabLayout>(R.id.tab_layout).getTabAt(2)!!.view.performClick()
        val approval = BankingSteps.openExplanation(overview, "Lunch meeting")
        val approve = approval.findViewById<Button>(R.id.button_save)
        // For an explanation awaiting approval the save button reads Approve, and tapping it must
        // leave marked_for_review false on the record for transaction 7.
        assertEquals("Approve", approve.text.toString())
        approve.performClick()
        assertTrue(AppHost.idleUntil { approval.isFinishing })
        assertFalse(explanationsOf(7).single().get("marked_for_review").asBoolean)
    }

    @Test
    fun `a credit note refund searches the credit notes, not the invoices`() {
        val overview = AppHost.logIn()
        tapText(BankingSteps.openBankingTab(overview), "3 unexplained")
        val explanation = BankingSteps.openExplanation(overview, "TRAINLINE")
        BankingSteps.pick(explanation, R.id.explanation_type, "Credit note refund")

        val picker = BankingSteps.openPicker(explanation, R.id.explanation_invoice_credit_note)
        // The picker fills its list after it opens, so the credit note must appear before the
        // search is typed.
        assertTrue(AppHost.idleUntil { AppHost.visibleTexts(picker).contains("CN-001") })
        // Acme Widgets Ltd has invoices 001 and 003, and no credit note.
        MoneyOutHost.search(picker.findViewById<EditText>(R.id.search_bar_edit_text), "Acme")
        assertTrue(AppHost.idleUntil { !AppHost.visibleTexts(picker).contains("CN-001") })
        // No invoice number is left after searching for a contact that has only invoices, so the
        // list searched was the credit notes.
        assertEquals(listOf("Credit note", "Clear", "Acme", "Cancel"), AppHost.visibleTexts(picker))
    }
}
