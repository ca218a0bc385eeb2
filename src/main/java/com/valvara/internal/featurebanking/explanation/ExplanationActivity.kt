/*
 * Lets the user explain a bank transaction through a form, while an injected presenter does the
 * loading, field reactions, saving and deletion and reports back through the View callbacks.
 * onCreate sets up the window, layout, toolbar and attachment field, then asks the presenter for
 * the transaction named by the navigation arguments. Once the form reports ready, field and save
 * listeners forward every change to the presenter. When the presenter supplies a header, the
 * toolbar and status bar take its colours, and the flag deleteVisible decides, via a menu rebuild,
 * whether a delete action is offered.
 */
package com.valvara.internal.featurebanking.explanation

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.WindowManager
import android.widget.Button
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.navigation.navArgs
import com.valvara.internal.featurebanking.R
import com.valvara.internal.featurebanking.model.TransactionHeaderViewItem
import com.valvara.internal.form.AttachmentHandler
import com.valvara.internal.form.AttachmentHandlerDelegate
import com.valvara.internal.form.Form
import com.valvara.internal.form.FormActivity
import com.valvara.internal.form.FormAttachment
import com.valvara.internal.form.FormDateField
import com.valvara.internal.form.FormExplanationTypeSelector
import com.valvara.internal.form.bills.FormSelectBill
import com.valvara.internal.form.bills.FormSelectBillCreditNote
import com.valvara.internal.form.invoices.FormSelectInvoice
import com.valvara.internal.form.invoices.FormSelectInvoiceCreditNote
import com.valvara.internal.libnetwork.model.api.common.ExplanationType
import com.valvara.internal.libsecurity.SecuritySuppressor
import com.valvara.internal.view.ProgressGears
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

class ExplanationActivity :
    FormActivity(),
    ExplanationPresenter.View,
    AttachmentHandler by AttachmentHandlerDelegate(),
    SecuritySuppressor {
    /**
     * Resolved by Koin on first use, with this activity passed as the presenter's View.
     */
    override val presenter: ExplanationPresenter by inject { parametersOf(this) }

    /**
     * Lazily read from the launching intent's extras; holds the currency and the transaction and
     * explanation URLs.
     */
    private val args: ExplanationActivityArgs by navArgs()

    /**
     * Looked up lazily, so the first access must come after setContentView in onCreate.
     */
    override val form: com.valvara.internal.form.Form by
        lazy {
            findViewById(R.id.explanation_form)
        }

    /**
     * Stays false until showTransactionHeader sees an existing transaction; onCreateOptionsMenu
     * reads it on each menu build.
     */
    private var deleteVisible = false

    override var shouldShowSecurityPrompt: Boolean = true

    /**
     * Looked up again on every access rather than cached.
     */
    override val progressView: ProgressGears
        get() = findViewById(R.id.progress_bar)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Clearing translucency and letting the window draw bar backgrounds is what lets the
        // statusBarColor set in showTransactionHeader show.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)

        setContentView(R.layout.activity_explanation)

        setupToolbar()

        this.activity = this
        // The activity serves as the field's attachment handler, through the
        // AttachmentHandlerDelegate, and as its permission requester, while the presenter receives
        // its analytics events.
        findViewById<FormAttachment>(R.id.explanation_attachment).apply {
            attachmentHandler = this@ExplanationActivity
            analyticsListener = this@ExplanationActivity.presenter
            permissionsRequester = this@ExplanationActivity
        }

        // Requested only after the views are wired; results arrive later through
        // showTransactionHeader and the other View callbacks.
        presenter.getTransaction(
            currency = args.currency,
            transactionUrl = args.transactionUrl,
            explanationUrl = args.explanationUrl
        )
    }

    override fun onFormReady() {
        findViewById<FormExplanationTypeSelector>(R.id.explanation_type).apply {
            // A cleared selection arrives as null and is passed on as UNKNOWN, so the presenter
            // always gets a type.
            addChangeListener { explanationType ->
                presenter.onExplanationTypeChanged(explanationType ?: ExplanationType.UNKNOWN)
            }
        }

        /* Credit note selectors share the handlers of their invoice and bill counterparts */
        findViewById<FormSelectInvoice>(R.id.explanation_invoice).apply {
            addChangeListener(presenter::onInvoiceChanged)
        }
        findViewById<FormSelectInvoiceCreditNote>(R.id.explanation_invoice_credit_note).apply {
            addChangeListener(presenter::onInvoiceChanged)
        }
        findViewById<FormSelectBill>(R.id.explanation_bill).apply {
            addChangeListener(presenter::onBillChanged)
        }
        findViewById<FormSelectBillCreditNote>(R.id.explanation_bill_credit_note).apply {
            addChangeListener(presenter::onBillChanged)
        }
        findViewById<FormDateField>(R.id.explanation_date).apply {
            addChangeListener(presenter::onDateChanged)
        }
        findViewById<Button>(R.id.button_save)
            .setOnClickListener {
                // The whole form goes to the presenter, which reads the field values it needs.
                presenter.saveForm(form)
            }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        debug { "onCreateOptionsMenu" }
        menuInflater.inflate(R.menu.explanation_menu, menu)
        // The flag is applied on every menu build, so invalidateOptionsMenu is enough to show or
        // hide the item.
        menu?.findItem(R.id.explanation_delete)?.isVisible = deleteVisible
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Only the delete item is handled here; every other item, such as the up arrow, goes to
        // the superclass.
        return if (item.itemId == R.id.explanation_delete) {
            showDeleteDialog()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    override fun showFileTooLargeError() {
        with(MaterialAlertDialogBuilder(this)) {
            setTitle(R.string.attachment_size_error_title)
            setMessage(R.string.attachment_size_error_message)
            setCancelable(true)
            // The empty handler only closes the dialog.
            setPositiveButton(R.string.ok) { _, _ -> }
            create().show()
        }
    }

    override fun showTransactionHeader(transactionHeader: TransactionHeaderViewItem) {
        supportActionBar?.setBackgroundDrawable(ColorDrawable(ContextCompat.getColor(this, transactionHeader.colour)))
        window.statusBarColor = ContextCompat.getColor(this, transactionHeader.statusBarColour)
        findViewById<TextView>(R.id.text_view_toolbar_title).apply {
            text = getString(transactionHeader.title)
        }
        findViewById<TextView>(R.id.text_view_toolbar_subtitle).apply {
            // A blank description leaves just the subtitle; otherwise it goes on a second line, so
            // a subtitle of "Paid" with the description "Coffee" shows as "Paid" then "Coffee",
            // while "  " shows only "Paid".
            text =
                if(transactionHeader.description.isBlank()) getString(transactionHeader.subtitle)
                else "${getString(transactionHeader.subtitle)}\n${transactionHeader.description}"
        }
        findViewById<TextView>(R.id.text_view_subheader_date).apply {
            text = transactionHeader.date
            // The date and amount strips reuse the toolbar colour, so the whole header shares one
            // colour.
            background = ColorDrawable(ContextCompat.getColor(this@ExplanationActivity, transactionHeader.colour))
        }
        findViewById<TextView>(R.id.text_view_subheader_amount).apply {
            text = transactionHeader.amount.stringValue
            background = ColorDrawable(ContextCompat.getColor(this@ExplanationActivity, transactionHeader.colour))
        }
        // Deletion is offered only for a transaction that is not new, and invalidating the menu
        // makes onCreateOptionsMenu pick up the new flag.
        deleteVisible = !transactionHeader.isNew
        invalidateOptionsMenu()
    }

    override fun showNoTransactionFound() {
    }

    override fun showApproveButton() {
        // Only the label changes; a click still calls saveForm.
        findViewById<Button>(R.id.button_save).setText(R.string.approve)
    }

    override fun close() {
        finish()
    }

    private fun setupToolbar() {
        setSupportActionBar(findViewById(R.id.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    private fun showDeleteDialog() {
        with(MaterialAlertDialogBuilder(this)) {
            setTitle(R.string.delete)
            setMessage(R.string.explanation_dialog_delete_message)
            setCancelable(true)
            // Deletion starts only from the positive button; Cancel, a back press or an outside
            // tap leave the explanation untouched.
            setPositiveButton(R.string.delete) { _, _ -> presenter.onDeleteExplanationPressed() }
            setNegativeButton(R.string.cancel) { _, _ -> }
            create().show()
        }
    }
}
