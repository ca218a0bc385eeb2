/*
 * Turns invoice form contents into invoice network requests and hands them to the injected invoice
 * repository, returning the invoice the repository gives back. createInvoice seeds a new invoice
 * from the chosen contact, the chosen project, the company settings and today's date. markAsSent,
 * markAsDraft and writeOff each build the same full request through createRequestObject and differ
 * only in the repository call they make. Each createRequestObject call also sets
 * needsReloadAfterProjectChanged, so that value reflects the most recent request built.
 */
package com.valvara.internal.moneyin.invoices.invoice

import com.valvara.internal.enums.ChargeableItemType
import com.valvara.internal.enums.ECVATStatus
import com.valvara.internal.enums.MOSSCountry
import com.valvara.internal.extension.uriStrToId
import com.valvara.internal.form.Form
import com.valvara.internal.libnetwork.data.repos.InvoiceRepository
import com.valvara.internal.libnetwork.model.api.common.CISRate
import com.valvara.internal.libnetwork.model.api.common.Contact
import com.valvara.internal.libnetwork.model.api.common.Project
import com.valvara.internal.libnetwork.model.api.common.TaxRate
import com.valvara.internal.libnetwork.model.api.data.CategoriesResponse
import com.valvara.internal.libnetwork.model.api.data.Category
import com.valvara.internal.libnetwork.model.api.data.Invoice
import com.valvara.internal.libnetwork.model.api.data.SettingsResponse
import com.valvara.internal.libnetwork.model.api.network.request.ChargeableItemRequest
import com.valvara.internal.libnetwork.model.api.network.request.InvoiceNetworkRequest
import com.valvara.internal.libnetwork.model.api.network.request.InvoicingNetworkRequest
import com.valvara.internal.libnetwork.model.api.nullable.NullableFieldValue
import com.valvara.internal.model.common.Currency
import com.valvara.internal.model.common.DateWrapper
import com.valvara.internal.moneyin.R
import com.valvara.internal.util.TimestampProvider
import org.koin.core.inject
import java.math.BigDecimal

class InvoiceDelegate: InvoicingDelegate() {

    /**
     * Injected by Koin on first access, so a missing definition fails at first use rather than at
     * construction.
     */
    private val invoiceRepository: InvoiceRepository by inject()
    private val timestampProvider: TimestampProvider by inject()

    /**
     * The contact field is read twice, once for its URL and once for its payment terms, so both
     * are null when no contact is selected.
     */
    override suspend fun createInvoice(form: Form, settings: SettingsResponse): Invoice {

        val contactUrl: String? = (form.valueForField(R.id.invoice_form_select_contact) as Contact?)?.url
        // The invoice date is always today from the provider, not a form value.
        val dateWrapper = DateWrapper.ChosenDate(timestampProvider.getToday().time)
        val dueDays = (form.valueForField(R.id.invoice_form_select_contact) as Contact?)?.defaultPaymentTermsInDays
        val project = form.nullableValueForField<Project, String?>(R.id.invoice_form_select_project) { it?.url }
        // The project's currency wins; with no project, or a project whose currency is null, the
        // company's currency is used.
        val currency: Currency = (form.valueForField(R.id.invoice_form_select_project) as Project?)?.currency ?: settings.currentCompany.currency
        val comments = settings.defaultInvoiceAttributes.comments

        val invoice = InvoiceNetworkRequest.InvoiceRequest(
            contactUrl,
            currency,
            dateWrapper,
            paymentTermsInDays = dueDays,
            project = project,
            comments = comments
        )

        return invoiceRepository.createInvoice(InvoiceNetworkRequest(invoice))
    }

    override suspend fun obtainInvoiceItem(url: String): Invoice = invoiceRepository.getInvoice(url)

    override suspend fun markAsSent(invoiceId: String, invoice: Invoice, categories: CategoriesResponse, form: Form): Invoice {
        // createRequestObject always returns an InvoiceNetworkRequest here, so this cast holds;
        // the same pattern is used for draft and write-off.
        val request = createRequestObject(invoice, categories, form) as InvoiceNetworkRequest
        return invoiceRepository.markAsSent(invoiceId, request)
    }

    override suspend fun markAsDraft(invoiceId: String, invoice: Invoice, categories: CategoriesResponse, form: Form): Invoice {
        val request = createRequestObject(invoice, categories, form) as InvoiceNetworkRequest
        return invoiceRepository.markAsDraft(invoiceId, request)
    }

    /**
     * The request is cast, so passing any other InvoicingNetworkRequest subtype throws
     * ClassCastException.
     */
    override suspend fun update(url: String, request: InvoicingNetworkRequest): Invoice = invoiceRepository.updateInvoice(url, request as InvoiceNetworkRequest)

    override suspend fun delete(url: String) { invoiceRepository.deleteInvoice(url) }

    override suspend fun writeOff(invoiceId: String, invoice: Invoice, categories: CategoriesResponse, form: Form): Invoice {
        val request = createRequestObject(invoice, categories, form) as InvoiceNetworkRequest
        return invoiceRepository.writeOff(invoiceId, request)
    }

    /**
     * Builds the request from the form plus the existing invoice's line items and the available
     * categories.
     */
    override fun createRequestObject(invoice: Invoice, categories: CategoriesResponse, form: Form): InvoicingNetworkRequest {

        val formFields = form.findFields(listOf(R.id.invoice_form_estimates, R.id.invoice_form_expenses, R.id.invoice_form_timeslips))
        // True if any of the estimates, expenses or timeslips fields has changed.
        val filteredFields = formFields.any { it.hasChanged() }
        // Written on every call as a side effect; false when the project field is not found.
        needsReloadAfterProjectChanged = form.findFieldById<Project>(R.id.invoice_form_select_project)?.hasChanged() ?: false
        // EC VAT status is sent only when it differs from the invoice's, wrapped so a null status
        // can still be sent. If either flag is set, all three item lists are read with
        // valueForField; for example a change to expenses alone also makes estimates and timeslips
        // go through valueForField.
        val request =
            InvoiceNetworkRequest.InvoiceRequest(
                form.changedValueForField<Contact>(R.id.invoice_form_select_contact)?.url,
                form.changedValueForField(R.id.invoice_currency_selector),
                form.changedValueForField(R.id.invoice_date_selector),
                form.changedNullableValueForField<BigDecimal, BigDecimal>(R.id.invoice_discount),
                (form.valueForField(R.id.invoice_ec_vat_status) as ECVATStatus?)
                    .let { status -> if (status != invoice.ecStatus) NullableFieldValue(status?.jsonValue) else null },
                if (filteredFields || needsReloadAfterProjectChanged) form.valueForField(R.id.invoice_form_estimates) else form.changedValueForField(R.id.invoice_form_estimates),
                if (filteredFields || needsReloadAfterProjectChanged) form.valueForField(R.id.invoice_form_expenses) else form.changedValueForField(R.id.invoice_form_expenses),
                if (filteredFields || needsReloadAfterProjectChanged) form.valueForField(R.id.invoice_form_timeslips) else form.changedValueForField(R.id.invoice_form_timeslips),
                invoice.chargeableItems.map { item ->
                    ChargeableItemRequest(
                        item.isDeleted == true,
                        if (item.itemType != ChargeableItemType.VAT) item.category.url else null,
                        item.description,
                        item.url?.uriStrToId(),
                        item.itemType,
                        item.position,
                        item.unitPrice.value,
                        item.quantity,
                        salesTaxRate = item.salesTaxRate?.rate,
                        secondSalesTaxRate = if (item.secondSalesTaxRate == TaxRate.OUT_OF_SCOPE_RATE) null else item.secondSalesTaxRate?.rate,
                        suffersCisDeduction = item.suffersCisDeduction,
                        stockItemUrl = item.stockItemReference?.url
                    )
                },
                form.valueForField(R.id.invoice_due_days_field),
                form.changedNullableValueForField<MOSSCountry, String?>(R.id.invoice_vat_country) { it?.jsonValue },
                form.nullableValueForField<Project, String?>(R.id.invoice_form_select_project) { it?.url },
                form.changedValueForField(R.id.invoice_reference_field),
                if (categories.cisDeductionSelectors.takeIf { it.isEmpty() } == null)
                    (form.valueForField(R.id.invoice_cis_selector) as Category?)?.let(CISRate.Companion::fromCategory) ?: CISRate.NONE
                else null,
                poReference = form.changedValueForField(R.id.invoice_po_reference),
                comments = form.changedValueForField(R.id.invoice_comments)
            )

        // Wraps the request in the network envelope that the repository methods take.
        return InvoiceNetworkRequest(request)
    }
}
