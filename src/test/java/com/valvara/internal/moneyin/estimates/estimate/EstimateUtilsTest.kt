/*
 * Fixes which option-menu item ids optionsMenuForEstimateStatus returns for each estimate status,
 * and in what order. It also checks how an estimate with no chargeable items loses the actions
 * that need them. Each case builds an otherwise identical estimate, varying only status and items,
 * and compares whole lists. Adding, dropping or reordering an id therefore fails the test.
 */
package com.valvara.internal.moneyin.estimates.estimate

import com.valvara.internal.enums.ECVATStatus
import com.valvara.internal.libnetwork.data.reference.CategoryReference
import com.valvara.internal.libnetwork.model.api.common.EstimateStatus
import com.valvara.internal.libnetwork.model.api.common.EstimateType
import com.valvara.internal.libnetwork.model.api.data.ChargeableItem
import com.valvara.internal.libnetwork.model.api.data.Estimate
import com.valvara.internal.model.common.Amount
import com.valvara.internal.model.common.Currency
import com.valvara.internal.moneyin.R
import org.junit.Assert.assertEquals
import org.junit.Test
import java.math.BigDecimal
import java.util.Date

class EstimateUtilsTest {

    /**
     * One chargeable item of 10.00 at quantity one, so the default estimate has items and keeps
     * its send and mark-as actions.
     */
    private val item = ChargeableItem(
        category = CategoryReference("https://api.example/v2/categories/001"),
        description = null, itemType = null, position = null,
        unitPrice = Amount(Currency.GBP, BigDecimal("10")), quantity = BigDecimal.ONE,
        salesTaxRate = null, secondSalesTaxRate = null, suffersCisDeduction = false, url = null
    )

    /**
     * Every money field is a zero GBP amount and every optional reference is null, so only the
     * status and the item list differ between cases.
     */
    private fun estimate(status: EstimateStatus, items: List<ChargeableItem> = listOf(item)): Estimate {
        val zero = Amount(Currency.GBP)
        return Estimate(
            contact = null, contactName = "", currency = Currency.GBP, datedOn = Date(0), discount = null,
            ecStatus = ECVATStatus.UK_NON_EC, estimateType = EstimateType.ESTIMATE,
            includeSalesTaxOnTotalValue = false, involvesSalesTax = false, isInterimUkVat = false,
            chargeableItems = items, netValue = zero, invoice = null, notes = null, placeOfSupply = null,
            project = null, reference = "001", salesTaxValue = zero, secondSalesTaxValue = zero,
            status = status, totalValue = zero, url = "u"
        )
    }

    @Test
    fun `each status gets its own menu in display order, and UNKNOWN gets none`() {
        // Approved offers no mark-as-approved, but it does offer convert-to-invoice.
        assertEquals(
            listOf(
                R.id.estimate_send, R.id.estimate_mark_as_draft, R.id.estimate_mark_as_rejected,
                R.id.estimate_preview, R.id.estimate_convert_to_invoice
            ),
            estimate(EstimateStatus.APPROVED).optionsMenuForEstimateStatus()
        )
        // Draft is the only status here with delete and mark-as-sent, and it has neither
        // mark-as-draft nor convert.
        assertEquals(
            listOf(
                R.id.estimate_send, R.id.estimate_mark_as_sent, R.id.estimate_mark_as_approved,
                R.id.estimate_mark_as_rejected, R.id.estimate_preview, R.id.estimate_delete
            ),
            estimate(EstimateStatus.DRAFT).optionsMenuForEstimateStatus()
        )
        // Open offers every mark-as action except sent, plus convert-to-invoice.
        assertEquals(
            listOf(
                R.id.estimate_send, R.id.estimate_mark_as_draft, R.id.estimate_mark_as_approved,
                R.id.estimate_mark_as_rejected, R.id.estimate_preview, R.id.estimate_convert_to_invoice
            ),
            estimate(EstimateStatus.OPEN).optionsMenuForEstimateStatus()
        )
        // Rejected can go back to draft, sent or approved, but cannot be converted.
        assertEquals(
            listOf(
                R.id.estimate_send, R.id.estimate_mark_as_draft, R.id.estimate_mark_as_sent,
                R.id.estimate_mark_as_approved, R.id.estimate_preview
            ),
            estimate(EstimateStatus.REJECTED).optionsMenuForEstimateStatus()
        )
        // An invoiced estimate can only be sent or previewed.
        assertEquals(
            listOf(R.id.estimate_send, R.id.estimate_preview),
            estimate(EstimateStatus.INVOICED).optionsMenuForEstimateStatus()
        )
        // UNKNOWN yields an empty list, not a fallback menu.
        assertEquals(emptyList<Int>(), estimate(EstimateStatus.UNKNOWN).optionsMenuForEstimateStatus())
    }

    @Test
    fun `without chargeable items send and the mark-as sent, approved and rejected actions are dropped`() {
        // The draft's six ids shrink to preview and delete, because send, mark-as-sent,
        // mark-as-approved and mark-as-rejected are removed.
        assertEquals(
            listOf(R.id.estimate_preview, R.id.estimate_delete),
            estimate(EstimateStatus.DRAFT, emptyList()).optionsMenuForEstimateStatus()
        )
        // Approved keeps mark-as-draft, preview and convert. Only send and mark-as-rejected go,
        // since mark-as-draft is not one of the dropped actions.
        assertEquals(
            listOf(R.id.estimate_mark_as_draft, R.id.estimate_preview, R.id.estimate_convert_to_invoice),
            estimate(EstimateStatus.APPROVED, emptyList()).optionsMenuForEstimateStatus()
        )
    }
}
