/*
 * Declares suspending operations on a single Invoice. Fetching, updating and deleting take a URL,
 * while creating takes only the request body and returns the resulting Invoice.
 */
package com.valvara.internal.libnetwork.data.repos

import com.valvara.internal.libnetwork.data.base.IRepository
import com.valvara.internal.libnetwork.model.api.data.Invoice
import com.valvara.internal.libnetwork.model.api.network.request.InvoiceNetworkRequest

interface InvoiceRepository : IRepository<Invoice> {
    suspend fun getInvoice(url: String) : Invoice
    suspend fun createInvoice(invoice: InvoiceNetworkRequest) : Invoice
    suspend fun updateInvoice(url: String, invoice: InvoiceNetworkRequest) : Invoice
    suspend fun deleteInvoice(url: String)
    /**
     * The status changes identify the invoice by id rather than by URL, still send a full request
     * body, and return the resulting Invoice.
     */
    suspend fun markAsSent(id: String, invoice: InvoiceNetworkRequest) : Invoice
    suspend fun markAsDraft(id: String, invoice: InvoiceNetworkRequest) : Invoice
    suspend fun writeOff(id: String, invoice: InvoiceNetworkRequest) : Invoice
}
