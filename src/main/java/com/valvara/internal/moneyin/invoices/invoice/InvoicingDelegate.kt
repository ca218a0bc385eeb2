/*
 * Sets out the operations a concrete invoicing implementation must provide: creating, updating,
 * marking as sent or draft, writing off, loading by url and deleting invoices. The only logic here
 * is the update path, which builds a request through the subclass and then sends it through the
 * subclass. Being a KoinComponent lets implementations obtain their dependencies from Koin.
 */
package com.valvara.internal.moneyin.invoices.invoice

import com.valvara.internal.form.Form
import com.valvara.internal.libnetwork.model.api.data.CategoriesResponse
import com.valvara.internal.libnetwork.model.api.data.Invoice
import com.valvara.internal.libnetwork.model.api.data.SettingsResponse
import com.valvara.internal.libnetwork.model.api.network.request.InvoicingNetworkRequest
import org.koin.core.KoinComponent

abstract class InvoicingDelegate : KoinComponent {

    /**
     * Starts false; nothing in this class reads or changes it, so its meaning rests with
     * subclasses and callers.
     */
    var needsReloadAfterProjectChanged: Boolean = false

    abstract suspend fun createInvoice(form: Form, settings: SettingsResponse): Invoice

    /**
     * Subclasses supply the two steps, createRequestObject and the url-based update, and this
     * method chains them in that order.
     */
    suspend fun update(url: String, invoice: Invoice, categories: CategoriesResponse, form: Form): Invoice {
        val requestObject = createRequestObject(invoice, categories, form)
        return update(url, requestObject)
    }

    abstract fun createRequestObject(invoice: Invoice, categories: CategoriesResponse, form: Form): InvoicingNetworkRequest

    abstract suspend fun update(url: String, request: InvoicingNetworkRequest): Invoice

    /**
     * The status-change operations take the same invoice, categories and form as
     * createRequestObject plus an id, so an implementation can build a request from the form
     * before changing the status.
     */
    abstract suspend fun markAsSent(
        invoiceId: String,
        invoice: Invoice,
        categories: CategoriesResponse,
        form: Form
    ): Invoice

    abstract suspend fun markAsDraft(
        invoiceId: String,
        invoice: Invoice,
        categories: CategoriesResponse,
        form: Form
    ): Invoice

    abstract suspend fun writeOff(
        invoiceId: String,
        invoice: Invoice,
        categories: CategoriesResponse,
        form: Form
    ): Invoice

    abstract suspend fun obtainInvoiceItem(url: String): Invoice

    abstract suspend fun delete(url: String)
}
