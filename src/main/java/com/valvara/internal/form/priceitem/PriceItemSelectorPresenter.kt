/*
 * Drives the paged, searchable price-item selection dialog: PagedListPresenter asks
 * fetchNetworkData for each page, createViewItems wraps every PriceItem as a SelectorItem.Item,
 * and createContinuation supplies a marker holding the next start index. Search text goes through
 * SearchHelper, which runs fetchData(true) when it acts on the text. Once new data is shown, the
 * preselected item, if there is one, is marked in the view.
 */
package com.valvara.internal.form.priceitem

import android.content.res.Resources

import com.valvara.internal.form.selector.SelectorDialogPresenter
import com.valvara.internal.form.selector.SelectorDialogView
import com.valvara.internal.libcommonui.PagedListPresenter
import com.valvara.internal.libnetwork.data.repoproxy.PriceListRepositoryProxy
import com.valvara.internal.libnetwork.model.api.data.PriceItem
import com.valvara.internal.model.common.SelectorItem
import com.valvara.internal.search.SearchHelper
import com.valvara.internal.util.PagedListResponse

import org.koin.core.inject

/**
 * When selectedItem is null, nothing is marked after loading.
 */
class PriceItemSelectorPresenter(
    view: SelectorDialogView<PriceItem>,
    private val selectedItem: PriceItem? = null
) : PagedListPresenter<SelectorDialogView<PriceItem>, PriceItem, SelectorItem<PriceItem>>(view),
    SelectorDialogPresenter {

    private val priceListItemsRepositoryProxy: PriceListRepositoryProxy by inject()
    private val searchHelper: SearchHelper by inject()

    override val shouldShowSearchBar = true

    override fun onSearch(searchText: String?, resources: Resources) =
        searchHelper.onSearchTextEntered(searchText) { fetchData(true) }

    override fun onRefresh() = refresh()
    /**
     * The qualified super call names PagedListPresenter's getMoreItems explicitly, so the paging
     * base does the work.
     */
    override fun getMoreItems(nextIndex: Int) = super<PagedListPresenter>.getMoreItems(nextIndex)

    override suspend fun fetchNetworkData(forceFetchNetwork: Boolean, startIndex: Int): PagedListResponse<PriceItem> =
        if (searchHelper.isValidLengthForSearch())
            PagedListResponse(false, 0, emptyList<PriceItem>())
        else
            priceListItemsRepositoryProxy.getPriceListItems(startIndex, forceFetchNetwork)

    override fun createViewItems(data: List<PriceItem>): List<SelectorItem<PriceItem>> =
        data.map { SelectorItem.Item(it) }

    override fun createContinuation(nextIndex: Int) = SelectorItem.Continuation<PriceItem>(nextIndex)

    /**
     * This hook runs after new data is displayed, so the selection is set again on the items just
     * shown.
     */
    override fun afterNewDataShown() {
        if (selectedItem != null) view.setCurrentSelection(selectedItem)
    }
}
