/*
 * Adds a manual transaction through the floating action button of an account that has no bank
 * feed. The first save has a type, amount and description but no category, so the server's message
 * must show and the transaction count must stay the same. After a category is picked, the next
 * save creates one transaction and its explanation. The checks read the server's records: the new
 * transaction is the last one, belongs to bank account 3 and is manual, and its explanation
 * carries the typed description and the picked category.
 */
package com.valvara.internal.featurebanking

import android.view.View
import android.widget.Button
import com.valvara.internal.AppHost
import com.valvara.internal.HostedTest
import com.valvara.internal.featurebanking.BankingSteps.pageTexts
import com.valvara.internal.featurebanking.BankingSteps.pick
import com.valvara.internal.featurebanking.BankingSteps.tapText
import com.valvara.internal.featurebanking.BankingSteps.typeInto
import com.valvara.internal.featurebanking.newtransaction.NewTransactionActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h1200dp")
class BankingNewTransactionJobTest : HostedTest() {
    @Test
    fun `the transactions FAB adds a manual transaction to the account once it has a category`() {
        val overview = AppHost.logIn()
        // The credit card (first "1 unexplained") has no bank feed.
        tapText(BankingSteps.openBankingTab(overview), "1 unexplained")
        pageTexts(overview, "ADOBE SYSTEMS")
        // action_button comes from the app's shared R class, hence the fully qualified name.
        overview.findViewById<View>(com.valvara.internal.R.id.action_button).performClick()

        val screen = BankingSteps.waitFor(overview, NewTransactionActivity::class.java)
        assertEquals("New transaction", screen.supportActionBar?.title)
        val save = screen.findViewById<Button>(R.id.button_save)
        assertTrue(AppHost.idleUntil { save.visibility == View.VISIBLE })
        pick(screen, R.id.explanation_type, "Payment")
        // Choosing the type redraws the form for it; the user then fills the fields it shows.
        AppHost.idleUntil(1500) { false }
        typeInto(screen, R.id.explanation_amount, "42.50")
        typeInto(screen, R.id.explanation_description, "Printer paper")
        // The count is taken before saving, so both saves are judged by the change in it.
        val before = server.records(1, "bank_transactions").size

        save.performClick()
        assertTrue(AppHost.idleUntil { AppHost.visibleTexts(screen.window.decorView).contains("This could not be saved: Category can't be blank") })
        assertEquals(before, server.records(1, "bank_transactions").size)

        pick(screen, R.id.explanation_category, "Stationery")
        save.performClick()
        assertTrue(AppHost.idleUntil { screen.isFinishing })
        val tx = server.records(1, "bank_transactions").last()
        assertEquals(before + 1, server.records(1, "bank_transactions").size)
        assertTrue(tx.get("bank_account").asString.endsWith("/bank_accounts/3"))
        assertTrue(tx.get("is_manual").asBoolean)
        // The typed 42.50 is stored as -42.5, negative for a payment.
        assertEquals(-42.5, tx.get("amount").asDouble, 0.001)
        // single() ties the explanation to the new transaction by url and fails if there is none
        // or more than one.
        val explanation = server.records(1, "bank_transaction_explanations").single { it.get("bank_transaction").asString == tx.get("url").asString }
        assertEquals("Printer paper", explanation.get("description").asString)
        assertTrue(explanation.get("category").asString.endsWith("/new_categories/359"))
    }
}
