/*
 * Rejects a form field that is active, mandatory and blank by returning a failure with the
 * empty-field message, and passes every other field.
 */
package com.valvara.internal.form.validators

import com.valvara.internal.form.FormField
import com.valvara.internal.form.FormFieldStatus
import com.valvara.internal.form.FormFieldValidator
import com.valvara.internal.libcommonui.R
import com.valvara.internal.libcommonui.ViewString

/**
 * Validation which simply checks whether a field is blank. Used for active, mandatory fields.
 */
class NotEmptyFieldValidator : FormFieldValidator {

    /**
     * Inactive or optional fields pass even when blank, and a value made only of whitespace fails
     * because isBlank ignores whitespace.
     */
    override fun <T> validate(formField: FormField<T>) =
        if (
            formField.status == FormFieldStatus.ACTIVE &&
            formField.isMandatory &&
            formField.currentFieldString.isBlank()
        ) {
            FormFieldValidator.FAILURE(ViewString.create(R.string.field_cannot_be_empty))
        } else {
            FormFieldValidator.SUCCESS
        }
}
