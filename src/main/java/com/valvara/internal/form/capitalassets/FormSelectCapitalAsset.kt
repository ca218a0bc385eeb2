/*
 * A form field for choosing a capital asset. A Koin-injected presenter drives the field. Each time
 * a dialog is needed, the factory builds a CapitalAssetDialogPresenter with the current value, so
 * it shows as selected, and with filterEnabled, which controls the search bar.
 */
package com.valvara.internal.form.capitalassets

import android.content.Context
import android.util.AttributeSet

import com.valvara.internal.form.FormSelector
import com.valvara.internal.form.selector.SelectorDialogView
import com.valvara.internal.libnetwork.model.api.data.CapitalAsset

import org.koin.core.inject
import org.koin.core.parameter.parametersOf

class FormSelectCapitalAsset @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : FormSelector<CapitalAsset>(context, attrs, defStyleAttr) {

    /**
     * Koin creates this lazily and passes this view as the presenter's constructor parameter.
     */
    private val presenter: FormSelectCapitalAssetPresenter by inject { parametersOf(this) }

    override fun dialogPresenterFactory(view: SelectorDialogView<CapitalAsset>) =
            CapitalAssetDialogPresenter(view, currentValue, filterEnabled)


    override val selectorPresenter: FormSelectCapitalAssetPresenter
        get() = presenter

}
