/*
 * Shows a security settings form with a lock-timeout selector and a biometric checkbox, backed by
 * a presenter injected with this activity as its view. The fields are filled through
 * setSecurityOptions, or locked and hidden through disableSecurityOptions. Both are called through
 * the presenter's View interface. Toggling the checkbox runs onValueChanged, which shows or hides
 * the timeout selector. Saving goes to presenter.saveForm, either from the toolbar save action or
 * from the Save button of the dialog shown when the user leaves with unsaved changes.
 */
package com.valvara.internal.navdrawer.security

import android.content.DialogInterface
import android.os.Bundle
import android.view.MenuItem
import androidx.fragment.app.FragmentActivity
import com.valvara.internal.form.Form
import com.valvara.internal.form.FormActivity
import com.valvara.internal.form.FormCheckbox
import com.valvara.internal.form.FormField
import com.valvara.internal.form.FormFieldStatus
import com.valvara.internal.form.FormSecurityTimeoutSelector
import com.valvara.internal.logger.FreeAgentLogger
import com.valvara.internal.model.common.SecurityTimeout
import com.valvara.internal.navdrawer.R
import com.valvara.internal.view.ProgressGears
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import org.koin.core.inject
import org.koin.core.parameter.parametersOf

class SecurityActivity :
    FormActivity(),
    SecurityPresenter.View,
    FreeAgentLogger,
    FormField.Listener<Boolean> {

    /**
     * Shared by all three dialog buttons. Positive saves the form, negative closes the screen and
     * drops the edits, and neutral only closes the dialog so the user stays on the form.
     */
    private val confirmationDialogListener = DialogInterface.OnClickListener { dialog, choice ->
        when (choice) {
            DialogInterface.BUTTON_POSITIVE -> presenter.saveForm(findViewById(R.id.security_form))
            DialogInterface.BUTTON_NEGATIVE -> finish()
            DialogInterface.BUTTON_NEUTRAL -> dialog.dismiss()
        }
    }

    /**
     * Koin resolves the presenter lazily on first access, passing this activity as the parameter.
     * The first access is initialise() in onCreate.
     */
    override val presenter: SecurityPresenter by inject { parametersOf(this) }
    override val progressView: ProgressGears? = null
    override fun getSecurityActivity(): FragmentActivity = this
    override val form: Form
        get() = findViewById(R.id.security_form)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter.initialise()

        setContentView(R.layout.activity_security)
        setupToolbar()

        // Registering this activity as a listener routes every checkbox change to onValueChanged,
        // which keeps the timeout selector's visibility in step.
        findViewById<FormCheckbox>(R.id.enable_biometric_checkbox)
            .listeners.add(this)
    }

    private fun setupToolbar() {
        setSupportActionBar(findViewById(com.valvara.internal.libcommonui.R.id.toolbar))
        supportActionBar?.let { actionBar ->
            title = getString(R.string.security_title)
            actionBar.setDisplayHomeAsUpEnabled(true)
        }
    }

    // Implementation of action menu options
    override fun onOptionsItemSelected(item: MenuItem): Boolean =
        when (item.itemId) {
            R.id.action_menu_save_form -> {
                val form = findViewById<Form?>(R.id.security_form)
                form?.let {
                    presenter.saveForm(it)
                    debug { " isUnsaved: ${it.isUnsaved()} " }
                }

                // The save action is reported as handled even when the form view is not found, so
                // the superclass never sees it.
                true
            }
            else -> super.onOptionsItemSelected(item)
        }

    override fun onBackPressed() {
        debug { findViewById<Form?>(R.id.security_form)?.dumpFormToString() }
        val form = findViewById<Form>(R.id.security_form)
        // Only a form that reports unsaved changes triggers the dialog. A form that is not found,
        // or one with no edits, falls through to the normal back behaviour.
        if (form?.isUnsaved() == true) {
            displayConfirmationDialog()
        } else {
            super.onBackPressed()
        }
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

    override fun setSecurityOptions(
        selectedOption: SecurityTimeout,
        fingerprintEnabled: Boolean
    ) {
        findViewById<FormSecurityTimeoutSelector>(R.id.lock_timer_spinner)
            .setValue(selectedOption, SecurityTimeout.values().toList())
        findViewById<FormCheckbox>(R.id.enable_biometric_checkbox)
            .setValue(fingerprintEnabled)
        // setValue is followed by a direct call to onValueChanged, so the initial state of the
        // selector matches the stored flag. For example, false leaves the timeout selector hidden.
        onValueChanged(fingerprintEnabled)
    }

    /**
     * Used when biometrics cannot be offered. The checkbox is forced off, given an explanatory
     * footer and locked, and the timeout selector is hidden.
     */
    override fun disableSecurityOptions() {
        findViewById<FormCheckbox>(R.id.enable_biometric_checkbox)
            .setValue(false)
        findViewById<FormCheckbox>(R.id.enable_biometric_checkbox)
            .footerText = getString(R.string.biometric_unsupported)
        findViewById<FormCheckbox>(R.id.enable_biometric_checkbox)
            .status = FormFieldStatus.LOCKED
        findViewById<FormSecurityTimeoutSelector>(R.id.lock_timer_spinner)
            .status = FormFieldStatus.HIDDEN
    }

    override fun onValueChanged(
        newValue: Boolean?
    ) {
        // Only a value of true shows the selector. Both false and null hide it.
        findViewById<FormSecurityTimeoutSelector>(R.id.lock_timer_spinner).status =
            if (newValue == true) FormFieldStatus.ACTIVE else FormFieldStatus.HIDDEN
    }

    override fun close() {
        finish()
    }

    override fun onCancelled() { /* do nothing */
    }
}
