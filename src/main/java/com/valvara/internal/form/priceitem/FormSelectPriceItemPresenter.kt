/*
 * Supplies the price-item field's first page of choices from the price list repository proxy,
 * returning only the response's list data and dropping its other fields.
 */
package com.valvara.internal.form.priceitem

import com.valvara.internal.form.selector.FormSelectorPresenter
import com.valvara.internal.libnetwork.data.repoproxy.PriceListRepositoryProxy
import com.valvara.internal.libnetwork.model.api.data.PriceItem

import org.koin.core.inject

class FormSelectPriceItemPresenter(view: FormSelectorPresenter.View<PriceItem>) : FormSelectorPresenter<PriceItem>(view) {

    /**
     * Resolved lazily through Koin on first use, so the proxy does not need to exist when the
     * presenter is built.
     */
    private val priceListItemsRepositoryProxy: PriceListRepositoryProxy by inject()

    /**
     * Loads the page starting at index 0 and allows cached data.
     */
    override suspend fun fetchFirstPage(): List<PriceItem> =
        priceListItemsRepositoryProxy.getPriceListItems(0, forceNetwork = false).listData
}
