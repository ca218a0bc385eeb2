/*
 * Field presenter that fills the stock selector from the injected stock repository proxy.
 */
package com.valvara.internal.form.stock

import com.valvara.internal.form.selector.FormSelectorPresenter
import com.valvara.internal.libnetwork.data.repoproxy.StockItemsRepositoryProxy
import com.valvara.internal.libnetwork.model.api.data.StockItem
import org.koin.core.inject

class FormSelectStockPresenter(view: FormSelectorPresenter.View<StockItem>) : FormSelectorPresenter<StockItem>(view) {

    /**
     * Injected lazily, so the repository is looked up on first use.
     */
    private val stockItemRepository: StockItemsRepositoryProxy by inject()

    /**
     * Only the first page is loaded.
     */
    override suspend fun fetchFirstPage(): List<StockItem> {
        // Only the response's listData is kept; anything else on the result is dropped.
        return stockItemRepository.getStockItems().listData
    }
}
