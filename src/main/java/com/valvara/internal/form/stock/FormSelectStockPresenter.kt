package com.valvara.internal.form.stock

import com.valvara.internal.form.selector.FormSelectorPresenter
import com.valvara.internal.libnetwork.data.repoproxy.StockItemsRepositoryProxy
import com.valvara.internal.libnetwork.model.api.data.StockItem
import org.koin.core.inject

class FormSelectStockPresenter(view: FormSelectorPresenter.View) : FormSelectorPresenter(view) {

    private val stockItemRepository: StockItemsRepositoryProxy by inject()

    /**
     * Only the first page is loaded; null when the response carries no list data.
     */
    override suspend fun fetchFirstPage(): List<StockItem>? {
        return stockItemRepository.getStockItems().listData
    }
}
