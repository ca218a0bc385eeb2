/*
 * Shows a sales tax amount as a form field built in code. The init block stacks label, value,
 * footer and info vertically, and labels the field with the handler's tax names joined by a plus,
 * so the names VAT and Levy give "VAT + Levy". The starting amount is held back until the field is
 * attached, and from then on showValue renders each value into the value text.
 */
package com.valvara.internal.moneyout.bill

import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.valvara.internal.form.Form
import com.valvara.internal.form.FormField
import com.valvara.internal.form.toFieldString
import com.valvara.internal.model.common.Amount
import com.valvara.internal.salestax.SalesTaxHandler

/**
 * A sales tax amount field built in code, for adding to a form with Form.addField. Its label names
 * the sales taxes the handler applies, and it shows the amount it was created with.
 */
class FormSalesTaxesField(
    salesTaxHandler: SalesTaxHandler,
    form: Form,
    private val number: Amount?
) : FormField<Amount>(form.context) {

    override val label: TextView by lazy { TextView(context) }
    /**
     * Footer and info exist because FormField requires them, but both start hidden.
     */
    override val footer: TextView by lazy { TextView(context).apply { visibility = GONE } }
    override val info: TextView by lazy { TextView(context).apply { visibility = GONE } }
    private val valueText: TextView by lazy { TextView(context) }

    init {
        // A generated id gives a field built without XML a unique view id.
        id = generateViewId()
        addView(LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(label)
            addView(valueText)
            addView(footer)
            addView(info)
        }, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        // The handler must be set up already, because the names come from its formatter.
        labelText = salesTaxHandler.salesTaxNames().joinToString(" + ")
        label.text = labelText
    }

    /**
     * The amount is set only once the field is attached: setting a value reports to the form, and
     * the form is found through the attached view tree.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Only an unset field takes the constructor amount, so re-attaching never overwrites a
        // value set since.
        if (currentValue == null) {
            setValue(number)
        }
    }

    override fun showValue(value: Amount?) {
        valueText.text = value.toFieldString(resources, dateFormatter)
    }

    /**
     * colour is a colour resource id, resolved against the field's context.
     */
    override fun setTextColor(colour: Int) {
        valueText.setTextColor(ContextCompat.getColor(context, colour))
    }
}
