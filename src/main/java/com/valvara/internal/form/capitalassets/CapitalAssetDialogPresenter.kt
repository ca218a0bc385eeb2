/*
 * Backs the capital asset selector dialog. It loads pages of disposable capital assets through the
 * repository proxy and wraps each asset as a selector item. It also builds continuation items that
 * hold the next start index for loading more. After new data is shown, any preselected asset is
 * passed back to the view. The search bar is shown only when filterEnabled is true.
 */
package com.valvara.internal.form.capitalassets

import com.valvara.internal.form.selector.SelectorDialogPresenter
import com.valvara.internal.form.selector.SelectorDialogView
import com.valvara.internal.libcommonui.PagedListPresenter
import com.valvara.internal.libnetwork.data.repoproxy.CapitalAssetsRepositoryProxy
import com.valvara.internal.libnetwork.data.repos.CapitalAssetsRepositoryImpl
import com.valvara.internal.libnetwork.model.api.data.CapitalAsset
import com.valvara.internal.model.common.SelectorItem
import com.valvara.internal.util.PagedListResponse

import org.koin.core.inject

class CapitalAssetDialogPresenter(
        view: SelectorDialogView<CapitalAsset>,
        private val selectedItem: CapitalAsset? = null,
        private val filterEnabled: Boolean
) : PagedListPresenter<SelectorDialogView<CapitalAsset>, CapitalAsset, SelectorItem<CapitalAsset>>(view), SelectorDialogPresenter {

    private val capitalAssetsRepository: CapitalAssetsRepositoryProxy by inject()

    override fun getMoreItems(nextIndex: Int) {
        // Hands this SelectorDialogPresenter entry point to PagedListPresenter's paging logic,
        // chosen through a qualified super call.
        super<PagedListPresenter>.getMoreItems(nextIndex)
    }

    override fun onRefresh() {
        refresh()
    }

    override suspend fun fetchNetworkData(forceNetwork: Boolean, startIndex: Int): PagedListResponse<CapitalAsset> {
        // The request type is always DISPOSABLE. startIndex and forceNetwork are passed through
        // unchanged from the base class's paging.
        return capitalAssetsRepository.getCapitalAssets(CapitalAssetsRepositoryImpl.CapitalAssetRequestType.DISPOSABLE, startIndex, forceNetwork)
    }

    override fun createViewItems(data: List<CapitalAsset>): List<SelectorItem<CapitalAsset>> = data.map { SelectorItem.Item(it) }

    override fun createContinuation(nextIndex: Int) = SelectorItem.Continuation<CapitalAsset>(nextIndex)

    override val shouldShowSearchBar: Boolean
        get() = filterEnabled

    override fun afterNewDataShown() {
        // The cast narrows the base view type. This runs after each new data show, so the
        // preselected asset is set again once more pages are loaded.
        selectedItem?.let { (view as SelectorDialogView<CapitalAsset>).setCurrentSelection(it) }
    }

}
