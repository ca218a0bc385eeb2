/*
 * Drives a form screen's save flow and keeps edited values across configuration changes. saveForm
 * guards against overlapping saves with a flag, validates the form, builds a request with
 * createRequestObject, then in a coroutine shows progress, calls saveObject, marks the form saved
 * and notifies onSaveCompleted. Server errors are shown on the form, cancellation and
 * out-of-memory errors go to their handlers, and other throwables are rethrown. Changed field
 * values go into the bundle in onSaveInstanceState. onRestoreInstanceState only stores the bundle,
 * so restoreBundle must be called afterwards, once the view's form exists.
 */
package com.valvara.internal.form

import android.os.Bundle
import androidx.lifecycle.LifecycleOwner
import com.valvara.internal.libcommonui.BasePresenter
import com.valvara.internal.libcommonui.ViewString
import com.valvara.internal.libform.R
import com.valvara.internal.permission.PermissionRequester
import com.valvara.internal.throwable.ServerProcessingException
import com.valvara.internal.util.AttachmentFileProcessor
import java.util.concurrent.CancellationException

abstract class FormPresenter<V : FormPresenter.FormView, W>(view: V) :
    BasePresenter<V>(view), FormSubmissionHandler<W>, FormUIHandler {

    /**
     * When set, each launched save ends by removing the working files of the field with this id,
     * if that field is a FormAttachment; null skips this step.
     */
    open val attachmentFieldId: Int? = null

    private var isSaveInProgress = false
    /**
     * Kept after restoreBundle runs, so calling restoreBundle again reapplies the same saved
     * values.
     */
    var bundleToRestore: Bundle? = null

    /**
     * The qualified super call picks FormSubmissionHandler's implementation explicitly.
     */
    override fun onFileProcessingOutOfMemoryError() {
        super<FormSubmissionHandler>.onFileProcessingOutOfMemoryError()
    }

    /**
     * Delegates to FormUIHandler's implementation, named explicitly by the qualified super call.
     */
    override fun <T> onFormChanged(field: FormField<T>?, changed: Boolean) {
        super<FormUIHandler>.onFormChanged(field, changed)
    }

    fun restoreBundle() {
        bundleToRestore?.let {
            (view as FormView).form.formFields.forEach { field ->
                if (it.containsKey(field.bundleIdCurrentValue)) {
                    field.readCurrentValueFromBundle(it)
                }
            }
        }
    }

    override fun saveForm(
        formToSave: Form?,
        forceSaveIfNotChanged: Boolean,
        progressMessage: ViewString?,
        closeAfterSave: Boolean
    ) {
        // Ignores a second save while one is pending. The flag is reset after the launched save,
        // or when the form is unchanged or invalid or gives no request.
        if (isSaveInProgress) return

        isSaveInProgress = true

        formToSave?.let { form ->
            debug { form.dumpFormToString() }
            // Because of short-circuiting, validation runs only for a form that is unsaved or
            // forced.
            if ((forceSaveIfNotChanged || form.isUnsaved())
                && form.validateFields(activeFieldsForForm())
            ) {
                // Clears the previous attempt's errors before sending, so only errors from this
                // save are shown.
                form.clearErrors()
                createRequestObject(form)?.let { request ->
                    coroutineLaunch {
                        try {
                            (view as FormView).showProgress(progressMessage ?: ViewString.create(R.string.saving))
                            saveObject(request)
                            // Reached only if saveObject returned without throwing, so a failed
                            // save leaves the form unsaved.
                            form.markAsSaved()
                            onSaveCompleted()

                            if (closeAfterSave) {
                                safeView { close() }
                            }
                        } catch (throwable: Throwable) {
                            when (throwable) {
                                is ServerProcessingException -> form.displayErrors(throwable)
                                is CancellationException -> onUpdateCancelled()
                                is AttachmentFileProcessor.FileProcessingOutOfMemoryError ->
                                    onFileProcessingOutOfMemoryError()
                                else -> throw throwable
                            }
                        } finally {
                            // Runs on success and on every failure, rethrown ones included.
                            // valSafeView is nullable, so these steps are skipped when no view is
                            // available.
                            isSaveInProgress = false
                            getValSafeView()?.hideProgress()

                            attachmentFieldId?.let {
                                (getValSafeView()?.form?.findFieldById<Any?>(it) as? FormAttachment)?.removeWorkingFiles()
                            }
                        }
                    }
                } ?: run { isSaveInProgress = false }
            } else {
                isSaveInProgress = false
            }
        }
    }

    override fun onBackPressed() {
        cancelActiveJob()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        (view as FormView).form.formFields.filter { it.hasChanged() }.forEach {
            it.writeCurrentValueToBundle(outState)
        }
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle?) {
        bundleToRestore = savedInstanceState
    }

    interface FormView : LifecycleOwner, PermissionRequester, BasePresenter.View {
        val form: Form

        fun showProgress(text: ViewString? = null)

        fun hideProgress()

        fun onFormReady()
    }
}
