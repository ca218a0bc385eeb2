/*
 * Converts Gson-parsed invoice and credit-note JSON into the app's domain models. The outer
 * response holds the list of invoices and turns it into a paged result. Each invoice swaps missing
 * fields for defaults, then converts its line items using its own currency. Alternate serialized
 * names let the same classes read credit-note payloads, where items, refunded value and refund
 * date arrive under different keys. The invoice's URL decides whether the result is marked as an
 * invoice or a credit note.
 */
package com.valvara.internal.libnetwork.model.api.network.response

import android.net.Uri
import com.valvara.internal.enums.ChargeableItemType
import com.valvara.internal.enums.ECVATStatus
import com.valvara.internal.enums.MOSSCountry
import com.valvara.internal.enums.SalesTaxStatus
import com.valvara.internal.extension.today
import com.valvara.internal.libnetwork.data.reference.CategoryReference
import com.valvara.internal.libnetwork.data.reference.ContactReference
import com.valvara.internal.libnetwork.data.reference.ProjectReference
import com.valvara.internal.libnetwork.data.reference.StockItemReference
import com.valvara.internal.libnetwork.model.api.common.CISRate
import com.valvara.internal.libnetwork.model.api.common.InvoiceEstimatesOptions
import com.valvara.internal.libnetwork.model.api.common.InvoiceExpensesOptions
import com.valvara.internal.libnetwork.model.api.common.InvoiceStatus
import com.valvara.internal.libnetwork.model.api.common.InvoiceTimeslipsOptions
import com.valvara.internal.libnetwork.model.api.common.InvoicingType
import com.valvara.internal.libnetwork.model.api.common.TaxRate
import com.valvara.internal.libnetwork.model.api.data.ChargeableItem
import com.valvara.internal.libnetwork.model.api.data.Invoice
import com.valvara.internal.model.common.Amount
import com.valvara.internal.model.common.Currency
import com.valvara.internal.util.PagedListResponse
import com.google.gson.annotations.SerializedName
import java.math.BigDecimal
import java.util.Date

/**
 * The parsed REST model of an Invoices fetch operation
 */
data class InvoicesNetworkResponse(
    @SerializedName(
        value = "invoices",
        alternate = ["credit_notes"]
    )
    val invoices: List<InvoiceNetworkItem>
) {

    /**
     * The paging values come from the caller and are passed through unchanged; they are not
     * derived from the list, so an empty invoices list still gives a page carrying whatever
     * hasMoreItems and nextIndex were supplied.
     */
    fun toDataResponse(hasMoreItems: Boolean, nextIndex: Int): PagedListResponse<Invoice> {
        val invoiceItems = invoices.map { it.toDataResponse() }
        return PagedListResponse(hasMoreItems, nextIndex, invoiceItems)
    }

    /**
     * The parsed REST model of an Invoice
     */
    data class InvoiceNetworkItem(
        @SerializedName("always_show_bic_and_iban")
        val alwaysShowBICandIBAN: Boolean?,
        @SerializedName("bank_account")
        val bankAccount: String?,
        @SerializedName("comments")
        val comments: String?,
        val contact: String?,
        @SerializedName("contact_name")
        val contactName: String?,
        val currency: Currency?,
        @SerializedName("dated_on")
        val datedOn: Date?,
        @SerializedName("discount_percent")
        val discount: BigDecimal?,
        @SerializedName("due_value")
        val dueValue: BigDecimal?,
        @SerializedName("due_on")
        val dueOn: Date?,
        @SerializedName("ec_status")
        val ecvatStatus: ECVATStatus?,
        @SerializedName("exchange_rate")
        val exchangeRate: BigDecimal?,
        @SerializedName("involves_sales_tax")
        val involvesSalesTax: Boolean?,
        @SerializedName("is_interim_uk_vat")
        val isInterimUkVAT: Boolean?,
        @SerializedName(
            value = "invoice_items",
            alternate = ["credit_note_items"]
        )
        val invoiceItems: List<InvoiceItemNetworkItem>?,
        @SerializedName("net_value")
        val netValue: BigDecimal?,
        @SerializedName("omit_header")
        val omitHeader: Boolean?,
        @SerializedName(
            value = "paid_value",
            alternate = ["refunded_value"]
        )
        val paidValue: BigDecimal?,
        @SerializedName(
            value = "paid_on",
            alternate = ["refunded_on"]
        )
        val paidOn: Date?,
        @SerializedName("payment_methods")
        val paymentMethods: Map<String, Boolean>?,
        @SerializedName("payment_terms_in_days")
        val paymentTermsInDays: Int?,
        @SerializedName("place_of_supply")
        val placeOfSupply: MOSSCountry?,
        val project: String?,
        @SerializedName("include_estimates")
        val includeEstimates: InvoiceEstimatesOptions?,
        @SerializedName("include_expenses")
        val includeExpenses: InvoiceExpensesOptions?,
        @SerializedName("include_timeslips")
        val includeTimeslips: InvoiceTimeslipsOptions?,
        val reference: String?,
        @SerializedName("sales_tax_value")
        val salesTaxValue: BigDecimal?,
        @SerializedName("second_sales_tax_value")
        val secondSalesTaxValue: BigDecimal?,
        @SerializedName("send_new_invoice_emails")
        val sendNewInvoiceEmails: Boolean?,
        @SerializedName("send_reminder_emails")
        val sendReminderEmails: Boolean?,
        @SerializedName("send_thank_you_emails")
        val sendThankYouEmails: Boolean?,
        val status: InvoiceStatus?,
        @SerializedName("total_value")
        val totalValue: BigDecimal?,
        @SerializedName("written_off_date")
        val writtenOffDate: Date?,
        @SerializedName("po_reference")
        val poReference: String?,
        val url: String?,
        @SerializedName("cis_deduction")
        val cisDeduction: BigDecimal?,
        @SerializedName("cis_deduction_rate")
        val cisDeductionRate: BigDecimal?,
        @SerializedName("cis_deduction_suffered")
        val cisDeductionSuffered: BigDecimal?,
        @SerializedName("cis_rate")
        val cisRate: CISRate?
    ) {

        /**
         * @return A valid data model of an Invoice
         */
        fun toDataResponse(): Invoice {
            // Each nullable wire field is resolved to a non-null default here, so the Invoice
            // built below gets nulls only where a raw field is passed through on purpose (dueOn,
            // placeOfSupply, poReference, writtenOffDate, cisDeductionRate, cisRate, comments,
            // discount).
            val alwaysShowBICandIBAN = this.alwaysShowBICandIBAN ?: false
            val bankAccount = this.bankAccount ?: ""
            val contact = this.contact?.let { ContactReference(it) }
            val contactName = this.contactName ?: ""
            // Currency is resolved before any Amount because every monetary field and every line
            // item uses it; a missing currency makes all of them Currency.UNKNOWN amounts.
            val currency = this.currency ?: Currency.UNKNOWN
            // A missing issue date falls back to a value computed at conversion time from Date()
            // through the today extension, so it depends on when the conversion runs.
            val datedOn = this.datedOn ?: Date().today()
            // Missing money values become zero amounts, so a payload without due_value reads the
            // same as one with 0.
            val dueAmount = Amount(currency, dueValue ?: BigDecimal.ZERO)
            val ecStatus = this.ecvatStatus ?: ECVATStatus.UK_NON_EC
            // A missing exchange rate becomes zero, not one, so a value multiplied by it comes out
            // as zero.
            val exchangeRate = this.exchangeRate ?: BigDecimal.ZERO
            val involvesSalesTax = this.involvesSalesTax ?: false
            val isInterimUkVAT = this.isInterimUkVAT ?: false
            // Line items take the invoice's currency because items carry none of their own; a
            // missing items array gives an empty list.
            val invoiceItems = this.invoiceItems?.map { it.toDataResponse(currency) } ?: emptyList()
            val netAmount = Amount(currency, netValue ?: BigDecimal.ZERO)
            val omitHeader = this.omitHeader ?: false
            val paidAmount = Amount(currency, paidValue ?: BigDecimal.ZERO)
            // A missing payment or refund date becomes Date(0), the epoch, rather than null,
            // unlike dueOn and writtenOffDate, which stay nullable.
            val paidOn = this.paidOn ?: Date(0)
            // toMap makes a fresh copy, so the Invoice does not share the parsed map instance.
            val paymentMethods = this.paymentMethods?.toMap() ?: emptyMap()
            val paymentTerms = this.paymentTermsInDays ?: 0
            val project = this.project?.let { ProjectReference(it) }
            val includeEstimatesOptions = this.includeEstimates ?: InvoiceEstimatesOptions.NONE
            val includeExpensesOptions = this.includeExpenses ?: InvoiceExpensesOptions.NONE
            val includeTimeslipsOptions = this.includeTimeslips ?: InvoiceTimeslipsOptions.NONE
            val reference = this.reference ?: ""
            val salesTaxValue = Amount(currency, salesTaxValue ?: BigDecimal.ZERO)
            // Unlike the first sales tax, this stays null when absent, so "no second tax" is kept
            // apart from a second tax of zero.
            val secondSalesTaxValue = secondSalesTaxValue?.let { Amount(currency, it) }
            val sendNewInvoiceEmails = this.sendNewInvoiceEmails ?: false
            val sendReminderEmails = this.sendReminderEmails ?: false
            val sendThankYouEmails = this.sendThankYouEmails ?: false
            val status = this.status ?: InvoiceStatus.UNKNOWN
            val totalValue = Amount(currency, totalValue ?: BigDecimal.ZERO)
            val url = this.url ?: ""
            // Both CIS amounts stay null when the payload omits them, the same way the second
            // sales tax does.
            val cisDeductionAmount = this.cisDeduction?.let {
                Amount(currency, it)
            }
            val cisDeductionSufferedAmount = this.cisDeductionSuffered?.let {
                Amount(currency, it)
            }

            // Credit notes are recognised by a "credit_notes" segment in their URL path
            val uri = Uri.parse(url)
            // A missing URL was already turned into "", which parses to a Uri with no path
            // segments, so the result is INVOICE.
            val pathSegments = uri.pathSegments
            // contains matches whole segments only: "/v2/credit_notes/42" gives [v2, credit_notes,
            // 42] and becomes CREDIT_NOTE, while a segment such as "credit_notes_old" would not
            // match.
            val isCreditNote = pathSegments.contains("credit_notes")
            val invoiceType = if (isCreditNote) InvoicingType.CREDIT_NOTE else InvoicingType.INVOICE
            // Invoice is built by position, so this order must follow its constructor; several
            // neighbours share a type (the three email flags, the amounts), and swapping them
            // still compiles but assigns the wrong values. Note that paidOn comes before
            // paidAmount here.
            return Invoice(
                alwaysShowBICandIBAN,
                bankAccount,
                contact,
                contactName,
                currency,
                datedOn,
                this.dueOn,
                dueAmount,
                ecStatus,
                exchangeRate,
                involvesSalesTax,
                isInterimUkVAT,
                invoiceItems,
                netAmount,
                omitHeader,
                paidOn,
                paidAmount,
                paymentMethods,
                paymentTerms,
                this.placeOfSupply,
                project,
                includeEstimatesOptions,
                includeExpensesOptions,
                includeTimeslipsOptions,
                reference,
                salesTaxValue,
                secondSalesTaxValue,
                sendNewInvoiceEmails,
                sendReminderEmails,
                sendThankYouEmails,
                status,
                this.poReference,
                totalValue,
                url,
                this.writtenOffDate,
                cisDeductionAmount,
                this.cisDeductionRate,
                cisDeductionSufferedAmount,
                cisRate,
                comments,
                discount,
                invoiceType
            )
        }
    }

    /**
     * A single line of an invoice or credit note as parsed from JSON; every field is nullable, and
     * it has no currency, so the owning invoice's currency is needed to convert it.
     */
    data class InvoiceItemNetworkItem(
        val category: String?,
        val description: String?,
        @SerializedName("item_type")
        val itemType: ChargeableItemType?,
        val position: Int?,
        val price: BigDecimal?,
        val quantity: BigDecimal?,
        @SerializedName("sales_tax_rate")
        val salesTaxRate: BigDecimal?,
        @SerializedName("sales_tax_status")
        val salesTaxStatus: SalesTaxStatus?,
        @SerializedName("second_sales_tax_status")
        val secondSalesTaxStatus: SalesTaxStatus?,
        @SerializedName("second_sales_tax_rate")
        val secondSalesTaxRate: BigDecimal?,
        @SerializedName("suffers_cis_deduction")
        val suffersCisDeduction: Boolean?,
        @SerializedName("stock_item")
        val stockItem: String?,
        val url: String?
    ) {
        /**
         * Called only from the invoice conversion above, with the invoice's resolved currency,
         * which may be Currency.UNKNOWN.
         */
        fun toDataResponse(currency: Currency): ChargeableItem {
            // A missing category still yields a CategoryReference, built from an empty string,
            // whereas a missing stock item below yields null.
            val category = CategoryReference(category ?: "")
            // A missing item type falls back to NO_UNITS.
            val itemType = itemType ?: ChargeableItemType.NO_UNITS
            val price = Amount(currency, price ?: BigDecimal.ZERO)
            // A missing quantity becomes zero.
            val taxQuantity = quantity ?: BigDecimal.ZERO
            // The raw status and rate go in as received, nulls included, so handling of missing
            // tax data is left to createSalesTaxRate; both tax rates are built with the same extra
            // arguments.
            val salesTaxRate = TaxRate.createSalesTaxRate(
                salesTaxStatus, salesTaxRate, null,
                true
            )
            // The second tax uses its own status and rate fields; a mix-up with the first pair
            // would compile unnoticed, because all four values share types.
            val secondSalesTaxRate = TaxRate.createSalesTaxRate(
                secondSalesTaxStatus, secondSalesTaxRate, null,
                true
            )
            val suffersCisDeduction = suffersCisDeduction ?: false
            val stockItem = stockItem?.let { StockItemReference(it) }
            // A missing URL becomes an empty string, matching the fallback the invoice uses for
            // its own URL.
            val url = url ?: ""
            // Arguments are positional; the leading null and the still-nullable description and
            // position go through unchanged, so the ChargeableItem constructor must accept them.
            return ChargeableItem(
                null,
                category,
                description,
                itemType,
                position,
                price,
                taxQuantity,
                salesTaxRate,
                secondSalesTaxRate,
                suffersCisDeduction,
                stockItem,
                url
            )
        }
    }
}
