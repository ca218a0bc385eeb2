/*
 * Shows the current user's first name, last name and email in an editable form, backed by a
 * presenter that Koin builds with this activity as its view. onCreate initialises the presenter,
 * inflates the layout and hides the content until hideProgress makes it visible again. initForm
 * and hideProgress are the view callbacks the presenter uses to fill in and reveal the form. The
 * save menu item validates the form and hands it to the presenter. Pressing back with unsaved
 * changes opens a save, discard or cancel dialog instead of leaving.
 */
package com.valvara.internal.navdrawer.mydetails.activity

import android.content.DialogInterface
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.ScrollView
import androidx.appcompat.widget.Toolbar
import com.valvara.internal.form.Form
import com.valvara.internal.form.FormActivity
import com.valvara.internal.form.FormEditText
import com.valvara.internal.form.getFieldData
import com.valvara.internal.form.validators.EmailFieldValidator
import com.valvara.internal.libnetwork.model.api.data.User
import com.valvara.internal.logger.FreeAgentLogger
import com.valvara.internal.navdrawer.mydetails.presenter.MyDetailsPresenter
import com.valvara.internal.view.ProgressGears
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.valvara.internal.navdrawer.R
import com.valvara.internal.libcommonui.R as LibCommonUiR
import kotlin.LazyThreadSafetyMode
import org.koin.core.KoinComponent
import org.koin.core.get
import org.koin.core.parameter.parametersOf

class MyDetailsActivity : FormActivity(), KoinComponent, FreeAgentLogger, MyDetailsPresenter.View {
    /**
     * The lookup runs once, on first access, so it is only valid after setContentView has inflated
     * the layout.
     */
    override val form by lazy { findViewById<Form>(R.id.my_details_form) }

    /**
     * Unlike form, this getter calls findViewById on every read.
     */
    override val progressView: ProgressGears
        get() = findViewById(R.id.progress)

    /**
     * The activity is passed as the presenter's parameter. NONE skips locking, so the first access
     * must not race with another thread.
     */
    override val presenter: MyDetailsPresenter by lazy(LazyThreadSafetyMode.NONE) {
        get<MyDetailsPresenter> { parametersOf(this) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        presenter.initialise()
        setContentView(R.layout.activity_my_details)
        setupToolbar()
        findViewById<FormEditText>(R.id.email_field).validators.add(EmailFieldValidator())

        // Hide content while loading
        findViewById<ScrollView>(R.id.content_scroll_view).visibility = View.GONE
    }

    private fun setupToolbar() {
        setSupportActionBar(findViewById<Toolbar>(LibCommonUiR.id.toolbar))
        // The activity title and the up arrow are set only when an action bar was actually
        // installed.
        supportActionBar?.let {
            title = getString(R.string.my_details_title)
            it.setDisplayHomeAsUpEnabled(true)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.action_menu_save_form -> {
                findViewById<Form>(R.id.my_details_form)?.let {
                    // saveForm is called whatever validateFields finds. The debug line logs the
                    // unsaved state after the save call.
                    it.validateFields()
                    presenter.saveForm(it)
                    debug { " isUnsaved: ${it.isUnsaved()} " }
                }
                // Returning true marks the menu event as handled.
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onBackPressed() {
        val form = findViewById<Form>(R.id.my_details_form)
        // If the form view is missing, back falls through to the default behaviour.
        if (form != null && form.isUnsaved()) {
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

    /**
     * One listener serves all three buttons. Save passes the form to the presenter without the
     * validateFields call the menu path makes. Discard finishes the activity. Cancel only closes
     * the dialog and leaves the user on the screen.
     */
    private val confirmationDialogListener = DialogInterface.OnClickListener { dialog, which ->
        when (which) {
            DialogInterface.BUTTON_POSITIVE -> presenter.saveForm(findViewById(R.id.my_details_form))
            DialogInterface.BUTTON_NEGATIVE -> finish()
            DialogInterface.BUTTON_NEUTRAL -> dialog.dismiss()
        }
    }

    override fun initForm(currentUser: User) {
        // Each field is filled from a property reference on the user through getFieldData.
        findViewById<FormEditText>(R.id.first_name_field).setValue(currentUser::firstName.getFieldData())
        findViewById<FormEditText>(R.id.last_name_field).setValue(currentUser::lastName.getFieldData())
        findViewById<FormEditText>(R.id.email_field).setValue(currentUser::email.getFieldData())
    }

    override fun hideProgress() {
        super.hideProgress()

        findViewById<ScrollView>(R.id.content_scroll_view).visibility = View.VISIBLE
    }
}
