/*
 * Fixes which option-menu item ids optionsMenuForInvoiceStatus returns for invoice statuses, and
 * in what order. It also checks how an invoice's type and an empty item list trim that menu. Each
 * case builds the same zero-value GBP invoice, changing only status, type or items, and compares
 * whole lists. Any change to membership or order therefore fails here.
 */
package com.valvara.internal.moneyin.invoices.invoice

import com.valvara.internal.enums.ECVATStatus
import com.valvara.internal.libnetwork.data.reference.CategoryReference
import com.valvara.internal.libnetwork.model.api.common.InvoiceStatus
import com.valvara.internal.libnetwork.model.api.common.InvoicingType
import com.valvara.internal.libnetwork.model.api.data.ChargeableItem
import com.valvara.internal.libnetwork.model.api.data.Invoice
import com.valvara.internal.model.common.Amount
import com.valvara.internal.model.common.Currency
import com.valvara.internal.moneyin.R
import org.junit.Assert.assertEquals
import org.junit.Test
import java.math.BigDecimal
import java.util.Date

class InvoiceUtilsTest {

    /**
     * One chargeable item of 10.00 at quantity one, so the default invoice has items and keeps
     * send and mark-as-sent.
     */
    private val item = ChargeableItem(
        category = CategoryReference("https://api.example/v2/categories/001"),
        description = null, itemType = null, position = null,
        unitPrice = Amount(Currency.GBP, BigDecimal("10")), quantity = BigDecimal.ONE,
        salesTaxRate = null, secondSalesTaxRate = null, suffersCisDeduction = false, url = null
    )

    /**
     * Type defaults to a plain invoice and items default to the single item, so each case names
     * only the argument it changes.
     */
    private fun invoice(
        status: InvoiceStatus,
        type: InvoicingType = InvoicingType.INVOICE,
        items: List<ChargeableItem> = listOf(item)
    ): Invoice {
        val zero = Amount(Currency.GBP)
        return Invoice(
            alwaysShowBICandIBAN = false, bankAccount = "", contact = null, contactName = "",
            currency = Currency.GBP, datedOn = Date(0), dueOn = null, dueValue = zero,
            ecStatus = ECVATStatus.UK_NON_EC, exchangeRate = BigDecimal.ONE, involvesSalesTax = false,
            isInterimUkVAT = false, chargeableItems = items, netValue = zero, omitHeader = false,
            paidOn = null, paidValue = zero, paymentMethods = emptyMap(), paymentTermsInDays = 30,
            placeOfSupply = null, project = null, includeEstimates = null, includeExpenses = null,
            includeTimeslips = null, reference = "001", salesTaxValue = zero, secondSalesTaxValue = null,
            sendNewInvoiceEmails = false, sendReminderEmails = false, sendThankYouEmails = false,
            status = status, poReference = null, totalValue = zero, url = "u", writtenOffDate = null,
            cisDeduction = null, cisDeductionRate = null, cisDeductionSuffered = null, cisRate = null,
            comments = null, discount = null, type = type
        )
    }

    @Test
    fun `each status group gets its own menu in display order, and UNKNOWN gets none`() {
        // A scheduled invoice can still be sent, marked as sent, previewed or deleted.
        assertEquals(
            listOf(R.id.invoice_send, R.id.invoice_mark_as_sent, R.id.invoice_preview, R.id.invoice_delete),
            invoice(InvoiceStatus.SCHEDULED).optionsMenuForInvoiceStatus()
        )
        // Overdue is the only case here offering write-off, and it can also drop back to draft.
        assertEquals(
            listOf(R.id.invoice_send, R.id.invoice_write_off, R.id.invoice_mark_as_draft, R.id.invoice_preview),
            invoice(InvoiceStatus.OVERDUE).optionsMenuForInvoiceStatus()
        )
        // A part-written-off invoice offers only send and reopen, without preview.
        assertEquals(
            listOf(R.id.invoice_send, R.id.invoice_reopen),
            invoice(InvoiceStatus.PART_WRITTEN_OFF).optionsMenuForInvoiceStatus()
        )
        // A zero-value invoice can go back to draft, but it has no write-off or delete.
        assertEquals(
            listOf(R.id.invoice_send, R.id.invoice_mark_as_draft, R.id.invoice_preview),
            invoice(InvoiceStatus.ZERO_VALUE).optionsMenuForInvoiceStatus()
        )
        // Overpaid keeps only send and preview.
        assertEquals(
            listOf(R.id.invoice_send, R.id.invoice_preview),
            invoice(InvoiceStatus.OVERPAID).optionsMenuForInvoiceStatus()
        )
        // Refunded leaves send alone.
        assertEquals(listOf(R.id.invoice_send), invoice(InvoiceStatus.REFUNDED).optionsMenuForInvoiceStatus())
        // UNKNOWN gets an empty menu, not a default.
        assertEquals(emptyList<Int>(), invoice(InvoiceStatus.UNKNOWN).optionsMenuForInvoiceStatus())
    }

    @Test
    fun `a credit note loses only the write off action`() {
        // The same overdue menu as a plain invoice, but without write-off. Every other id keeps
        // its place.
        assertEquals(
            listOf(R.id.invoice_send, R.id.invoice_mark_as_draft, R.id.invoice_preview),
            invoice(InvoiceStatus.OVERDUE, type = InvoicingType.CREDIT_NOTE).optionsMenuForInvoiceStatus()
        )
    }

    @Test
    fun `without chargeable items send and mark as sent are dropped, the rest stay`() {
        // A draft with no items is left with only preview and delete.
        assertEquals(
            listOf(R.id.invoice_preview, R.id.invoice_delete),
            invoice(InvoiceStatus.DRAFT, items = emptyList()).optionsMenuForInvoiceStatus()
        )
        // Against the full overdue menu, only send is missing, and write-off, mark-as-draft and
        // preview keep their order.
        assertEquals(
            listOf(R.id.invoice_write_off, R.id.invoice_mark_as_draft, R.id.invoice_preview),
            invoice(InvoiceStatus.OVERDUE, items = emptyList()).optionsMenuForInvoiceStatus()
        )
    }
}
