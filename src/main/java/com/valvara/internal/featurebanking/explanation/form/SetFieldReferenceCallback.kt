/*
 * A one-argument callback that clears the form field's original value when invoked, but only if it
 * was built with isChanged set.
 */
package com.valvara.internal.featurebanking.explanation.form

import com.valvara.internal.form.FormField
import com.valvara.internal.form.FormFieldStatus

import kotlin.coroutines.Continuation

class SetFieldReferenceCallback (
    private val formField: FormField<*>,
    private val continuation: Continuation<Pair<*, *>>,
    private val reference: Pair<*, *>,
    private val isChanged:Boolean,
    private val status: FormFieldStatus
) : (Any?) -> Unit {

    /**
     * The argument p1 plays no part; with isChanged false the call does nothing.
     */
    override fun invoke(p1: Any?) {
        if (isChanged) {
            formField.clearOriginalValue()
        }
    }
}
