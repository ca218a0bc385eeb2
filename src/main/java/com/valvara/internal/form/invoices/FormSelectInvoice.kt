/*
 * Form selector for choosing an invoice of the INVOICES type. Koin lazily supplies a
 * FormSelectInvoicePresenter built with this view and that type. The two factory overrides build
 * the selection dialog's presenter and adapter for the base FormSelector.
 */
package com.valvara.internal.form.invoices

import android.content.Context
import android.util.AttributeSet

import com.valvara.internal.form.FormSelector
import com.valvara.internal.form.selector.SelectorAdapter
import com.valvara.internal.form.selector.SelectorDialogView
import com.valvara.internal.libnetwork.data.repos.InvoicesRepositoryImpl.InvoicesType
import com.valvara.internal.libnetwork.model.api.data.Invoice

import org.koin.core.inject
import org.koin.core.parameter.parametersOf

class FormSelectInvoice @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FormSelector<Invoice>(context, attrs, defStyleAttr) {

    /**
     * Resolved lazily on first access. This view and the type are passed as Koin parameters, so
     * the presenter reports back to this selector.
     */
    override val selectorPresenter: FormSelectInvoicePresenter
        by inject<FormSelectInvoicePresenter> { parametersOf(this, InvoicesType.INVOICES )}

    /**
     * Reads currentValue and filterEnabled when called, so the dialog presenter starts from the
     * latest selection and filter state.
     */
    override fun dialogPresenterFactory(view: SelectorDialogView<Invoice>) =
        InvoiceSelectorPresenter(view, InvoicesType.INVOICES, currentValue, filterEnabled)

    override fun dialogAdapterFactory(listener: SelectorAdapter.Listener<Invoice>) =
        InvoiceSelectorAdapter(listener)

}
