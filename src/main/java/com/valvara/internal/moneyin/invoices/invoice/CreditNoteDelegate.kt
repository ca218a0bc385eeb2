/*
 * Handles credit notes within the invoicing flow, passing every operation to an injected
 * CreditNoteRepository. Creating a credit note builds a request from the form's contact and
 * project and from company settings. Sending, drafting and writing off first turn the loaded
 * Invoice and the form into a CreditNoteNetworkRequest through createRequestObject. Update instead
 * receives a request the caller has already built and narrows it to the credit-note type.
 * createRequestObject also records in needsReloadAfterProjectChanged whether the project field
 * changed, so the flag reflects the most recent request built.
 */
package com.valvara.internal.moneyin.invoices.invoice

import com.valvara.internal.enums.ChargeableItemType
import com.valvara.internal.enums.ECVATStatus
import com.valvara.internal.enums.MOSSCountry
import com.valvara.internal.extension.uriStrToId
import com.valvara.internal.form.Form
import com.valvara.internal.libnetwork.data.repos.CreditNoteRepository
import com.valvara.internal.libnetwork.model.api.common.CISRate
import com.valvara.internal.libnetwork.model.api.common.Contact
import com.valvara.internal.libnetwork.model.api.common.Project
import com.valvara.internal.libnetwork.model.api.common.TaxRate
import com.valvara.internal.libnetwork.model.api.data.CategoriesResponse
import com.valvara.internal.libnetwork.model.api.data.Category
import com.valvara.internal.libnetwork.model.api.data.Invoice
import com.valvara.internal.libnetwork.model.api.data.SettingsResponse
import com.valvara.internal.libnetwork.model.api.network.request.ChargeableItemRequest
import com.valvara.internal.libnetwork.model.api.network.request.CreditNoteNetworkRequest
import com.valvara.internal.libnetwork.model.api.network.request.CreditNoteNetworkRequest.CreditNoteRequest
import com.valvara.internal.libnetwork.model.api.network.request.InvoicingNetworkRequest
import com.valvara.internal.libnetwork.model.api.nullable.NullableFieldValue
import com.valvara.internal.model.common.Currency
import com.valvara.internal.model.common.DateWrapper
import com.valvara.internal.moneyin.R
import com.valvara.internal.util.TimestampProvider

import org.koin.core.inject
import java.math.BigDecimal

class CreditNoteDelegate : InvoicingDelegate() {
    /**
     * Both dependencies are resolved lazily from Koin on first use, so a missing definition shows
     * up at the first call rather than at construction.
     */
    private val creditNoteRepository: CreditNoteRepository by inject()
    /**
     * Supplies today's date, which becomes the date of each newly created credit note.
     */
    private val timestampProvider: TimestampProvider by inject()

    override suspend fun createInvoice(form: Form, settings: SettingsResponse): Invoice {
        // A new credit note is dated today. It takes the project's
        // currency, falling back to the company currency, and the due days come from the chosen
        // contact's default payment terms.
        val request = CreditNoteRequest(
            contact = form.valueForField<Contact>(R.id.invoice_form_select_contact)?.url,
            currency = form.valueForField<Project>(R.id.invoice_form_select_project)?.currency ?: settings.currentCompany.currency,
            datedOn = timestampProvider.today.time.let(DateWrapper::ChosenDate),
            paymentTermsInDays = form.valueForField<Contact>(R.id.invoice_form_select_contact)?.defaultPaymentTermsInDays,
            project = form.nullableValueForField<Project, String?>(R.id.invoice_form_select_project) { it?.url },
            comments = settings.defaultInvoiceAttributes.comments
        )

        // The request is wrapped in the network envelope before the repository creates the credit
        // note, and the result comes back as an Invoice.
        return creditNoteRepository.createCreditNote(CreditNoteNetworkRequest(request))
    }

    override suspend fun obtainInvoiceItem(url: String): Invoice {
        return creditNoteRepository.getCreditNote(url)
    }

    override suspend fun markAsSent(
        invoiceId: String,
        invoice: Invoice,
        categories: CategoriesResponse,
        form: Form
    ): Invoice {
        // The cast holds because createRequestObject in this class always returns a
        // CreditNoteNetworkRequest, and the same applies to the draft and write-off calls.
        val request = createRequestObject(invoice, categories, form) as CreditNoteNetworkRequest
        return creditNoteRepository.markAsSent(invoiceId, request)
    }

    override suspend fun markAsDraft(
        invoiceId: String,
        invoice: Invoice,
        categories: CategoriesResponse,
        form: Form
    ): Invoice {
        val request = createRequestObject(invoice, categories, form) as CreditNoteNetworkRequest
        return creditNoteRepository.markAsDraft(invoiceId, request)
    }

    override suspend fun update(url: String, request: InvoicingNetworkRequest): Invoice {
        // Unlike the other calls, this request comes from the caller, so a request of any other
        // InvoicingNetworkRequest type throws a ClassCastException here.
        return creditNoteRepository.updateCreditNote(url, request as CreditNoteNetworkRequest)
    }

    override suspend fun delete(url: String) {
        creditNoteRepository.deleteCreditNote(url)
    }

    override suspend fun writeOff(
        invoiceId: String,
        invoice: Invoice,
        categories: CategoriesResponse,
        form: Form
    ): Invoice {
        val request = createRequestObject(invoice, categories, form) as CreditNoteNetworkRequest
        return creditNoteRepository.writeOff(invoiceId, request)
    }

    override fun createRequestObject(invoice: Invoice, categories: CategoriesResponse, form: Form): InvoicingNetworkRequest {
        // Stored on the inherited flag so callers can tell the project was switched. A form
        // without a project field counts as unchanged.
        needsReloadAfterProjectChanged = form.findFieldById<Project>(R.id.invoice_form_select_project)?.hasChanged() ?: false

        // Most fields use the changed* lookups, so only edited values go in. Payment terms and project are
        // always read as they stand.
        val request = CreditNoteRequest(
            contact = form.changedValueForField<Contact>(R.id.invoice_form_select_contact)?.url,
            currency = form.changedValueForField<Currency>(R.id.invoice_currency_selector),
            datedOn = form.changedValueForField<DateWrapper>(R.id.invoice_date_selector),
            discount = form.changedNullableValueForField<BigDecimal, BigDecimal>(R.id.invoice_discount),
            ecStatus = form.valueForField<ECVATStatus>(R.id.invoice_ec_vat_status).let { status ->
                if (status != invoice.ecStatus) NullableFieldValue(status?.jsonValue) else null
            },
            paymentTermsInDays = form.valueForField(R.id.invoice_due_days_field),
            project = form.nullableValueForField<Project, String?>(R.id.invoice_form_select_project) { it?.url },
            reference = form.changedValueForField(R.id.invoice_reference_field),
            cisRate = if (categories.cisDeductionSelectors.isNotEmpty()) {
                // This branch runs only when the categories offer CIS deduction selectors. In that
                // case a form with no CIS category picked sends CISRate.NONE rather than leaving
                // the rate out.
                val cisCategory = form.valueForField<Category>(R.id.invoice_cis_selector)
                cisCategory?.let { CISRate.fromCategory(cisCategory) } ?: CISRate.NONE
            } else {
                // Without any CIS selectors the rate is left null.
                null
            },
            placeOfSupply = form.changedNullableValueForField<MOSSCountry, String?>(R.id.invoice_vat_country) { it?.jsonValue },
            poReference = form.changedValueForField(R.id.invoice_po_reference),
            comments = form.changedValueForField(R.id.invoice_comments),
            creditNoteItems = invoice.chargeableItems.map {
                // Every chargeable item is sent, including deleted ones, which are marked through
                // isDeleted. VAT lines carry no category URL.
                val category = if (it.itemType != ChargeableItemType.VAT) it.category.url else null
                // A null isDeleted becomes false. The item id is taken from the item's URL through
                // uriStrToId, so an item without a URL is sent with a null id.
                ChargeableItemRequest(
                    isDeleted = it.isDeleted == true,
                    category = category,
                    description = it.description,
                    id = it.url?.uriStrToId(),
                    itemType = it.itemType,
                    position = it.position,
                    price = it.unitPrice.value,
                    quantity = it.quantity,
                    salesTaxRate = it.salesTaxRate?.rate,
                    secondSalesTaxRate = it.secondSalesTaxRate?.let {
                        // The out of scope rate is not sent
                        if (it != TaxRate.OUT_OF_SCOPE_RATE) {
                            it.rate
                        } else {
                            null
                        }
                    },
                    suffersCisDeduction = it.suffersCisDeduction,
                    stockItemUrl = it.stockItemReference?.url
                )
            }
        )

        // The same credit-note envelope that the callers in this class cast back to
        // CreditNoteNetworkRequest.
        return CreditNoteNetworkRequest(request)
    }
}
