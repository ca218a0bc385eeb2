/*
 * Loads the first page of choices for an invoice-type selector from the invoices repository proxy,
 * restricted to the type given at construction.
 */
package com.valvara.internal.form.invoices

import com.valvara.internal.form.selector.FormSelectorPresenter
import com.valvara.internal.libnetwork.data.repoproxy.InvoicesRepositoryProxy
import com.valvara.internal.libnetwork.data.repos.InvoicesRepositoryImpl.InvoicesRequestType
import com.valvara.internal.libnetwork.data.repos.InvoicesRepositoryImpl.InvoicesType
import com.valvara.internal.libnetwork.model.api.data.Invoice

import org.koin.core.inject

class FormSelectInvoicePresenter(
    view: FormSelectorPresenter.View<Invoice>,
    val type: InvoicesType
) : FormSelectorPresenter<Invoice>(view) {

    /**
     * Resolved lazily from Koin on first use.
     */
    private val invoicesRepository: InvoicesRepositoryProxy by inject()

    /**
     * Always asks for OPEN_OR_OVERDUE entries from index 0 without forcing a network fetch. Only
     * listData from the repository response is returned.
     */
    override suspend fun fetchFirstPage()
            = invoicesRepository
                .getInvoices(InvoicesRequestType.OPEN_OR_OVERDUE, startIndex = 0, forceNetwork = false, type = type)
                .listData

}
