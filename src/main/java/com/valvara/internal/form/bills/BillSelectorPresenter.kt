/*
 * Feeds a selector dialog with pages of bills. fetchNetworkData loads open-or-overdue bills for
 * the chosen currency and start index, or runs a bill search once the search helper holds a query
 * of valid length, then keeps only bills that pass the caller's filter. Search text goes to the
 * search helper, whose callback submits a new request. Each bill becomes a selector item, and a
 * continuation carries the next index. After new data is shown, any preselected bill is marked
 * again in the view.
 */
package com.valvara.internal.form.bills

import android.content.res.Resources

import com.valvara.internal.form.selector.SelectorDialogPresenter
import com.valvara.internal.form.selector.SelectorDialogView
import com.valvara.internal.libcommonui.PagedListPresenter
import com.valvara.internal.libnetwork.data.repoproxy.BillsRepositoryProxy
import com.valvara.internal.libnetwork.data.repos.BillsRepositoryImpl
import com.valvara.internal.libnetwork.model.api.data.Bill
import com.valvara.internal.model.common.Currency
import com.valvara.internal.model.common.SelectorItem
import com.valvara.internal.model.common.SelectorItem.Continuation
import com.valvara.internal.model.common.SelectorItem.Item
import com.valvara.internal.search.SearchHelper
import com.valvara.internal.util.PagedListResponse

import org.koin.core.inject

class BillSelectorPresenter(
    view: SelectorDialogView<Bill>,
    private val selectedItem: Bill? = null,
    private val filterEnabled: Boolean,
    private val currency: Currency? = null,
    private val filter: (Bill) -> Boolean = { true }
) : PagedListPresenter<SelectorDialogView<Bill>, Bill, SelectorItem<Bill>>(view), SelectorDialogPresenter {

    private val billsRepository: BillsRepositoryProxy by inject()

    private val searchHelper: SearchHelper by inject()

    override val shouldShowSearchBar: Boolean
        get() = filterEnabled

    override fun onSearch(searchText: String?, resources: Resources) {
        searchHelper.onSearchTextEntered(searchText) {
            submitRequest(false, true) {
                if (currency != null) {
                    // The search path in fetchNetworkData passes no currency, so this transform
                    // keeps only bills in the chosen currency; with no currency set, the response
                    // passes through unchanged.
                    it.copy(listData = it.listData.filter { it.currency == currency })
                } else {
                    it
                }
            }
        }
    }

    override fun onRefresh() {
        refresh()
    }

    override fun getMoreItems(nextIndex: Int) = super<PagedListPresenter>.getMoreItems(nextIndex)


    override suspend fun fetchNetworkData(
        forceNetwork: Boolean,
        startIndex: Int
    ): PagedListResponse<Bill> {
        // Only the open-or-overdue listing takes currency, start index and forceNetwork; the
        // search call takes just the query.
        return if (!searchHelper.isValidLengthForSearch()) {
            billsRepository.getBills(
                BillsRepositoryImpl.BillRequestType.OPEN_OR_OVERDUE,
                currency,
                startIndex,
                forceNetwork
            )
        } else {
            billsRepository.searchBills(searchHelper.searchQuery)
        }.let {
            // The predicate runs on each fetched page, so a shown page can hold fewer bills than
            // the repository returned.
            it.copy(listData = it.listData.filter { filter(it) })
        }
    }

    override fun createViewItems(data: List<Bill>): List<SelectorItem<Bill>> {
        return data.map { Item(it) }
    }

    override fun createContinuation(nextIndex: Int): Continuation<Bill> {
        return Continuation(nextIndex)
    }

    // This runs after every display of new data, so the preselected bill is marked again after
    // each load.
    override fun afterNewDataShown() {
        selectedItem?.let {
            view.setCurrentSelection(it)
        }
    }
}
