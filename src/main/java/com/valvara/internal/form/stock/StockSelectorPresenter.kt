/*
 * Supplies paged stock items to a selector dialog. The base PagedListPresenter pages through
 * fetchNetworkData, wraps each returned item with createViewItems and adds a continuation entry
 * from createContinuation. After new data is shown, afterNewDataShown reapplies the preselected
 * item. Search text goes to SearchHelper, whose callback triggers a refetch.
 */
package com.valvara.internal.form.stock

import android.content.res.Resources

import com.valvara.internal.form.selector.SelectorDialogPresenter
import com.valvara.internal.form.selector.SelectorDialogView
import com.valvara.internal.libcommonui.PagedListPresenter
import com.valvara.internal.libnetwork.data.repoproxy.StockItemsRepositoryProxy
import com.valvara.internal.libnetwork.model.api.data.StockItem
import com.valvara.internal.model.common.SelectorItem
import com.valvara.internal.search.SearchHelper
import com.valvara.internal.util.PagedListResponse

import org.koin.core.inject

class StockSelectorPresenter(
    view: SelectorDialogView<StockItem>,
    private val selectedItem: StockItem? = null
) : PagedListPresenter<SelectorDialogView<StockItem>, StockItem, SelectorItem<StockItem>>(view),
    SelectorDialogPresenter {

    private val stockItemRepository: StockItemsRepositoryProxy by inject()
    private val searchHelper: SearchHelper by inject()
    
    override val shouldShowSearchBar = true

    override fun onSearch(searchText: String?, resources: Resources) {
        // SearchHelper decides whether to run the callback; if it does, the refetch passes
        // forceNetwork = true down to the repository call.
        searchHelper.onSearchTextEntered(searchText) { fetchData(forceNetwork = true) }
    }

    override fun onRefresh() {
        refresh()
    }

    override fun getMoreItems(nextIndex: Int) {
        super<PagedListPresenter>.getMoreItems(nextIndex)
    }

    override suspend fun fetchNetworkData(
        forceNetwork: Boolean,
        startIndex: Int
    ): PagedListResponse<StockItem> {
        // When SearchHelper reports a valid search length, the repository is not queried and an
        // empty page is returned (false, zero, no items). Otherwise the page starting at
        // startIndex comes from the repository.
        return if (searchHelper.isValidLengthForSearch()) {
            PagedListResponse(false, 0, listOf())
        } else {
            stockItemRepository.getStockItems(
                startIndex = startIndex,
                forceNetwork =  forceNetwork
            )
        }
    }

    override fun createViewItems(data: List<StockItem>): List<SelectorItem<StockItem>> {
        return data.map{SelectorItem.Item(it)}
    }

    override fun createContinuation(nextIndex: Int): SelectorItem.Continuation<StockItem> {
        return SelectorItem.Continuation(nextIndex)
    }

    /**
     * Reapplies selectedItem to the view each time new data is shown. A null selectedItem leaves
     * the view untouched.
     */
    override fun afterNewDataShown() {
        selectedItem?.let {
            (view as SelectorDialogView<StockItem>).setCurrentSelection(it)
        }
    }
}
