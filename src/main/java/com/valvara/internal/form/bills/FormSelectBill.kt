/*
 * A form field for picking a bill. Each dialog gets a new BillSelectorPresenter built from the
 * field's current value, search setting and currency, and shows only bills whose due value is
 * above zero.
 */
package com.valvara.internal.form.bills

import android.content.Context
import android.util.AttributeSet
import android.widget.EditText

import com.valvara.internal.form.FormSelector
import com.valvara.internal.form.selector.SelectorDialogView
import com.valvara.internal.libform.R
import com.valvara.internal.libnetwork.model.api.data.Bill
import com.valvara.internal.model.common.Currency

import java.math.BigDecimal

/**
 * Specific [FormSelector] implementation that populates a [BillSelectorPresenter].
 */
class FormSelectBill @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FormSelector<Bill>(context, attrs, defStyle) {

    init {
        // Lets the chosen bill's text wrap over several lines.
        findViewById<EditText>(R.id.form_field_edit_text).setSingleLine(false)
    }

    /**
     * Set a currency filter to show only Bills with this currency.
     */
    var currency: Currency? = null

    /**
     * currency is read when the presenter is built, so changing it affects only dialogs opened
     * later.
     */
    override fun dialogPresenterFactory(view: SelectorDialogView<Bill>) =
        BillSelectorPresenter(view, currentValue, filterEnabled, currency) {
            // The test is strictly greater than zero, so bills due 0 and negative credit notes are
            // left out.
            it.dueValue.value > BigDecimal.ZERO
        }
}
