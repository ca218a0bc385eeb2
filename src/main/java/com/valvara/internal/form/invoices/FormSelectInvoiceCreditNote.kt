/*
 * Same as FormSelectInvoice except that every request uses the CREDIT_NOTES type. Both the inline
 * presenter and the dialog presenter get that type, so the field and its dialog list the same kind
 * of document, while the presenter and adapter classes are shared with the invoice selector.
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

class FormSelectInvoiceCreditNote @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FormSelector<Invoice>(context, attrs, defStyleAttr) {

    /**
     * Resolved lazily on first access. CREDIT_NOTES must match the type given to the dialog
     * presenter below, or the field and the dialog would query different lists.
     */
    override val selectorPresenter: FormSelectInvoicePresenter
        by inject<FormSelectInvoicePresenter> { parametersOf(this, InvoicesType.CREDIT_NOTES )}

    override fun dialogPresenterFactory(view: SelectorDialogView<Invoice>) =
        InvoiceSelectorPresenter(view, InvoicesType.CREDIT_NOTES, currentValue, filterEnabled)

    override fun dialogAdapterFactory(listener: SelectorAdapter.Listener<Invoice>) =
        InvoiceSelectorAdapter(listener)

}
