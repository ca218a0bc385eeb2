/*
 * Checks a form field and reports whether it is valid, sharing one passing result and a helper
 * that builds failures carrying a message.
 */
package com.valvara.internal.form

import com.valvara.internal.libcommonui.ViewString

interface FormFieldValidator {

    fun <T> validate(formField: FormField<T>): Result

    /**
     * The message defaults to empty, so SUCCESS carries no error text.
     */
    data class Result(val isValid: Boolean, val errorMessage: ViewString = ViewString.createEmpty())

    companion object {

        val SUCCESS = Result(true)

        fun FAILURE(errorMessage: ViewString) = Result(false, errorMessage)

    }

}
