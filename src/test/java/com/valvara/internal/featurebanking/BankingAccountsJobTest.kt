/*
 * Logs in, opens the banking tab and checks three things: the header total, the account cards in
 * order with their unexplained and for-approval counts, and the consent banner, whose intent
 * targets the bank connections screen. The screen qualifier gives a tall window, so the recycler
 * lays out every card as a child view for visibleTexts to read.
 */
package com.valvara.internal.featurebanking

import android.view.View
import com.valvara.internal.AppHost
import com.valvara.internal.HostedTest
import com.valvara.internal.featurebanking.BankingSteps.shortDate
import com.valvara.internal.featurebanking.integrations.BankIntegrationsActivity
import com.valvara.internal.form.FormInfoBanner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h1200dp")
class BankingAccountsJobTest : HostedTest() {
    @Test
    fun `the banking tab totals the balances and lists each account with its unexplained and for-approval counts`() {
        val overview = AppHost.logIn()
        val cards = BankingSteps.openBankingTab(overview)

        // The header total is the sum of the three card balances: 5,901.31 − 45.00 + 10,015.20 =
        // 15,871.51.
        assertEquals(listOf("Across 3 accounts in GBP", "£15,871.51"), AppHost.visibleTexts(overview.findViewById(R.id.bank_header)))
        // Primary account first, then the others by latest activity.
        assertEquals(
            listOf(
                "Business Current Account", shortDate(1), "£5,901.31", "3 unexplained Unexplained", "2 for approval For approval",
                "Company Credit Card", shortDate(12), "- £45.00", "1 unexplained Unexplained", "0 for approval For approval",
                "Business Savings", shortDate(15), "£10,015.20", "1 unexplained Unexplained", "0 for approval For approval"
            ),
            AppHost.visibleTexts(cards)
        )
        // The Barclays feed expires within two weeks: the consent banner leads to the bank connections.
        val banner = overview.findViewById<FormInfoBanner>(R.id.consent_banner)
        assertEquals(View.VISIBLE, banner.visibility)
        assertEquals(
            listOf("Reconnect your bank feeds", "A bank feed's consent has expired or expires soon. Reconnect it to keep importing transactions."),
            AppHost.visibleTexts(banner)
        )
        // Only the component of the banner's intent is checked here; the click on the banner is
        // taken in the connections and reconnect tests.
        assertEquals(BankIntegrationsActivity::class.java.name, banner.intent?.component?.className)
    }
}
