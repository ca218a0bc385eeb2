package com.valvara.internal.form

import android.os.Bundle

import com.valvara.internal.libcommonui.ViewString

interface FormUIHandler {

    /**
     * Omitted flags default to false and the progress message to null, so callers need only pass
     * the form.
     */
    fun saveForm(
        formToSave: Form?,
        forceSaveIfNotChanged: Boolean = false,
        progressMessage: ViewString? = null,
        closeAfterSave: Boolean = false
    )

    /**
     * Unlike the state hooks below, this has no default body, so every implementation must handle
     * back navigation.
     */
    fun onBackPressed()

    /**
     * Override this function to restore the retained properties of the FormUIHandler (e.g. [Form], [FormSubmissionHandler])
     */
    fun onRestoreInstanceState(savedInstanceState: Bundle?) {}

    /**
     * This function tells the handler that there has been a change to one of the fields.
     */
    fun <T> onFormChanged(fieldChanged: FormField<T>?, isUnsaved: Boolean) {}

    /**
     * Override this function to save the retained properties of the FormUIHandler (e.g. [Form], [FormSubmissionHandler])
     */
    fun onSaveInstanceState(outState: Bundle) {}
}
