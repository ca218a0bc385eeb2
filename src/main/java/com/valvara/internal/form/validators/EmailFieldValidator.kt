/*
 * Form validator that rejects an active field whose text is not an email address.
 */
package com.valvara.internal.form.validators

import android.util.Patterns
import com.valvara.internal.form.FormField
import com.valvara.internal.form.FormFieldStatus
import com.valvara.internal.form.FormFieldValidator
import com.valvara.internal.libcommonui.R
import com.valvara.internal.libcommonui.ViewString

/**
 * Validation which checks that an active field holds an email address.
 */
class EmailFieldValidator : FormFieldValidator {

    /**
     * A field in any other status always passes. An active field fails unless its whole text
     * matches Android's EMAIL_ADDRESS pattern, so text with surrounding spaces fails too.
     */
    override fun <T> validate(formField: FormField<T>) =
        if (
            formField.status == FormFieldStatus.ACTIVE &&
            !Patterns.EMAIL_ADDRESS.matcher(formField.currentFieldString).matches()
        ) {
            FormFieldValidator.FAILURE(ViewString.create(R.string.field_not_an_email_address))
        } else {
            FormFieldValidator.SUCCESS
        }
}
