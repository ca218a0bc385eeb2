/*
 * A form field for choosing a PriceItem: it gets its field presenter lazily from Koin, passing
 * itself as that presenter's view, and builds the selection dialog's presenter seeded with the
 * field's current value.
 */
package com.valvara.internal.form.priceitem

import android.content.Context
import android.util.AttributeSet

import com.valvara.internal.form.FormSelector
import com.valvara.internal.form.selector.SelectorDialogView
import com.valvara.internal.libnetwork.model.api.data.PriceItem

import org.koin.core.inject
import org.koin.core.parameter.parametersOf

class FormSelectPriceItem @JvmOverloads constructor(
    context: Context, 
    attrs: AttributeSet? = null, 
    defStyleAttr: Int = 0
) : FormSelector<PriceItem>(context, attrs, defStyleAttr) {

    override val selectorPresenter by inject<FormSelectPriceItemPresenter> { parametersOf(this) }

    /**
     * currentValue is read on each call, so every new dialog starts from the value the field holds
     * at that moment.
     */
    override fun dialogPresenterFactory(view: SelectorDialogView<PriceItem>): PriceItemSelectorPresenter =
        PriceItemSelectorPresenter(view, currentValue)
}
