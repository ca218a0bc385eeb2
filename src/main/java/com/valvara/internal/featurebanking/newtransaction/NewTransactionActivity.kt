/*
 * Screen that creates a manual bank transaction. onCreate sets up a hidden form and asks the
 * presenter to create a transaction for the account in the navigation arguments. The presenter
 * then calls back through the View methods: expandForm reveals the fields, and displayForm wires
 * field changes to presenter handlers and shows the save button, which passes the form to
 * saveForm. Attachment handling is delegated to AttachmentHandlerDelegate, and this activity also
 * acts as the permissions requester for the attachment field. close ends the screen.
 */
package com.valvara.internal.featurebanking.newtransaction

import android.os.Bundle
import android.view.View
import android.widget.Button
import androidx.navigation.navArgs
import com.valvara.internal.featurebanking.R
import com.valvara.internal.form.AttachmentHandler
import com.valvara.internal.form.AttachmentHandlerDelegate
import com.valvara.internal.form.Form
import com.valvara.internal.form.FormActivity
import com.valvara.internal.form.FormAttachment
import com.valvara.internal.form.FormDateField
import com.valvara.internal.form.FormExplanationTypeSelector
import com.valvara.internal.form.FormFieldStatus
import com.valvara.internal.form.FormInfoBanner
import com.valvara.internal.form.bills.FormSelectBill
import com.valvara.internal.form.bills.FormSelectBillCreditNote
import com.valvara.internal.form.invoices.FormSelectInvoice
import com.valvara.internal.form.invoices.FormSelectInvoiceCreditNote
import com.valvara.internal.libsecurity.SecuritySuppressor
import com.valvara.internal.view.ProgressGears
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

/**
 * Adds a manual transaction to the bank account named by [NewTransactionActivityArgs.bankAccountUrl].
 * The layout already holds the explanation form, so the form is looked up rather than inflated.
 */
internal class NewTransactionActivity :
    FormActivity(),
    NewTransactionPresenter.View,
    AttachmentHandler by AttachmentHandlerDelegate(),
    SecuritySuppressor {

    /**
     * Koin builds the presenter with this activity as its View.
     */
    override val presenter: NewTransactionPresenter by inject { parametersOf(this) }

    /**
     * navArgs reads the intent extras lazily on first use, which here is the createTransaction
     * call in onCreate.
     */
    private val args: NewTransactionActivityArgs by navArgs()

    /**
     * Lazy because findViewById returns null before setContentView.
     */
    override val form: Form by lazy {
        findViewById(R.id.explanation_form)
    }

    override var shouldShowSecurityPrompt: Boolean = true

    /**
     * This is looked up again on every access, unlike form, which is cached after its first
     * lookup.
     */
    override val progressView: ProgressGears
        get() = findViewById(R.id.progress_bar)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_new_transaction)
        setSupportActionBar(findViewById(R.id.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // The form and the save button stay hidden until the presenter has loaded what the form
        // needs, see expandForm and displayForm.
        findViewById<View>(R.id.content_scroll_view).visibility = View.GONE
        findViewById<Button>(R.id.button_save).visibility = View.GONE

        // activity comes from the AttachmentHandler delegation. It is set before the attachment
        // field is wired to this activity as both its handler and its permissions requester.
        this.activity = this
        findViewById<FormAttachment>(R.id.explanation_attachment).apply {
            attachmentHandler = this@NewTransactionActivity
            permissionsRequester = this@NewTransactionActivity
        }

        // Starts the load. Everything after this arrives through the View callbacks below, so no
        // field listeners exist yet.
        presenter.createTransaction(args.bankAccountUrl)
    }

    /**
     * Runs only from displayForm. Until then no field change reaches the presenter, and the save
     * button has no click listener.
     */
    override fun onFormReady() {
        findViewById<FormExplanationTypeSelector>(R.id.explanation_type).apply {
            addChangeListener(presenter::onExplanationTypeChanged)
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
                // The presenter receives the whole form rather than individual field values.
                presenter.saveForm(form)
            }
    }

    override fun expandForm() {
        // Only the fields become visible here; the save button stays hidden until displayForm.
        findViewById<View>(R.id.content_scroll_view).visibility = View.VISIBLE
    }

    /**
     * The form is filled, so its listeners and the save button are made live.
     */
    override fun displayForm() {
        // Listeners are attached before the button is shown, so the button is never visible
        // without its click handler.
        onFormReady()
        findViewById<Button>(R.id.button_save).visibility = View.VISIBLE
    }

    override fun showManualTransactionInfoBanner() {
        findViewById<FormInfoBanner>(R.id.explanation_info_banner).apply {
            type = FormInfoBanner.Type.INFO
            title = getString(R.string.new_transaction_bank_feed_info)
        }
        // The banner's status is changed through the form by its view id, after its type and title
        // are filled in.
        form.setFieldStatus(FormFieldStatus.ACTIVE, R.id.explanation_info_banner)
    }

    override fun showFileTooLargeError() {
        // The OK handler does nothing; AlertDialog dismisses itself on a button press, and
        // setCancelable lets back or an outside touch close it too.
        with(MaterialAlertDialogBuilder(this)) {
            setTitle(R.string.attachment_size_error_title)
            setMessage(R.string.attachment_size_error_message)
            setCancelable(true)
            setPositiveButton(R.string.ok) { _, _ -> }
            create().show()
        }
    }

    override fun close() {
        // Finishing the activity is the only step; the activity returns no result here.
        finish()
    }
}
