/*
 * Specialises the form selector to Currency values, overriding only how a chosen value is written
 * into the field.
 */
package com.valvara.internal.form

import android.content.Context
import android.util.AttributeSet
import android.widget.EditText
import com.valvara.internal.libform.R
import com.valvara.internal.model.common.Currency

/**
 * Selector that shows the chosen currency's name.
 */
class FormCurrencySelector @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FormSelector<Currency>(context, attrs, defStyleAttr) {

    override fun showValue(value: Currency?) {
        // A null value passes null to setText, which leaves the edit text empty; otherwise the
        // value's name is shown.
        findViewById<EditText>(R.id.form_field_edit_text).setText(value?.name)
    }
}
