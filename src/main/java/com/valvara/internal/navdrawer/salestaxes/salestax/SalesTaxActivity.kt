/*
 * Shows one sales-tax period in a form that a Koin-injected SalesTaxPresenter drives, with this
 * activity passed in as its View. onCreate resolves the period URL, initialises the presenter,
 * inflates the layout and sends status changes to the presenter. It hides the content and then
 * asks the presenter to fetch the period. The presenter calls back into hideProgress,
 * showMainSettings, showSecondSalesTax, configureOptionsMenu and close. Save and delete menu
 * actions go back to the presenter, and close returns RESULT_OK with a confirmation flag to the
 * caller.
 */
package com.valvara.internal.navdrawer.salestaxes.salestax

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import android.widget.ScrollView
import com.valvara.internal.form.Form
import com.valvara.internal.form.FormActivity
import com.valvara.internal.form.FormCheckbox
import com.valvara.internal.form.FormSalesTaxRegistrationStatusSelector
import com.valvara.internal.logger.FreeAgentLogger
import com.valvara.internal.navdrawer.R
import com.valvara.internal.view.ProgressGears
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import org.koin.core.parameter.parametersOf
import org.koin.core.inject

class SalesTaxActivity :
    FormActivity(),
    SalesTaxPresenter.View,
    FormCheckbox.Listener,
    FreeAgentLogger {
    override val progressView: ProgressGears
        get() = findViewById(R.id.sales_tax_registration_progress)
    /**
     * Resolved lazily on first access; parametersOf(this) gives the presenter this activity as its
     * view.
     */
    override val presenter: SalesTaxPresenter by inject { parametersOf(this) }
    /**
     * Checkbox selection is accepted but ignored here.
     */
    override fun onSelected(view: FormCheckbox, isSelected: Boolean) {}

    /**
     * Stays empty until unpackArgs runs, which must happen before fetchSalesTaxPeriod reads it.
     */
    private var url: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        unpackArgs(savedInstanceState)
        presenter.initialise()

        setContentView(R.layout.activity_sales_tax)
        setupToolbar()

        findViewById<FormSalesTaxRegistrationStatusSelector>(R.id.sales_tax_status).addChangeListener(
            presenter::onStatusChanged
        )
        // Content stays hidden until hideProgress makes the scroll view visible again once loading
        // ends.
        findViewById<ScrollView>(R.id.content_scroll_view).visibility = View.GONE
        presenter.fetchSalesTaxPeriod(url)
    }

    /**
     * Looks in saved state first, then the intent extra, then falls back to NEW_PERIOD_URL, so a
     * launch without an extra becomes a new period.
     */
    private fun unpackArgs(savedInstanceState: Bundle?) {
        url = (savedInstanceState?.getString(PERIOD_URL_KEY)
            ?: intent.extras?.getString(PERIOD_URL_KEY)
            ?: NEW_PERIOD_URL)
    }

    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
        menu?.let {
            val deleteButton: MenuItem = it.findItem(R.id.action_menu_delete)
            // Delete shows only for an existing period with isUnsaved false; for example,
            // isNewPeriod false and isUnsaved true hides it.
            deleteButton.isVisible = !presenter.isNewPeriod && !isUnsaved
        }

        return super.onPrepareOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when {
            item.itemId == R.id.action_menu_save_form -> {
                presenter.saveForm(form)
                true
            }
            item.itemId == R.id.action_menu_delete -> {
                showDeleteDialog()
                true
            }

            else -> super.onOptionsItemSelected(item)
        }
    }

    private fun setupToolbar() {
        setSupportActionBar(findViewById(com.valvara.internal.libcommonui.R.id.toolbar))
        this.supportActionBar?.let {
            // Runs only when an action bar was set, and it sets the activity title.
            setTitle(R.string.sales_tax_period_details)
            it.setDisplayHomeAsUpEnabled(true)
        }
    }

    override val form: Form get() = findViewById(R.id.sales_tax_form)

    override fun hideProgress() {
        super.hideProgress()

        findViewById<ScrollView>(R.id.content_scroll_view).visibility = View.VISIBLE
    }

    /**
     * The caller reads the "show_transient_confirmation" extra from the result intent.
     */
    override fun close(requestTransientConfirmation: Boolean) {
        val data = Intent().apply {
            putExtra("show_transient_confirmation", requestTransientConfirmation)
        }
        setResult(Activity.RESULT_OK, data)

        super.close()
    }

    override fun showMainSettings(isVisible: Boolean) {
        findViewById<LinearLayout>(R.id.sales_tax_main_settings_container).visibility =
            if (isVisible) View.VISIBLE else View.GONE
    }

    override fun configureOptionsMenu(isNewPeriod: Boolean) {
        // Passes isNewPeriod as the unsaved status, so a new period is treated like unsaved work.
        onUnsavedStatusChange(isNewPeriod)
    }

    override fun showSecondSalesTax(isVisible: Boolean) {
        findViewById<LinearLayout>(R.id.sales_tax_second_settings_container).visibility =
            if (isVisible) View.VISIBLE else View.GONE
    }

    private fun showDeleteDialog() {
        MaterialAlertDialogBuilder(this).apply {
            setTitle(R.string.sales_tax_period_dialog_delete_title)
            setMessage(R.string.sales_tax_period_dialog_delete_message)
            setCancelable(true)
            // Only the positive button reaches the presenter; cancel, back and tapping outside
            // just dismiss the dialog.
            setPositiveButton(R.string.delete) { _, _ -> presenter.onDeletePeriodPressed() }
            setNegativeButton(R.string.cancel) { _, _ -> }
        }.create().also { dialog ->
            dialog.show()
        }
    }

    companion object {
        fun createIntent(context: Context, url: String): Intent {
            return Intent(context, SalesTaxActivity::class.java).apply {
                putExtra(PERIOD_URL_KEY, url)
            }
        }

        /**
         * Both createIntent and unpackArgs use this key, so the extra round-trips only while they
         * share it.
         */
        const val PERIOD_URL_KEY = "contact_url"
        /**
         * This is the URL value used when none was supplied.
         */
        const val NEW_PERIOD_URL = "new_period"
    }
}
