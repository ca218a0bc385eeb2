/*
 * Shows one estimate as a form and hands every decision to the injected EstimatePresenter, which
 * drives the screen back through the EstimatePresenter.View methods implemented here. onCreate
 * sets the layout, initialises the presenter and toolbar, shows progress and starts the first
 * load. The presenter then calls onFormReady, and from then on field changes and the send button
 * reach it. The menu works in two steps: the presenter pushes the allowed item ids through
 * showOptionsMenu, and onPrepareOptionsMenu shows them only while the form is saved. Editing a
 * line item pushes a fragment onto the back stack and hides the rest of the screen from TalkBack
 * until resumeTalkBackFunctions undoes it.
 */
package com.valvara.internal.moneyin.estimates.estimate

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
import com.valvara.internal.form.FormDateField
import com.valvara.internal.form.chooseproject.FormChooseProject
import com.valvara.internal.form.contacts.FormSelectContact
import com.valvara.internal.libcommonui.ViewString
import com.valvara.internal.libsecurity.SecuritySuppressor
import com.valvara.internal.moneyin.R
import com.valvara.internal.moneyin.chargeable.item.ChargeableItemFragment
import com.valvara.internal.moneyin.chargeable.item.ChargeableItemPresenter
import com.valvara.internal.moneyin.chargeable.list.ChargeableListFragment
import com.valvara.internal.moneyin.email.EmailActivity
import com.valvara.internal.moneyin.invoices.invoice.InvoiceActivity
import com.valvara.internal.moneyin.invoices.invoice.InvoiceActivityArgs
import com.valvara.internal.view.CollapsableView
import com.valvara.internal.view.ProgressGears
import com.valvara.internal.view.StatusDropdownView
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import org.koin.core.inject
import org.koin.core.parameter.parametersOf

/**
 * Besides the presenter's View, it supplies the chargeable item owner to its fragments and, as a
 * SecuritySuppressor, exposes whether the security prompt should show.
 */
class EstimateActivity :
    FormActivity(),
    EstimatePresenter.View,
    ChargeableItemPresenter.ChargeableItemsOwnerFactory,
    SecuritySuppressor {
    /**
     * The form is looked up on every access rather than cached, so it can only be used after
     * setContentView in onCreate.
     */
    override val form: Form
        get() = findViewById(R.id.estimate_form)

    override val progressView: ProgressGears
        get() = findViewById(R.id.estimate_progress)

    /**
     * Koin builds the presenter lazily, with this activity as its parameter, on first access,
     * which is the presenter.initialise call in onCreate.
     */
    override val presenter: EstimatePresenter by inject<EstimatePresenter> { parametersOf(this) }
    /**
     * Starts true, and this class only ever sets it to false, just before a preview opens the PDF
     * viewer.
     */
    override var shouldShowSecurityPrompt: Boolean = true
    /**
     * Menu item ids the presenter allows. It stays empty until the first showOptionsMenu call, so
     * until then a saved form shows no menu items at all.
     */
    private var menuOptions = listOf<Int>()
    /**
     * Built from the intent extras that createIntent writes; onCreate passes its url and contact
     * to the first load.
     */
    private val args: EstimateActivityArgs by navArgs()

    /**
     * The owner is the presenter itself, so the item fragments read and change the estimate's
     * items through the same object that drives the screen.
     */
    override val chargeableItemsOwner: ChargeableItemPresenter.ChargeableItemsOwner
        get() = presenter

    /**
     * The layout must be set before the toolbar is looked up. The first load runs last, after the
     * presenter is initialised and the action bar exists; it also loads the settings, categories,
     * price list and stock items the form needs, and calls onFormReady when done.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_estimate)
        presenter.initialise()
        setupToolbar()
        showProgress()
        presenter.coroutineLaunch { presenter.fetchEstimateAction(args.contact, args.url) }
    }

    /**
     * The listeners are attached only once the presenter reports the form ready, not in onCreate.
     */
    override fun onFormReady() {
        // The button reports ActionOrigin.BUTTON while the menu's Send reports MENU_OPTION, so the
        // presenter can tell the two apart.
        findViewById<Button>(R.id.send_estimate_button).setOnClickListener {
            presenter.sendEstimate(ActionOrigin.BUTTON)
        }

        findViewById<FormSelectContact>(R.id.estimate_form_select_contact).addChangeListener(
            presenter::onContactChanged,
        )
        findViewById<FormDateField>(R.id.estimate_date_selector).addChangeListener(
            presenter::onDateChanged,
        )
        findViewById<FormChooseProject>(R.id.estimate_form_select_project).addChangeListener(
            presenter::onProjectChanged,
        )
    }

    private fun setupToolbar() {
        setSupportActionBar(findViewById(R.id.toolbar))
        supportActionBar?.let {
            it.title = getString(R.string.estimate)
            it.setDisplayHomeAsUpEnabled(true)
        }
        // The back stack only empties once the pushed item fragment is popped; the Up arrow and
        // title are restored then.
        supportFragmentManager.addOnBackStackChangedListener(
            object : FragmentManager.OnBackStackChangedListener {
                override fun onBackStackChanged() {
                    if (supportFragmentManager.backStackEntryCount == 0) {
                        supportActionBar?.let {
                            it.title = getString(R.string.estimate)
                            it.setDisplayHomeAsUpEnabled(true)
                        }
                    }
                }
            },
        )
    }

    /**
     * Every handled id returns true to consume the click, and unknown ids fall through to the base
     * class.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean =
        when (item.itemId) {
            android.R.id.home -> {
                // Up is routed through Back, so while an item fragment is on the back stack it
                // pops that fragment instead of leaving the screen.
                onBackPressed()
                true
            }
            R.id.estimate_send -> {
                presenter.sendEstimate(ActionOrigin.MENU_OPTION)
                true
            }
            R.id.estimate_mark_as_sent -> {
                presenter.markEstimateAsSent()
                true
            }
            R.id.estimate_mark_as_draft -> {
                presenter.markEstimateAsDraft()
                true
            }
            R.id.estimate_mark_as_approved -> {
                presenter.markEstimateAsApproved()
                true
            }
            R.id.estimate_mark_as_rejected -> {
                presenter.markEstimateAsRejected()
                true
            }
            R.id.estimate_preview -> {
                // Cleared before previewing so the PDF viewer can open without the security
                // prompt.
                shouldShowSecurityPrompt = false
                presenter.previewEstimate()
                true
            }
            R.id.estimate_convert_to_invoice -> {
                presenter.convertToInvoice()
                true
            }
            R.id.estimate_delete -> {
                // Deletion waits for confirmation in the dialog.
                showDeleteDialog()
                true
            }
            R.id.action_menu_save_form -> {
                // Save hands the current form to the presenter.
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
     * The url is passed to the item fragment unchanged.
     */
    override fun navigateToEstimateItem(url: String?) {
        val estimateItemFragment = ChargeableItemFragment.createInstance(url)
        // The direct children of the root ConstraintLayout are the views whose accessibility is
        // toggled here and in resumeTalkBackFunctions.
        val rootView = findViewById<ConstraintLayout>(R.id.root)

        // While an item is being edited, every sibling except the toolbar and the item container
        // is hidden from TalkBack. resumeTalkBackFunctions undoes this.
        rootView.children.forEach { view ->
            when (view.id) {
                R.id.toolbar -> { // Don't set the toolbar as unimportant to hide it from TalkBack
                }
                R.id.estimate_item_fragment_container -> { // Don't set the fragment as unimportant to hide it from TalkBack
                }
                else -> view.importantForAccessibility =
                    View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS
            }
        }

        // Adding to the back stack is what makes Back and Up pop the item fragment.
        supportFragmentManager.beginTransaction().replace(
            R.id.estimate_item_fragment_container,
            estimateItemFragment,
            "item",
        ).addToBackStack("item").commit()
    }

    /**
     * The invoice screen is told it comes from an estimate, so it shows the "invoice created"
     * header.
     */
    override fun navigateToInvoice(invoiceUrl: String) {
        startActivity(
            Intent(this, InvoiceActivity::class.java).putExtras(
                InvoiceActivityArgs(url = invoiceUrl, fromEstimate = true).toBundle(),
            ),
        )
    }

    /**
     * The email screen is started for a result, so returning from it reaches onActivityResult with
     * EMAIL_REQUEST_CODE.
     */
    override fun navigateToEmailEstimate(estimateId: String) {
        val intent = EmailActivity.createIntent(this, EmailableType.ESTIMATE, estimateId)
        startActivityForResult(intent, EMAIL_REQUEST_CODE)
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?,
    ) {
        // The presenter is told for any result code, including a cancelled email.
        if (requestCode == EMAIL_REQUEST_CODE) {
            presenter.afterEstimateSent()
        }
        // Calling super keeps results flowing on to the fragments.
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun launchPdfViewer(localPath: Uri) {
        openPdfViewer(localPath)
    }

    override fun close() {
        finish()
    }

    /**
     * The ViewString is resolved with the header's own context before it is shown.
     */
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
     * Throws if the list fragment is missing or has a different type. The same applies in
     * showItems.
     */
    override fun lockAdapter(isLocked: Boolean) {
        (supportFragmentManager.findFragmentById(R.id.estimate_chargeable_list_fragment) as ChargeableListFragment)
            .lockAdapter(isLocked)
    }

    /**
     * GONE removes the button from the layout rather than leaving a blank gap. Visibility and the
     * enabled state are set independently, so a visible but disabled button is possible.
     */
    override fun configureSendButton(
        isVisible: Boolean,
        isEnabled: Boolean,
    ) {
        findViewById<Button>(R.id.send_estimate_button).visibility =
            if (isVisible) {
                View.VISIBLE
            } else {
                View.GONE
            }
        findViewById<Button>(R.id.send_estimate_button).isEnabled = isEnabled
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        debug { "onCreateOptionsMenu" }
        // Cleared first so repeated calls after invalidateOptionsMenu don't stack duplicate items.
        menu?.clear()
        menuInflater.inflate(R.menu.estimate_details_menu, menu)
        // The activity becomes the form's listener each time the menu is created.
        form.formListener = this
        return true
    }

    override fun showItems() {
        (supportFragmentManager.findFragmentById(R.id.estimate_chargeable_list_fragment) as ChargeableListFragment)
            .onItemsChanged()
    }

    /**
     * Save and the other actions are mutually exclusive: only Save shows while unsaved, and only
     * the items listed in menuOptions show while saved.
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
     * Replaces the previous list outright.
     */
    override fun showOptionsMenu(menuOptions: List<Int>) {
        // invalidateOptionsMenu makes the system run onPrepareOptionsMenu again with the new list.
        this.menuOptions = menuOptions
        invalidateOptionsMenu()
    }

    /**
     * Every child is set to important, including the toolbar and item container that were left
     * alone, rather than getting back its earlier value.
     */
    override fun resumeTalkBackFunctions() {
        val rootView = findViewById<ConstraintLayout>(R.id.root)
        rootView.children.forEach { it.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_YES }
    }

    override fun configureAdditionalOptions() {
        // setup runs on the collapsable additional-options section each time the presenter asks
        // for it.
        findViewById<CollapsableView>(R.id.estimate_collapsable_additional_options).also {
            it.setup()
        }
    }

    /**
     * Only the positive button deletes; Cancel, Back or a tap outside the dialog dismiss it
     * without any action.
     */
    private fun showDeleteDialog() {
        MaterialAlertDialogBuilder(this)
            .setTitle(R.string.delete)
            .setMessage(R.string.estimate_dialog_delete_message)
            .setCancelable(true)
            .setPositiveButton(R.string.delete) { _, _ ->
                presenter.deleteEstimate()
            }
            .setNegativeButton(R.string.cancel) { _, _ -> }
            .create()
            .show()
    }

    companion object {
        /**
         * Must stay unique among this activity's requests, because onActivityResult matches on it
         * alone.
         */
        const val EMAIL_REQUEST_CODE = 111

        /**
         * The contact is optional and goes into the extras next to the url, where args reads both.
         */
        fun createIntent(
            context: Context,
            url: String,
            contact: String? = "null",
        ): Intent {
            // navArgs builds EstimateActivityArgs from the intent extras, so the keys have to
            // match its argument names.
            return Intent(context, EstimateActivity::class.java).apply {
                putExtras(EstimateActivityArgs(url, contact).toBundle())
            }
        }
    }
}
