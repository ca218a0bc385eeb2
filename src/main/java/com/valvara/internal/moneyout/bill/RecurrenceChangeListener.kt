/*
 * Shows the recur-until form field when the chosen recurrence is anything but DOES_NOT_RECUR, and
 * hides it otherwise.
 */
package com.valvara.internal.moneyout.bill

import com.valvara.internal.enums.Recurrence
import com.valvara.internal.form.FormField
import com.valvara.internal.form.FormFieldStatus
import com.valvara.internal.moneyout.R

class RecurrenceChangeListener(private val view: BillPresenter.View) : FormField.Listener<Recurrence> {

    override fun onValueChanged(newValue: Recurrence?) {
        val recurUntilField = view.form.findFieldById<Any?>(R.id.bill_form_recur_until)
        // A null value counts as recurring, so the field turns active; if no such field exists,
        // nothing changes.
        recurUntilField?.status = if (newValue != Recurrence.DOES_NOT_RECUR) FormFieldStatus.ACTIVE else FormFieldStatus.HIDDEN
    }

    override fun onCancelled() {
        // Is intentionally left blank.
    }
}
