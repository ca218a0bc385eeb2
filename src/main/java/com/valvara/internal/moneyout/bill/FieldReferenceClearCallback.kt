/*
 * Boolean callback that clears a form field's stored original value, but only when it was built
 * with isChanged set to true.
 */
package com.valvara.internal.moneyout.bill

import com.valvara.internal.form.FormField
import com.valvara.internal.form.FormFieldStatus

import kotlin.coroutines.Continuation

class FieldReferenceClearCallback(private val field: FormField<*>,
                                  private val continuation: Continuation<Unit>,
                                  private val reference: Pair<*, *>,
                                  private val isChanged: Boolean,
                                  private val status: FormFieldStatus) : (Boolean) -> Unit {
    /**
     * The outcome depends only on the flag fixed at construction, so repeated invocations behave
     * the same way.
     */
    override fun invoke(value: Boolean) {
        clearOriginalValueIfChanged(isChanged)
    }

    private fun clearOriginalValueIfChanged(isModifiedFromReferenceValue: Boolean) {
        // When the flag is false, the field keeps its original value untouched.
        if (isModifiedFromReferenceValue) {
            field.clearOriginalValue()
        }
    }
}
