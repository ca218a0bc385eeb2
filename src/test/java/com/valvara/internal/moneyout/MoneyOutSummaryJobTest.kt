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
    fun `the money-out tab shows the expenses card and the bills card summed from the stored records`() {
        val overview = AppHost.logIn()
        val cards = MoneyOutHost.openMoneyOutTab(overview)
        val texts = AppHost.visibleTexts(cards)
        assertTrue(texts.toString(), texts.containsAll(listOf("Expenses", "Alex Morgan", "Last 3 months", "£144.50", "Balance owed", "Bills", "Overdue bills (1)", "£60.00", "Open bills (2)", "£180.00")))
    }
}
