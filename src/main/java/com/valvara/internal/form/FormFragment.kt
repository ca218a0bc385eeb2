/*
 * Base fragment for editable forms: it tracks whether the form has unsaved changes, shows the save
 * menu item only then, and routes back and up navigation through a save, discard or cancel prompt.
 * A form listener installed when the options menu is created copies the unsaved flag into
 * isUnsaved and invalidates the menu, so onPrepareOptionsMenu re-evaluates the save item.
 * Subclasses supply the presenter and progress view, and the presenter receives form changes, save
 * requests and back presses. The fragment also turns permission requests into a suspend call and
 * attaches selector dialogs to selector fields found by id.
 */
package com.valvara.internal.form

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import androidx.activity.addCallback
import androidx.navigation.fragment.findNavController
import com.valvara.internal.form.selector.SelectorDialogFragment
import com.valvara.internal.libcommonui.BaseFragment
import com.valvara.internal.libcommonui.ViewString
import com.valvara.internal.libform.R
import com.valvara.internal.logger.FreeAgentLogger
import com.valvara.internal.permission.PermissionsFragment
import com.valvara.internal.permission.PermissionsRequestHandler
import com.valvara.internal.view.ProgressGears
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import org.koin.core.KoinComponent
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

abstract class FormFragment : BaseFragment(), KoinComponent, FreeAgentLogger,
    SelectorDialogFragment.SelectorDialogOwner, FormPresenter.FormView {

    protected abstract fun getPresenter(): FormUIHandler
    protected abstract fun getProgressView(): ProgressGears?

    protected var isUnsaved = false

    override val menuResId: Int? = R.menu.fragment_form_menu

    override fun onCreate(savedInstanceState: Bundle?) {
        // The options menu must be enabled for onCreateOptionsMenu to run, and that is where the
        // form listener and save item are set up.
        setHasOptionsMenu(true)
        super.onCreate(savedInstanceState)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Registering with this fragment as lifecycle owner ties the callback to its lifecycle, so
        // while it is active every system back press goes through onBackPressed rather than the
        // default pop.
        requireActivity().onBackPressedDispatcher.addCallback(this) {
            onBackPressed()
        }
    }

    override fun onFormReady() {}

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        debug { "onCreateOptionsMenu" }
        super.onCreateOptionsMenu(menu, inflater)
        // The listener is only attached here, so isUnsaved and menu refreshes start once the menu
        // has been created.
        form.formListener = object : Form.Listener {
            override fun <T> onFormChanged(fieldChanged: FormField<T>?, isUnsaved: Boolean) =
                getPresenter().onFormChanged(fieldChanged, isUnsaved)

            override fun onUnsavedStatusChange(isUnsaved: Boolean) {
                this@FormFragment.isUnsaved = isUnsaved
                // Update actionbar menu buttons
                requireActivity().invalidateOptionsMenu()
            }
        }
    }

    override fun onOptionsItemSelected(
        item: MenuItem
    ): Boolean {
        debug { "onOptionsItemSelected" }
        return when {
            // The toolbar up button takes the same unsaved-changes check as the system back press.
            android.R.id.home == item.itemId -> {
                onBackPressed(); true
            }
            else -> {
                super.onOptionsItemSelected(item)
            }
        }
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        debug { "onPrepareOptionsMenu" }
        // Show save button iff there are unsaved changes to form
        menu.findItem(R.id.action_menu_fragment_save_form)?.apply { isVisible = this@FormFragment.isUnsaved }
    }

    fun onBackPressed() {
        debug { form.dumpFormToString() }

        if (form.isUnsaved()) {
            // There are unsaved changes -> Show confirmation
            displayConfirmationDialog()
        } else {
            // Once the state has been saved, fragment transactions would throw, so the back press
            // is dropped instead.
            if (!parentFragmentManager.isStateSaved) {
                getPresenter().onBackPressed()
                navigateUp()
            }
        }
    }

    private val confirmationDialogListener = DialogInterface.OnClickListener { di, which ->
        when (which) {
            DialogInterface.BUTTON_POSITIVE -> {
                // Saving does not navigate here; what follows the save is left to the presenter.
                getPresenter().saveForm(form)
            }

            DialogInterface.BUTTON_NEGATIVE -> {
                if (!parentFragmentManager.isStateSaved) {
                    getPresenter().onBackPressed()
                    navigateUp()
                }
            }

            DialogInterface.BUTTON_NEUTRAL -> {
                // Cancel only closes the dialog, leaving the form open with its unsaved changes.
                di.dismiss()
            }
        }
    }

    private fun displayConfirmationDialog() {
        context?.run {
            MaterialAlertDialogBuilder(this).run {
                setMessage(getString(R.string.save_form_confirmation_message))
                setTitle(getString(R.string.save_form_confirmation_title))
                setCancelable(true)
                setPositiveButton(getString(R.string.save), confirmationDialogListener)
                setNegativeButton(
                    getString(R.string.discard),
                    confirmationDialogListener
                )
                setNeutralButton(
                    getString(R.string.cancel),
                    confirmationDialogListener
                )
                show()
            }
        }
    }

    private fun navigateUp() {
        try {
            // findNavController throws IllegalStateException when the fragment is not inside a
            // navigation host, which is why the catch falls back to the fragment manager.
            findNavController().navigateUp()
        } catch (e: IllegalStateException) {
            // No nav controller found, pop the back stack directly
            parentFragmentManager.popBackStack()
        }
    }

    /**
     * The result is true only when allPermitted holds. The hasReturned flag makes sure the
     * continuation is resumed at most once, because resuming it a second time would throw if the
     * listener were called again.
     */
    override suspend fun askPermission(permissions: List<String>, moreInfoMessage: Int?) = suspendCoroutine<Boolean> { block ->
        var hasReturned = false

        // Create permissions handler
        PermissionsRequestHandler(requireActivity())
            .requestPermissions(permissions, moreInfoMessage,
                object : PermissionsFragment.Listener {
                    override fun onPermissionsResult(result: PermissionsRequestHandler.Result) {
                        if (!hasReturned) {
                            hasReturned = true
                            block.resume(result.allPermitted())
                        }
                    }
                })
    }

    override fun showProgress(text: ViewString?) {
        // The text is only replaced when both the text and a context exist; otherwise the old text
        // stays, but the view is still shown.
        text?.run {
            context?.run {
                getProgressView()?.text = toString(this)
            }
        }
        getProgressView()?.visibility = View.VISIBLE
    }

    override fun hideProgress() {
        getProgressView()?.visibility = View.GONE
    }

    override fun <T> attachSelectorDialog(dialog: SelectorDialogFragment<T>, formId: Int) =
        (form.findFieldById<Any?>(formId) as? SelectorField)?.run {
            attachSelectorDialog(dialog)
            true
        } ?: false
}
