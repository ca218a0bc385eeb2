/*
 * Shows a bill form screen. On creation it hides the content, wires the attachment field to this
 * activity and the presenter, sets up the toolbar, then asks the presenter to initialise and fetch
 * the bill named by the navigation args. The presenter is resolved lazily from Koin with this view
 * as its parameter, and it calls back through the view methods to reveal the form, toggle the
 * recurring end date, close the screen and report new or locked state. Those flags drive
 * onPrepareOptionsMenu, and each change invalidates the menu so it is rebuilt. Content stays
 * hidden until hideProgress makes the scroll view visible.
 */
package com.valvara.internal.moneyout.bill

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import android.widget.ScrollView
import androidx.appcompat.widget.Toolbar
import androidx.navigation.navArgs
import com.valvara.internal.analytics.AnalyticsListener
import com.valvara.internal.extension.fadeIn
import com.valvara.internal.form.AttachmentHandler
import com.valvara.internal.form.AttachmentHandlerDelegate
import com.valvara.internal.form.Form
import com.valvara.internal.form.FormActivity
import com.valvara.internal.form.FormAttachment
import com.valvara.internal.form.FormDateField
import com.valvara.internal.libsecurity.SecuritySuppressor
import com.valvara.internal.moneyout.R
import com.valvara.internal.permission.PermissionRequester
import com.valvara.internal.view.ProgressGears
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import kotlin.LazyThreadSafetyMode
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.parametersOf

class BillActivity :
    FormActivity(),
    BillPresenter.View,
    AttachmentHandler by AttachmentHandlerDelegate(),
    SecuritySuppressor {

    /**
     * Resolved on first access of presenter rather than at construction, so the Koin lookup
     * receives the activity as its parameter; NONE skips synchronisation, which holds only while
     * every access is on one thread.
     */
    private val presenterDelegate: Lazy<BillPresenter> =
        lazy(LazyThreadSafetyMode.NONE) {
            getKoin().get<BillPresenter> { parametersOf(this) }
        }

    private val args: BillActivityArgs by navArgs()

    /**
     * Both flags start true so the delete action stays hidden until the presenter reports
     * otherwise through setIsNewItem and refreshMenu.
     */
    private var isNew = true
    private var isLocked = true

    override var shouldShowSecurityPrompt: Boolean = true

    override val progressView: ProgressGears? get() {
        return findViewById(R.id.bill_progress)
    }

    override val form: Form get() {
        return findViewById(R.id.bill_form)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_bill)

        // Kept hidden while the bill loads; hideProgress is what makes it visible again.
        findViewById<ScrollView>(R.id.content_scroll_view).visibility = View.GONE

        activity = this

        findViewById<FormAttachment>(R.id.bill_form_attachment).apply {
            attachmentHandler = this@BillActivity
            analyticsListener = presenter as AnalyticsListener
            permissionsRequester = this@BillActivity as PermissionRequester
        }

        setupToolbar()

        // initialise is called before fetchBill, so any presenter setup is done before the bill
        // request starts.
        presenter.initialise()

        presenter.fetchBill(args.url, args.contact)
    }

    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
        menu?.let {
            val deleteActionMenuItem = menu.findItem(R.id.action_menu_delete)
            // Delete shows only for an existing, saved, unlocked bill: isNew=false,
            // isUnsaved=false, isLocked=false gives visible, and any one of them true hides it.
            deleteActionMenuItem.isVisible = !isNew && !isUnsaved && !isLocked
        }

        return super.onPrepareOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            com.valvara.internal.libform.R.id.action_menu_save_form -> {
                presenter.saveForm(form)
            }

            com.valvara.internal.libform.R.id.action_menu_delete -> {
                showDeleteDialog()
            }

            else -> {
                // Items other than save and delete are left to the superclass, which decides
                // whether they are consumed.
                return super.onOptionsItemSelected(item)
            }
        }

        // Returning true marks save and delete as handled here.
        return true
    }

    private fun setupToolbar() {
        findViewById<Toolbar>(com.valvara.internal.libcommonui.R.id.toolbar).apply {
            setSupportActionBar(this)

            supportActionBar?.apply {
                title = getString(R.string.bill)

                setDisplayHomeAsUpEnabled(true)
            }
        }
    }

    override fun revealBillItem() {
        findViewById<LinearLayout>(R.id.bill_form_container)
            .fadeIn(duration = 500)
    }

    override fun showRecurringEndDate(show: Boolean) {
        findViewById<FormDateField>(R.id.bill_form_recur_until)
            .visibility = if (show) View.VISIBLE else View.GONE
    }

    override fun close() {
        finish()
    }

    override fun refreshMenu(isLocked: Boolean) {
        // invalidateOptionsMenu makes the framework call onPrepareOptionsMenu again, so the delete
        // item follows the new lock state.
        this.isLocked = isLocked
        invalidateOptionsMenu()
    }

    override fun setIsNewItem(isNewItem: Boolean) {
        // Same rebuild as refreshMenu, here following the new-item flag.
        this.isNew = isNewItem
        invalidateOptionsMenu()
    }

    override fun hideProgress() {
        super.hideProgress()
        // The superclass hides the progress view; the content scroll view hidden in onCreate is
        // revealed only here.
        findViewById<ScrollView>(R.id.content_scroll_view).visibility = View.VISIBLE
    }

    private fun showDeleteDialog() {
        MaterialAlertDialogBuilder(this).apply {
            setTitle(R.string.delete)
            setMessage(R.string.bill_dialog_delete_message)
            setCancelable(true)
            // Deletion goes to the presenter only after the user confirms; cancel or dismissing
            // the dialog does nothing.
            setPositiveButton(R.string.delete) { _, _ ->
                presenter.onDeleteBillPressed()
            }
            setNegativeButton(R.string.cancel) { _, _ -> }

            create().show()
        }
    }

    override fun showFileTooLargeError() {
        MaterialAlertDialogBuilder(this).apply {
            setTitle(R.string.attachment_size_error_title)
            setMessage(R.string.attachment_size_error_message)
            setCancelable(true)
            setPositiveButton(R.string.ok) { _, _ -> }

            create().show()
        }
    }

    override val presenter: BillPresenter get() {
        return presenterDelegate.value
    }
}
