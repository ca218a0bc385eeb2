/*
 * Exercises UKRulesMap's two lookups, which take the same five arguments: showSalesTax gives the
 * show flag and ecStatusList the EC VAT statuses offered. The @After step stops Koin so the next
 * test's app can start its graph again.
 */
package com.valvara.internal.salestax.rules

import com.valvara.internal.enums.ECVATStatus
import com.valvara.internal.enums.FormSubject.INVOICE
import com.valvara.internal.enums.SalesTaxRegistrationStatus.NOT_REGISTERED
import com.valvara.internal.enums.SalesTaxRegistrationStatus.REGISTERED
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

/** Robolectric only for the app's Koin graph, which the rules' debug logging reads. */
@RunWith(RobolectricTestRunner::class)
class UKRulesMapTest {

    private val rules = UKRulesMap()

    @After
    fun stop() {
        stopKoin()
    }

    @Test
    fun `the show flag and the EC statuses are separate halves of one row`() {
        // With these arguments sales tax is hidden yet all four EC statuses are offered, so
        // neither answer can be derived from the other.
        assertFalse(rules.showSalesTax(REGISTERED, INVOICE, null, true, false))
        assertEquals(
            listOf(ECVATStatus.UK_NON_EC, ECVATStatus.EC_GOODS, ECVATStatus.EC_SERVICES, ECVATStatus.EC_MOSS),
            rules.ecStatusList(REGISTERED, INVOICE, null, true, false),
        )
        assertTrue(rules.showSalesTax(NOT_REGISTERED, INVOICE, null, true, true))
        assertEquals(listOf(ECVATStatus.EC_MOSS), rules.ecStatusList(NOT_REGISTERED, INVOICE, null, true, true))
    }

    @Test
    fun `with EC reporting off no EC status is offered`() {
        // With the fourth argument false, no EC status is offered even though tax is shown.
        assertTrue(rules.showSalesTax(REGISTERED, INVOICE, null, false, true))
        assertEquals(emptyList<ECVATStatus>(), rules.ecStatusList(REGISTERED, INVOICE, null, false, true))
    }

    @Test
    fun `no matching row gives false and the empty list`() {
        // A null subject matches no row, and both lookups fall back to false and the empty list
        // rather than throwing.
        assertFalse(rules.showSalesTax(REGISTERED, null, null, true, true))
        assertEquals(emptyList<ECVATStatus>(), rules.ecStatusList(REGISTERED, null, null, true, true))
    }
}
