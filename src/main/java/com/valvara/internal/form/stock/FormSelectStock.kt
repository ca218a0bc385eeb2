/*
 * Form field whose choices are stock items, supplying a Koin-provided field presenter and a
 * factory for the dialog presenter.
 */
package com.valvara.internal.form.stock

import android.content.Context
import android.util.AttributeSet
import com.valvara.internal.form.FormSelector
import com.valvara.internal.form.selector.SelectorDialogView
import com.valvara.internal.libnetwork.model.api.data.StockItem
import org.koin.core.inject
import org.koin.core.parameter.parametersOf

/**
 *  Used to create a selector field in a form. Items are stock item entities.
 */
class FormSelectStock @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FormSelector<StockItem>(
    context,
    attrs,
    defStyleAttr
) {

    /**
     * Resolved lazily through Koin on first access, with this field passed as the presenter's
     * view.
     */
    override val selectorPresenter: FormSelectStockPresenter by inject {
        parametersOf(this)
    }

    /**
     * Creates a new presenter on each call, seeded with the field's value at that moment.
     */
    override fun dialogPresenterFactory(view: SelectorDialogView<StockItem>): StockSelectorPresenter {
        return StockSelectorPresenter(view, currentValue)
    }
}
