/*
 * Checks UniversalRulesMap.showSalesTax subject by subject, tabulating its answer over four
 * combinations: whether the SalesTax settings reclaim tax and whether the contact is chargeable.
 * Each expected list is read in table's order. For example, true,true,false,false means the answer
 * follows reclaiming only, and true,false,true,false means it follows chargeable only. @After
 * stops Koin so each test can start the app's graph afresh.
 */
package com.valvara.internal.salestax.rules

import com.valvara.internal.enums.FormSubject
import com.valvara.internal.enums.FormSubject.BILL
import com.valvara.internal.enums.FormSubject.ESTIMATE
import com.valvara.internal.enums.FormSubject.EXPENSE
import com.valvara.internal.enums.FormSubject.EXPLANATION
import com.valvara.internal.enums.FormSubject.INVOICE
import com.valvara.internal.enums.SalesTaxRegistrationStatus
import com.valvara.internal.enums.SalesTaxRegistrationStatus.REGISTERED
import com.valvara.internal.libnetwork.model.api.common.ExplanationType
import com.valvara.internal.libnetwork.model.api.common.SalesTax
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import java.util.Date

/** Robolectric only for the app's Koin graph, which the rules' debug logging reads. */
@RunWith(RobolectricTestRunner::class)
class UniversalRulesMapTest {

    private val rules = UniversalRulesMap()

    @After
    fun stop() {
        stopKoin()
    }

    /**
     * Only the reclaiming flag varies; every other SalesTax field is the same in each row, so row
     * differences come from reclaiming.
     */
    private fun salesTax(reclaiming: Boolean) =
        SalesTax(Date(0), true, false, reclaiming, false, "VAT", emptyList(), REGISTERED)

    /** The answers for (reclaiming, chargeable) = (Y,Y), (Y,N), (N,Y), (N,N). */
    private fun table(
        subject: FormSubject?,
        type: ExplanationType? = null,
        status: SalesTaxRegistrationStatus = REGISTERED,
    ) = listOf(true to true, true to false, false to true, false to false).map { (reclaiming, chargeable) ->
        rules.showSalesTax(status, subject, type, chargeable, salesTax(reclaiming))
    }

    @Test
    fun `bills and expenses follow only whether tax is reclaimed`() {
        assertEquals(listOf(true, true, false, false), table(BILL))
        assertEquals(listOf(true, true, false, false), table(EXPENSE))
    }

    @Test
    fun `estimates and invoices follow only whether the contact is chargeable`() {
        assertEquals(listOf(true, false, true, false), table(ESTIMATE))
        assertEquals(listOf(true, false, true, false), table(INVOICE))
    }

    @Test
    fun `an explanation answers by its type, unlisted types never showing tax`() {
        // For an explanation, SALES shows tax in every row, PAYMENT follows reclaiming like a
        // bill, and TRANSFER_TO_ACCOUNT or a null type hides it.
        assertEquals(listOf(true, true, true, true), table(EXPLANATION, ExplanationType.SALES))
        assertEquals(listOf(true, true, false, false), table(EXPLANATION, ExplanationType.PAYMENT))
        assertEquals(listOf(false, false, false, false), table(EXPLANATION, ExplanationType.TRANSFER_TO_ACCOUNT))
        assertEquals(listOf(false, false, false, false), table(EXPLANATION, null))
    }

    @Test
    fun `the explanation type is ignored for other subjects`() {
        // Passing SALES for an invoice changes nothing, and the pattern still follows chargeable.
        assertEquals(listOf(true, false, true, false), table(INVOICE, ExplanationType.SALES))
    }

    @Test
    fun `a status or subject without rules hides sales tax`() {
        // NOT_REGISTERED and UNKNOWN give no rules here, and neither does a null subject or
        // MILEAGE, so every row comes back false.
        assertEquals(listOf(false, false, false, false), table(INVOICE, status = SalesTaxRegistrationStatus.NOT_REGISTERED))
        assertEquals(listOf(false, false, false, false), table(EXPLANATION, ExplanationType.SALES, SalesTaxRegistrationStatus.UNKNOWN))
        assertEquals(listOf(false, false, false, false), table(null))
        assertEquals(listOf(false, false, false, false), table(FormSubject.MILEAGE))
    }
}
