package com.valvara.internal.form.bills

import android.content.Context
import android.util.AttributeSet

import com.valvara.internal.form.FormSelector
import com.valvara.internal.form.selector.SelectorDialogView
import com.valvara.internal.libnetwork.model.api.data.Bill
import com.valvara.internal.model.common.Currency

import java.math.BigDecimal

/**
 * Specific [FormSelector] implementation that populates a [BillSelectorPresenter] with Bills
 * that have a negative due value.
 */
class FormSelectBillCreditNote @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FormSelector<Bill>(context, attrs, defStyle) {

    /**
     * Set a currency filter to show only Bills with this currency.
     */
    var currency: Currency? = null

    /**
     * `currency` is read when the dialog is created, so changing it later does not affect an open
     * dialog.
     */
    override fun dialogPresenterFactory(view: SelectorDialogView<Bill>) =
        BillSelectorPresenter(view, currentValue, filterEnabled, currency) {
            // Strictly negative dues only, so bills with zero due appear in neither this selector
            // nor `FormSelectBill`.
            it.dueValue.value < BigDecimal.ZERO
        }
}
