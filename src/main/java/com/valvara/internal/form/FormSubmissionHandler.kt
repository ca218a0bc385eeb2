package com.valvara.internal.form

/**
 * T is the request type, built from the form by createRequestObject and then passed to saveObject.
 */
interface FormSubmissionHandler<T> {
    /**
     * Return a list of FormFields indicating which parts of the form are current in use.
     * E.g. A form may have a number of possible fields but the data only needs fields x, y and z.
     *
     * @return A list of FormFields to be submitted
     */
    fun activeFieldsForForm(): List<FormField<*>>

    /**
     * Creates the object for submitting.
     * @return a request object for submitting
     */
    fun createRequestObject(form: Form): T?

    /**
     * Submits the object.
     */
    suspend fun saveObject(request: T)

    /**
     * Called when the save has been completed
     */
    suspend fun onSaveCompleted()

    /**
     * Called when saving/updating is cancelled by the user
     */
    fun onUpdateCancelled()

    /**
     * Called if there was an out of memory error when processing a file.
     * Default no op!
     */
    fun onFileProcessingOutOfMemoryError() {}
}
