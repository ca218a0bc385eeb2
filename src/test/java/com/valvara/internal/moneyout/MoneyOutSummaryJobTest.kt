package com.valvara.internal.moneyout

import com.valvara.apistub.ApiServer
import com.valvara.internal.AppHost
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MoneyOutSummaryJobTest {
    private lateinit var server: ApiServer

    @Before
    fun startServer() {
        server = AppHost.startServer()
    }

    @After
    fun stop() {
        server.stop()
        stopKoin()
    }

    @Test
    fun `the money-out tab shows my expenses card and the bills card summed from the stored records`() {
        val overview = AppHost.logIn()
        val cards = MoneyOutHost.openMoneyOutTab(overview)
        val texts = AppHost.visibleTexts(cards)
        // Alex's own claims (not Casey's train fare), and only the bill still open beside the overdue one.
        assertTrue(texts.toString(), texts.containsAll(listOf("Expenses", "Alex Morgan", "Last 3 months", "£80.30", "Balance owed", "Bills", "Overdue bills (1)", "£60.00", "Open bills (1)", "£120.00")))
    }
}
