/*
 * Shows one contact's form screen and turns the injected presenter's callbacks into UI changes,
 * result intents, email and call intents, and deep-link navigation. onCreate sets the layout and
 * toolbar, reads the url and analytics context from saved state or launch extras, and wires the
 * action buttons. It then hides the content until hideProgress shows it, and asks the presenter to
 * fetch the contact. onSaveInstanceState writes both values back under the same keys, so a
 * recreated activity reads them again. FAB menu taps pass the "contact" entry from paramsProvider
 * to the presenter, which calls back a start method that navigates through globalNavController.
 */
package com.valvara.internal.navdrawer.contacts.contact

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ImageButton
import android.widget.ScrollView
import android.widget.Space

import androidx.navigation.NavController

import com.valvara.internal.extension.hideKeyboard
import com.valvara.internal.fab.FABHost
import com.valvara.internal.form.Form
import com.valvara.internal.form.FormActivity
import com.valvara.internal.libcommonui.FloatingFABMenu
import com.valvara.internal.navdrawer.R
import com.valvara.internal.view.ProgressGears
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.floatingactionbutton.FloatingActionButton

import org.koin.core.get
import org.koin.core.inject
import org.koin.core.parameter.parametersOf

import com.valvara.internal.libcommonui.R as CommonUiR
import com.valvara.internal.libform.R as FormR

class ContactActivity : FormActivity(), ContactPresenter.View, FABHost, FloatingFABMenu.Listener {

    /**
     * Koin builds the presenter with this activity as its parameter, which lets the presenter call
     * back the View methods below.
     */
    override val presenter: ContactPresenter by inject { parametersOf(this) }

    /**
     * The lookup runs on first access, which only the start methods trigger, so the layout with
     * dummy_nav_host_container already exists by then.
     */
    private val globalNavController: NavController by lazy {
        get<NavController> { parametersOf(this, R.id.dummy_nav_host_container) }
    }

    /**
     * Only unpackArgs sets this. It stays null when there is neither saved state nor launch
     * extras, and then onCreate makes no fetch.
     */
    private var url: String? = null
    override var analyticsContext: String? = null
    override var paramsProvider: (() -> Map<String, String>)? = null

    override val progressView: ProgressGears
        get() = findViewById(R.id.contact_progress)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_contact)
        setupToolbar()

        unpackArgs(savedInstanceState)
        setupActionButtons()
        setupCallButtons()

        // The content stays hidden until hideProgress makes it visible, so a half-loaded form is
        // never shown.
        findViewById<ScrollView>(R.id.content_scroll_view).visibility = View.GONE

        url?.let {
            presenter.fetchContact(it)
        }
    }

    private fun setupCallButtons() {
        val callIntent = Intent(Intent.ACTION_CALL).apply {
            data = Uri.parse("tel:")
        }

        // Asks whether any installed activity handles ACTION_CALL with an empty tel: uri. If none
        // does, both call buttons are hidden, so callPhone is not reached from them.
        if (packageManager.queryIntentActivities(callIntent, 0).isEmpty()) {
            findViewById<ImageButton>(R.id.call_phone).visibility = View.GONE
            findViewById<ImageButton>(R.id.call_mobile).visibility = View.GONE
        } else {
            findViewById<ImageButton>(R.id.call_phone).visibility = View.VISIBLE
            findViewById<ImageButton>(R.id.call_mobile).visibility = View.VISIBLE
        }
    }

    /**
     * Each button passes the R.id of the matching form field to presenter.actionClicked.
     */
    private fun setupActionButtons() {
        findViewById<ImageButton>(R.id.send_email).setOnClickListener {
            presenter.actionClicked(R.id.contact_email)
        }
        findViewById<ImageButton>(R.id.send_billing_email).setOnClickListener {
            presenter.actionClicked(R.id.contact_billing_email)
        }
        findViewById<ImageButton>(R.id.call_phone).setOnClickListener {
            presenter.actionClicked(R.id.contact_phone_number)
        }
        findViewById<ImageButton>(R.id.call_mobile).setOnClickListener {
            presenter.actionClicked(R.id.contact_mobile_number)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // These are the same keys createIntent uses, so unpackArgs reads saved state and launch
        // extras the same way.
        outState.putString(CONTACT_URL_KEY, url)
        outState.putString(ANALYTICS_CONTEXT_KEY, analyticsContext)
    }

    // Without a url the screen creates a new contact
    private fun unpackArgs(savedInstanceState: Bundle?) = (savedInstanceState ?: intent.extras)?.let {
        // The "new_contact" fallback applies only when a bundle exists but has no url.
        url = it.getString(CONTACT_URL_KEY) ?: "new_contact"
        analyticsContext = it.getString(ANALYTICS_CONTEXT_KEY)
    }

    private fun setupToolbar() {
        setSupportActionBar(findViewById(CommonUiR.id.toolbar))

        supportActionBar?.apply {
            title = getString(R.string.contact_details)
            setDisplayHomeAsUpEnabled(true)
        }
    }

    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
        menu?.let {
            // Delete is shown only for a contact that already exists and has no unsaved edits.
            val delete = menu.findItem(R.id.action_menu_delete)
            delete.isVisible = !presenter.isNewContact && !isUnsaved
        }
        return super.onPrepareOptionsMenu(menu)
    }

    /**
     * Returns true for the two handled items to consume the event. Other items, home/up included,
     * go to the superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem) = when (item.itemId) {
        FormR.id.action_menu_save_form -> {
            presenter.saveForm(form)
            true
        }
        FormR.id.action_menu_delete -> {
            showDeleteDialog()
            true
        }
        else -> super.onOptionsItemSelected(item)
    }

    override fun showFabMenu(menu: List<FloatingFABMenu.MenuViewModel>) {
        // Zero entries hide the FAB and its clearance space. One entry makes the FAB fire that
        // entry directly. Two or more, for example invoice and estimate, make the FAB open the
        // FloatingFABMenu with this activity as its listener.
        when (menu.size) {
            0 -> {
                findViewById<FloatingActionButton>(R.id.action_button).hide()
                findViewById<Space>(R.id.space_fab_clearance_padding).visibility = View.GONE
            }
            1 -> {
                findViewById<Space>(R.id.space_fab_clearance_padding).visibility = View.VISIBLE
                findViewById<FloatingActionButton>(R.id.action_button).show()
                // clickedView is null because the tap comes from the FAB itself, not from a menu
                // item view.
                findViewById<FloatingActionButton>(R.id.action_button).setOnClickListener { onFabMenuClicked(menu[0].menuId, null) }
            }
            else -> {
                findViewById<Space>(R.id.space_fab_clearance_padding).visibility = View.VISIBLE
                findViewById<FloatingActionButton>(R.id.action_button).show()
                findViewById<FloatingActionButton>(R.id.action_button).setOnClickListener { findViewById<FloatingFABMenu>(R.id.fab_menu).click() }
                findViewById<FloatingFABMenu>(R.id.fab_menu).addClickListener(this)
                findViewById<FloatingFABMenu>(R.id.fab_menu).menuModel = menu
            }
        }

    }

    override fun onFabMenuClicked(menuId: Int, clickedView: View?) {
        // This is null when paramsProvider is unset or has no "contact" entry, and the presenter
        // then receives null. Menu ids other than the three below are ignored.
        val contact = paramsProvider?.invoke()?.get("contact")
        when (menuId) {
            R.id.invoice_menu_id -> presenter.onNewInvoicePressed(contact)
            R.id.estimate_menu_id -> presenter.onNewEstimatePressed(contact)
            R.id.bill_menu_id -> presenter.onNewBillPressed(contact)
        }
    }

    override fun startNewBill(contactUrl: String?) {
        // A missing contact is written as the "null" path segment that BillActivity reads as no
        // contact, so the link keeps the same number of segments.
        globalNavController.navigate(Uri.parse("fac://android/money_out/bill/new_bill/${contactUrl ?: "null"}"))
    }

    override fun startNewEstimate(contactUrl: String?) {
        // Estimates and invoices share the new_invoice route and differ only in the type segment;
        // "no_contact" is the segment NewInvoiceableActivity reads as no contact.
        globalNavController.navigate(Uri.parse("fac://android/money_in/new_invoice/ESTIMATE/${contactUrl ?: "no_contact"}/0"))
    }

    override fun startNewInvoice(contactUrl: String?) {
        // This uses the same route as startNewEstimate but with the INVOICE type, so a null
        // contactUrl gives a link ending in /no_contact/0.
        globalNavController.navigate(Uri.parse("fac://android/money_in/new_invoice/INVOICE/${contactUrl ?: "no_contact"}/0"))
    }

    override fun hideProgress() {
        super.hideProgress()
        // This undoes the GONE set in onCreate, so the form appears once loading ends.
        findViewById<ScrollView>(R.id.content_scroll_view).visibility = View.VISIBLE
    }

    override fun hideActivityKeyboard() = hideKeyboard()

    /**
     * Only the result is set here and the activity does not finish, so the caller gets
     * RESULT_CONTACT_CREATED with the url when this screen closes.
     */
    override fun sendResultForContact(contactUrl: String) {
        val intent = Intent()
        intent.putExtra(CONTACT_URL_KEY, contactUrl)
        setResult(RESULT_CONTACT_CREATED, intent)
    }

    override fun sendEmail(emailAddress: String) {
        val i = Intent(Intent.ACTION_SEND)
        // The message/rfc822 type points the chooser at email apps. The address goes in as a
        // one-element array, because EXTRA_EMAIL takes a String array.
        i.type = "message/rfc822"
        i.putExtra(Intent.EXTRA_EMAIL, arrayOf(emailAddress))
        startActivity(Intent.createChooser(i, getString(R.string.send_email)))
    }

    override fun callPhone(phoneNumber: String) {
        // ACTION_CALL places the call directly instead of opening the dialer with the number
        // filled in.
        val intent = Intent(Intent.ACTION_CALL).apply {
            data = Uri.parse("tel:$phoneNumber")
        }
        startActivity(intent)
    }

    override val form: Form
        get() = findViewById(R.id.contact_form)

    /**
     * Only the positive button acts, by asking the presenter to delete. Cancel, back or a tap
     * outside just dismiss the dialog.
     */
    private fun showDeleteDialog() {
        val builder = MaterialAlertDialogBuilder(this)
        builder.setTitle(R.string.contact_dialog_delete_title)
        builder.setMessage(R.string.contact_dialog_delete_message)

        builder.setCancelable(true)

        builder.setPositiveButton(
            R.string.delete
        ) { _, _ -> presenter.onDeleteContactPressed() }

        builder.setNegativeButton(
            R.string.cancel
        ) { _, _ -> }

        val alert11 = builder.create()
        alert11.show()
    }

    companion object {
        const val EXPENSE_TYPE = "expense"
        const val CONTACT_URL_KEY = "contact_url"
        const val ANALYTICS_CONTEXT_KEY = "analytics_context"
        const val RESULT_CONTACT_CREATED = 1

        /**
         * Builds the launch intent whose extras unpackArgs reads, using the same two keys.
         */
        fun createIntent(context: Context, url: String, analyticsContext: String?): Intent {
            val starter = Intent(context, ContactActivity::class.java)
            starter.putExtra(CONTACT_URL_KEY, url)
            starter.putExtra(ANALYTICS_CONTEXT_KEY, analyticsContext)
            return starter
        }
    }
}
