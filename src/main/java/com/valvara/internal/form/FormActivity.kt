/*
 * Base screen for editing a form: it owns the toolbar menu, back navigation and dialogs, and hands
 * lifecycle events and user decisions to the abstract presenter. The form reports unsaved changes
 * through onUnsavedStatusChange, which stores the flag and invalidates the menu, so
 * onPrepareOptionsMenu shows the save item only while edits are pending. A back press asks the
 * form directly and either leaves or offers save, discard or cancel. The presenter drives the
 * screen back through showError, showProgress, askPermission and close.
 */
package com.valvara.internal.form

import android.content.DialogInterface
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.valvara.internal.form.selector.SelectorDialogFragment
import com.valvara.internal.libcommonui.ViewString
import com.valvara.internal.libform.R
import com.valvara.internal.logger.FreeAgentLogger
import com.valvara.internal.permission.PermissionsFragment
import com.valvara.internal.permission.PermissionsRequestHandler
import com.valvara.internal.view.ProgressGears
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import org.koin.core.KoinComponent

abstract class FormActivity : AppCompatActivity(), KoinComponent,
    FreeAgentLogger, FormPresenter.FormView, SelectorDialogFragment.SelectorDialogOwner, Form.Listener {

    protected abstract val presenter: FormUIHandler
    protected abstract val progressView: ProgressGears?
    protected open val menuResId: Int = R.menu.form_menu
    /**
     * Mirrors the last value from onUnsavedStatusChange and is read only by onPrepareOptionsMenu;
     * onBackPressed asks the form itself instead.
     */
    protected var isUnsaved : Boolean = false


    override fun onFormReady() {}

    override fun showReviewPrompt() {}

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        debug { "onCreateOptionsMenu" }
        if (menu != null) {
            // Clearing first keeps a rebuilt menu from holding the inflated items twice.
            menu.clear()
        }
        menuInflater.inflate(menuResId, menu)
        // The listener is set here, so unsaved-status callbacks reach this activity only after the
        // menu has been built once.
        form.formListener = this
        return super.onCreateOptionsMenu(menu)
    }

    override fun onUnsavedStatusChange(isUnsaved: Boolean) {
        this.isUnsaved = isUnsaved
        invalidateOptionsMenu()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        debug { "onOptionsItemSelected" }
        // The toolbar Up arrow goes through onBackPressed so it gets the same unsaved-changes
        // check as the system back key.
        return if (android.R.id.home == item.itemId) {
            onBackPressed()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
        debug { "onPrepareOptionsMenu" }
        return if (menu != null) {
            val saveFormMenuItem = menu.findItem(R.id.action_menu_save_form)
            saveFormMenuItem?.isVisible = isUnsaved
            // Returning true keeps the menu shown; only a null menu falls through to the
            // superclass.
            return true
        } else
            super.onPrepareOptionsMenu(menu)
    }

    override fun onBackPressed() {
        debug { form.dumpFormToString() }
        // With unsaved edits the activity stays open and the presenter is not told about the back
        // press until the user picks a dialog button.
        if (form.isUnsaved())
            displayConfirmationDialog()
        else {
            // The presenter is notified before the activity performs the default back handling.
            presenter.onBackPressed()
            super.onBackPressed()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        presenter.onSaveInstanceState(outState)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        presenter.onRestoreInstanceState(savedInstanceState)
    }

    private fun displayConfirmationDialog() {
        MaterialAlertDialogBuilder(this)
            .setMessage(getString(R.string.save_form_confirmation_message))
            .setTitle(getString(R.string.save_form_confirmation_title))
            .setCancelable(true)
            .setPositiveButton(getString(R.string.save), confirmationDialogListener)
            .setNegativeButton(getString(R.string.discard), confirmationDialogListener)
            .setNeutralButton(getString(R.string.cancel), confirmationDialogListener)
            .show()
    }

    /**
     * One listener serves all three dialog buttons and switches on which button was pressed.
     */
    private val confirmationDialogListener = DialogInterface.OnClickListener { dialog, id ->
        when (id) {
            // Only the save request is passed on; nothing here closes the activity, so it stays
            // open unless the presenter later calls close.
            DialogInterface.BUTTON_POSITIVE ->
                presenter.saveForm(form, false, null, true)
            DialogInterface.BUTTON_NEGATIVE -> {
                debug { "Dialog confirmation: " + parentActivityIntent }
                presenter.onBackPressed()
                // Calling the superclass directly skips this class's onBackPressed, which would
                // find the form still unsaved and show the dialog again.
                super.onBackPressed()
            }
            DialogInterface.BUTTON_NEUTRAL ->
                dialog.dismiss()
        }
    }

    override fun showError(message: ViewString, action: (() -> Unit)?) {
        // The dialog cannot be cancelled, so the optional action runs only through the OK button.
        MaterialAlertDialogBuilder(this)
            .setTitle(com.valvara.internal.libcommonui.R.string.error_dialog_title)
            .setMessage(message.toString(this))
            .setCancelable(false)
            .setPositiveButton(com.valvara.internal.libcommonui.R.string.ok) { dialog, _ ->
                action?.invoke()
                dialog.dismiss()
            }
            .show()
    }

    override suspend fun askPermission(permissions: List<String>, moreInfoMessage: Int?): Boolean {
        // The coroutine suspends until the permission flow reports a result, then resumes with
        // whether every requested permission was granted.
        return suspendCoroutine { cont ->
            var resumed = false
            PermissionsRequestHandler(this).requestPermissions(
                permissions,
                moreInfoMessage,
                object : PermissionsFragment.Listener {
                    override fun onPermissionsResult(result: PermissionsRequestHandler.Result) {
                        // Guards against a repeated callback, because resuming the same
                        // continuation twice throws IllegalStateException.
                        if (!resumed) {
                            resumed = true
                            cont.resume(result.allPermitted())
                        }
                    }
                })
        }
    }

    override fun close() {
        finish()
    }

    override fun showProgress(text: ViewString?) {
        // A null text keeps the current label, and a missing progress view makes both calls do
        // nothing.
        text?.let {
            progressView?.text = text.toString(this)
        }
        progressView?.visibility = View.VISIBLE
    }

    override fun hideProgress() {
        progressView?.visibility = View.GONE
    }

    /**
     * Connects elements of the [SelectorDialogFragment] to its field
     * recursively checks if [supportFragmentManager] contains any fragments that implement
     * [SelectorDialogFragment.SelectorDialogOwner] interface
     * @param dialog containing information that should be assigned to selector field
     * @param formId id of the field that belongs to found dialog
     */
    override fun <T> attachSelectorDialog(dialog: SelectorDialogFragment<T>, formId: Int): Boolean {
        (form.findFieldById<Any?>(formId) as? SelectorField)?.let {
            // A field in this form with the given id takes the dialog first; otherwise each
            // fragment that is a SelectorDialogOwner is asked in turn, stopping at the first that
            // accepts.
            it.attachSelectorDialog(dialog)
            return true
        } ?: supportFragmentManager.fragments.forEach { fragment ->
            if ((fragment as? SelectorDialogFragment.SelectorDialogOwner)?.attachSelectorDialog(dialog, formId) == true)
                return true
        }

        // Reached when neither the form nor any fragment claims the id.
        return false
    }
}
