/*
 * Supplies a selector dialog with invoices of one type, page by page, through the
 * PagedListPresenter flow. The base class calls fetchNetworkData, wraps the results with
 * createViewItems and adds continuation rows from createContinuation. The searchHelper holds the
 * query text: once it is long enough, a search replaces the open-or-overdue listing. After each
 * new set of rows is shown, the invoice passed in is marked as the current selection.
 */
package com.valvara.internal.form.invoices

import android.content.res.Resources

import com.valvara.internal.form.selector.SelectorDialogPresenter
import com.valvara.internal.form.selector.SelectorDialogView
import com.valvara.internal.libcommonui.PagedListPresenter
import com.valvara.internal.libnetwork.data.repoproxy.InvoicesRepositoryProxy
import com.valvara.internal.libnetwork.data.repos.InvoicesRepositoryImpl.InvoicesRequestType
import com.valvara.internal.libnetwork.data.repos.InvoicesRepositoryImpl.InvoicesType
import com.valvara.internal.libnetwork.model.api.data.Invoice
import com.valvara.internal.model.common.SelectorItem
import com.valvara.internal.model.common.SelectorItem.Continuation
import com.valvara.internal.model.common.SelectorItem.Item
import com.valvara.internal.search.SearchHelper
import com.valvara.internal.util.PagedListResponse

import org.koin.core.inject

class InvoiceSelectorPresenter(
    view: SelectorDialogView<Invoice>,
    private val type: InvoicesType,
    private val selectedItem: Invoice? = null,
    private val filterEnabled: Boolean
) : PagedListPresenter<SelectorDialogView<Invoice>, Invoice, SelectorItem<Invoice>>(view), SelectorDialogPresenter {

    /**
     * When filterEnabled is false the dialog hides its search bar.
     */
    override val shouldShowSearchBar: Boolean
        get() = filterEnabled

    /**
     * Both are resolved lazily through Koin on first access.
     */
    private val invoicesRepository: InvoicesRepositoryProxy by inject()
    private val searchHelper: SearchHelper by inject()

    override fun onSearch(searchText: String?, resources: Resources) {
        // searchHelper decides when the block runs; it reloads with forceNetwork = true, so the
        // listing branch fetches from the network rather than reusing cached pages.
        searchHelper.onSearchTextEntered(searchText = searchText) {
            fetchData(forceNetwork = true)
        }
    }

    override fun onRefresh() {
        refresh()
    }

    override fun getMoreItems(nextIndex: Int) {
        // Paging is left to PagedListPresenter; the qualified super names that parent's
        // implementation among the supertypes.
        super<PagedListPresenter>.getMoreItems(nextIndex)
    }

    // Searches when the query is long enough, otherwise lists open or overdue invoices.
    override suspend fun fetchNetworkData(forceNetwork: Boolean, startIndex: Int): PagedListResponse<Invoice> {
        // Search requests carry only the query and the type, so startIndex and forceNetwork don't
        // change the results.
        return if (searchHelper.isValidLengthForSearch()) {
            invoicesRepository.searchInvoices(searchHelper.searchQuery, type = type)
        } else {
            // When there is no valid query, open or overdue invoices are listed, offset by
            // startIndex for each further page.
            invoicesRepository.getInvoices(
                requestType = InvoicesRequestType.OPEN_OR_OVERDUE,
                startIndex = startIndex,
                forceNetwork = forceNetwork,
                type = type
            )
        }
    }

    /**
     * Every invoice becomes a plain Item, so this presenter adds no header rows.
     */
    override fun createViewItems(data: List<Invoice>): List<SelectorItem<Invoice>> = data.map { Item(it) }

    override fun createContinuation(nextIndex: Int): Continuation<Invoice> = Continuation(nextIndex)

    /**
     * This runs after every refresh or search result, so the selection is set again on the new
     * rows; a null selectedItem leaves nothing selected.
     */
    override fun afterNewDataShown() {
        selectedItem?.let { view.setCurrentSelection(it) }
    }
}
