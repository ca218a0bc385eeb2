/*
 * Declares suspending credit-note operations that return the Invoice model; update, delete and
 * fetch address a credit note by url, while markAsDraft, markAsSent and writeOff take an id plus a
 * request body, and all except delete return the resulting Invoice.
 */
package com.valvara.internal.libnetwork.data.repos

import com.valvara.internal.libnetwork.data.base.IRepository
import com.valvara.internal.libnetwork.model.api.data.Invoice
import com.valvara.internal.libnetwork.model.api.network.request.CreditNoteNetworkRequest

interface CreditNoteRepository : IRepository<Invoice> {

    suspend fun createCreditNote(creditNote: CreditNoteNetworkRequest): Invoice

    suspend fun updateCreditNote(url: String, creditNote: CreditNoteNetworkRequest): Invoice

    suspend fun deleteCreditNote(url: String)

    suspend fun markAsDraft(id: String, creditNote: CreditNoteNetworkRequest): Invoice

    suspend fun markAsSent(id: String, creditNote: CreditNoteNetworkRequest): Invoice

    suspend fun writeOff(id: String, creditNote: CreditNoteNetworkRequest): Invoice

    suspend fun getCreditNote(url: String): Invoice
}
