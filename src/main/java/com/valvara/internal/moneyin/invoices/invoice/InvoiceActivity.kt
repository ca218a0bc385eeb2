/*
 * Shows and edits one invoice and serves as the View for InvoicePresenter. It loads the layout,
 * asks the presenter to fetch the invoice named by the navigation arguments, and passes field
 * changes, menu choices and dialog confirmations to the presenter. The presenter calls back to set
 * the status header, send button, title and menu options, to open the item editor fragment, the
 * email screen or the PDF viewer, and to close the screen. Which menu items are visible depends on
 * two values, menuOptions from the presenter and isUnsaved from the form listener, and each change
 * to either calls invalidateOptionsMenu. While the item fragment is on top, the root's other
 * children are hidden from accessibility services, and resumeTalkBackFunctions makes them visible
 * again.
 */
package com.valvara.internal.moneyin.invoices.invoice

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Button
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.children
import androidx.fragment.app.FragmentManager
import androidx.navigation.navArgs
import com.valvara.internal.analytics.ActionOrigin
import com.valvara.internal.enums.EmailableType
import com.valvara.internal.extension.hideKeyboard
import com.valvara.internal.extension.openPdfViewer
import com.valvara.internal.form.Form
import com.valvara.internal.form.FormActivity
import com.valvara.internal.form.FormCategorySelector
import com.valvara.internal.form.FormCurrencySelector
import com.valvara.internal.form.FormDateField
import com.valvara.internal.form.FormField
import com.valvara.internal.form.chooseproject.FormChooseProject
import com.valvara.internal.form.contacts.FormSelectContact
import com.valvara.internal.form.customsuffix.FormSuffixedIntEditText
import com.valvara.internal.libcommonui.ViewString
import com.valvara.internal.libnetwork.model.api.data.Category
import com.valvara.internal.libsecurity.SecuritySuppressor
import com.valvara.internal.moneyin.R
import com.valvara.internal.moneyin.chargeable.item.ChargeableItemFragment
import com.valvara.internal.moneyin.chargeable.item.ChargeableItemPresenter
import com.valvara.internal.moneyin.chargeable.list.ChargeableListFragment
import com.valvara.internal.moneyin.email.EmailActivity
import com.valvara.internal.view.CollapsableView
import com.valvara.internal.view.ProgressGears
import com.valvara.internal.view.StatusDropdownView
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import org.koin.core.inject
import org.koin.core.parameter.parametersOf

/**
 * Implements ChargeableItemsOwnerFactory by handing out the presenter itself as the owner of the
 * chargeable items.
 */
class InvoiceActivity :
    FormActivity(),
    InvoicePresenter.View,
    ChargeableItemPresenter.ChargeableItemsOwnerFactory,
    SecuritySuppressor {
    /**
     * Looked up with findViewById on every access, so it only resolves after setContentView has
     * run in onCreate.
     */
    override val form: Form
        get() = findViewById(R.id.invoice_form)

    override val progressView: ProgressGears
        get() = findViewById(R.id.invoice_progress_gears)

    /**
     * Injected lazily through Koin, with this activity passed as the presenter's view parameter.
     */
    override val presenter: InvoicePresenter by inject<InvoicePresenter> { parametersOf(this) }
    /**
     * Cleared only in the preview menu branch, just before the presenter opens the preview, and
     * never set back to true in this class.
     */
    override var shouldShowSecurityPrompt: Boolean = true
    /**
     * Ids of the menu items the presenter allows. It stays empty until showOptionsMenu is called,
     * so until then every item except save is hidden.
     */
    private var menuOptions = listOf<Int>()
    private val args: InvoiceActivityArgs by navArgs()

    /**
     * Kept as a listener object because the category selector takes listeners through its
     * listeners list rather than through addChangeListener. Cancelling a choice is ignored.
     */
    private val cisCategoryChanged =
        object : FormField.Listener<Category> {
            override fun onValueChanged(newValue: Category?) {
                presenter.onCisCategoryChanged(newValue)
            }

            override fun onCancelled() {}
        }

    /**
     * The injected presenter must also implement ChargeableItemsOwner, or this cast throws
     * ClassCastException when the property is read.
     */
    override val chargeableItemsOwner: ChargeableItemPresenter.ChargeableItemsOwner
        get() = presenter as ChargeableItemPresenter.ChargeableItemsOwner

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout has to be set before setupToolbar and fetchInvoice, because both depend on
        // views found by id.
        setContentView(R.layout.activity_invoice)
        presenter.initialise()
        setupToolbar()
        // url, contact and fromEstimate come from the navigation arguments, and the presenter
        // decides from them what to load.
        presenter.fetchInvoice(args.url, args.contact, args.fromEstimate)
    }

    /**
     * Connects the send button and each form field to its presenter handler. Field edits reach the
     * presenter only through these listeners.
     */
    override fun onFormReady() {
        findViewById<Button>(R.id.send_invoice_button).setOnClickListener {
            presenter.sendInvoice(ActionOrigin.BUTTON)
        }

        findViewById<FormSelectContact>(R.id.invoice_form_select_contact).addChangeListener(
            presenter::onContactChanged,
        )
        findViewById<FormDateField>(R.id.invoice_date_selector).addChangeListener(
            presenter::onDateChanged,
        )
        findViewById<FormChooseProject>(R.id.invoice_form_select_project).addChangeListener(
            presenter::onProjectChanged,
        )
        findViewById<FormSuffixedIntEditText>(R.id.invoice_due_days_field).addChangeListener(
            presenter::onDueDaysChanged,
        )
        findViewById<FormCurrencySelector>(R.id.invoice_currency_selector).addChangeListener(
            presenter::onCurrencyChanged,
        )
        findViewById<FormCategorySelector>(R.id.invoice_cis_selector).listeners.add(
            cisCategoryChanged,
        )
    }

    private fun setupToolbar() {
        setSupportActionBar(findViewById(R.id.toolbar))
        supportActionBar?.let {
            it.title = getString(R.string.invoice)
            it.setDisplayHomeAsUpEnabled(true)
        }
        // The back stack holds at most the item fragment added in navigateToInvoiceItem. When it
        // empties, the presenter is told the form is showing again and the up arrow is restored.
        supportFragmentManager.addOnBackStackChangedListener(
            object : FragmentManager.OnBackStackChangedListener {
                override fun onBackStackChanged() {
                    if (supportFragmentManager.backStackEntryCount == 0) {
                        // returnedToForm is only called when the action bar exists, because it
                        // sits inside this let.
                        supportActionBar?.let {
                            presenter.returnedToForm()
                            it.setDisplayHomeAsUpEnabled(true)
                        }
                    }
                }
            },
        )
    }

    /**
     * Any item not handled here falls through to the superclass. Every handled item returns true
     * to consume the click.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean =
        when (item.itemId) {
            android.R.id.home -> {
                // Routed through onBackPressed so that an open item fragment is popped before the
                // activity itself closes.
                onBackPressed()
                true
            }
            R.id.invoice_send -> {
                presenter.sendInvoice(ActionOrigin.MENU_OPTION)
                true
            }
            R.id.invoice_mark_as_sent -> {
                presenter.markInvoiceAsSent()
                true
            }
            R.id.invoice_mark_as_draft -> {
                presenter.markInvoiceAsDraft()
                true
            }
            R.id.invoice_preview -> {
                shouldShowSecurityPrompt = false
                presenter.previewInvoice()
                true
            }
            R.id.invoice_delete -> {
                presenter.deleteInvoicePressed()
                true
            }
            R.id.invoice_write_off -> {
                showWriteOffDialog()
                true
            }
            R.id.invoice_reopen -> {
                // Reopening uses the same presenter call as marking the invoice as sent.
                presenter.markInvoiceAsSent()
                true
            }
            R.id.action_menu_save_form -> {
                presenter.saveForm(form)
                true
            }
            else -> {
                super.onOptionsItemSelected(item)
            }
        }

    override fun hideActivityKeyboard() {
        hideKeyboard()
    }

    /**
     * Hides every root child except the toolbar and the fragment container from accessibility,
     * then shows the item fragment in the container. The transaction goes on the back stack, so
     * back returns to the form and fires the back stack listener.
     */
    override fun navigateToInvoiceItem(url: String?) {
        val invoiceItemFragment = ChargeableItemFragment.createInstance(url)
        val rootView = findViewById<ConstraintLayout>(R.id.root)

        rootView.children.forEach { view ->
            when (view.id) {
                R.id.toolbar -> { // Don't set the toolbar as unimportant to hide it from TalkBack
                }
                R.id.invoice_item_fragment_container -> { // Don't set the fragment as unimportant to hide it from TalkBack
                }
                else -> view.importantForAccessibility =
                    View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS
            }
        }

        supportFragmentManager.beginTransaction().replace(
            R.id.invoice_item_fragment_container,
            invoiceItemFragment,
            "item",
        ).addToBackStack("item").commit()
    }

    override fun navigateToEmailInvoice(
        invoiceId: String,
        type: EmailableType,
    ) {
        val intent = EmailActivity.createIntent(this, type, invoiceId)
        // The result comes back to onActivityResult with EMAIL_REQUEST_CODE.
        startActivityForResult(intent, EMAIL_REQUEST_CODE)
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?,
    ) {
        // afterInvoiceSent runs for any result code, including a cancelled email screen.
        if (requestCode == EMAIL_REQUEST_CODE) {
            presenter.afterInvoiceSent()
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun launchPdfViewer(localPath: Uri) {
        openPdfViewer(localPath)
    }

    override fun close() {
        finish()
    }

    override fun showStatusHeader(
        statusDescription: ViewString,
        style: StatusDropdownView.Style,
    ) {
        with(findViewById<StatusDropdownView>(R.id.status_header)) {
            text = statusDescription.toString(context)
            statusStyle = style
        }
    }

    /**
     * Requires the chargeable list fragment to be in the layout; if findFragmentById returns null,
     * the cast throws.
     */
    override fun lockAdapter(isLocked: Boolean) {
        (supportFragmentManager.findFragmentById(R.id.invoice_chargeable_list_fragment) as ChargeableListFragment)
            .lockAdapter(isLocked)
    }

    override fun configureSendButton(
        isVisible: Boolean,
        isEnabled: Boolean,
        text: ViewString,
    ) {
        // GONE also removes the button's layout space, not just its drawing.
        findViewById<Button>(R.id.send_invoice_button).visibility =
            if (isVisible) {
                View.VISIBLE
            } else {
                View.GONE
            }
        findViewById<Button>(R.id.send_invoice_button).isEnabled = isEnabled
        findViewById<Button>(R.id.send_invoice_button).text = text.toString(this)
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        // The message is built lazily, so the lambda only runs when debug logging evaluates it.
        debug { "onCreateOptionsMenu" }
        menu?.clear()
        menuInflater.inflate(R.menu.invoice_details_menu, menu)
        // The form listener is assigned again each time the menu is created. Every unsaved-state
        // change records isUnsaved and rebuilds the menu.
        form.formListener =
            object : Form.Listener {
                override fun onUnsavedStatusChange(isUnsaved: Boolean) {
                    this@InvoiceActivity.isUnsaved = isUnsaved
                    invalidateOptionsMenu()
                }
            }
        return true
    }

    override fun showItems() {
        (supportFragmentManager.findFragmentById(R.id.invoice_chargeable_list_fragment) as ChargeableListFragment)
            .onItemsChanged()
    }

    /**
     * Save shows only while there are unsaved changes. Every other item shows only when there are
     * none and its id is in menuOptions. For example, with menuOptions holding only invoice_send,
     * a saved form shows just Send, while an unsaved form shows just Save.
     */
    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
        debug { "onPrepareOptionsMenu" }
        menu?.let {
            it.findItem(R.id.action_menu_save_form)?.isVisible = isUnsaved
            (0 until it.size()).forEach { position ->
                with(it.getItem(position)) {
                    if (itemId != R.id.action_menu_save_form) {
                        isVisible = !isUnsaved && menuOptions.contains(itemId)
                    }
                }
            }
        }
        return true
    }

    /**
     * Stores the allowed ids and triggers onPrepareOptionsMenu so visibility is recomputed.
     */
    override fun showOptionsMenu(menuOptions: List<Int>) {
        this.menuOptions = menuOptions
        invalidateOptionsMenu()
    }

    override fun resumeTalkBackFunctions() {
        val rootView = findViewById<ConstraintLayout>(R.id.root)
        // Sets every child, including the toolbar and fragment container left untouched earlier,
        // to IMPORTANT_FOR_ACCESSIBILITY_YES rather than restoring the values they had before.
        rootView.children.forEach { it.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_YES }
    }

    override fun configureAdditionalOptions() {
        // Calls setup on the collapsable options view each time the presenter asks.
        findViewById<CollapsableView>(R.id.invoice_collapsable_additional_options).also {
            it.setup()
        }
    }

    override fun setTitle(title: ViewString) {
        supportActionBar?.let {
            it.title = title.toString(this)
        }
    }

    override fun setChargeableListTypeText(text: ViewString) {
        (supportFragmentManager.findFragmentById(R.id.invoice_chargeable_list_fragment) as ChargeableListFragment).chargeableTypeName =
            text.toString(this).toString()
    }

    /**
     * Confirming calls presenter.deleteInvoice; cancelling or dismissing does nothing.
     */
    override fun showDeleteDialog(deleteDialogMessage: ViewString) {
        MaterialAlertDialogBuilder(this)
            .setTitle(R.string.delete)
            .setMessage(deleteDialogMessage.toString(this))
            .setCancelable(true)
            .setPositiveButton(R.string.delete) { _, _ ->
                presenter.deleteInvoice()
            }
            .setNegativeButton(R.string.cancel) { _, _ -> }
            .create()
            .show()
    }

    /**
     * Opened straight from the menu, without a presenter round trip. Only the positive button
     * calls writeOffInvoice.
     */
    private fun showWriteOffDialog() {
        MaterialAlertDialogBuilder(this)
            .setTitle(R.string.invoice_dialog_write_off_title)
            .setMessage(R.string.invoice_dialog_write_off_message)
            .setCancelable(true)
            .setPositiveButton(R.string.yes_write_off) { _, _ ->
                presenter.writeOffInvoice()
            }
            .setNegativeButton(R.string.cancel) { _, _ -> }
            .create()
            .show()
    }

    companion object {
        /**
         * Matched in onActivityResult to recognise a return from the email screen.
         */
        const val EMAIL_REQUEST_CODE = 111

        fun createIntent(
            context: Context,
            url: String,
        ): Intent {
            val intent = Intent(context, InvoiceActivity::class.java)
            // Stores the url under the extra key "url".
            intent.putExtra("url", url)
            return intent
        }
    }
}
