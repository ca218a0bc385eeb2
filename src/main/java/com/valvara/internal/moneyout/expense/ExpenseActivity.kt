/*
 * Screen that loads, edits, saves and deletes one expense or mileage item through a form, acting
 * as the presenter's view. onCreate wires the attachment field to this activity and to the
 * presenter, hides the content and asks the presenter to fetch the item named by the navigation
 * arguments; hideProgress later reveals the content. The presenter then drives the screen through
 * the view callbacks. Its calls to isNewItem and refreshMenu set flags that decide, on each menu
 * rebuild, whether delete is offered.
 */
package com.valvara.internal.moneyout.expense

import android.net.Uri
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import android.widget.ScrollView
import androidx.appcompat.widget.Toolbar
import androidx.navigation.navArgs
import com.valvara.internal.form.AttachmentHandler
import com.valvara.internal.form.AttachmentHandlerDelegate
import com.valvara.internal.form.Form
import com.valvara.internal.form.FormActivity
import com.valvara.internal.form.FormAttachment
import com.valvara.internal.form.FormDateField
import com.valvara.internal.form.amount.FormAmount
import com.valvara.internal.libcommonui.ViewString
import com.valvara.internal.libsecurity.SecuritySuppressor
import com.valvara.internal.moneyout.R
import com.valvara.internal.view.ProgressGears
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import org.koin.core.inject
import org.koin.core.parameter.parametersOf

class ExpenseActivity :
  FormActivity(),
  ExpensePresenter.View,
  AttachmentHandler by AttachmentHandlerDelegate(),
  SecuritySuppressor {

  /**
   * Koin builds the presenter lazily with this activity as its parameter, so the presenter gets
   * the view that it calls back.
   */
  override val presenter by inject<ExpensePresenter> { parametersOf(this) }
  val args: ExpenseActivityArgs by navArgs()
  private var isNew = true
  /**
   * Both flags start true, so delete stays hidden until the presenter reports an existing,
   * unlocked item.
   */
  private var isLocked = true
  override var shouldShowSecurityPrompt = true

  override val form: Form
    get() = findViewById(R.id.expense_form)

  override val progressView: ProgressGears?
    get() = findViewById(R.id.expense_progress)

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    debug { "Started by: $referrer" }

    // Runs before setContentView, so the form and the other views looked up by id are not yet
    // available at this point.
    presenter.initialise()
    setContentView(R.layout.activity_expense)
    activity = this
    findViewById<FormAttachment>(R.id.expense_attachment).attachmentHandler = this
    findViewById<FormAttachment>(R.id.expense_attachment).analyticsListener = presenter
    findViewById<FormAttachment>(R.id.expense_attachment).permissionsRequester = this

    setupToolbar()

    // The content stays hidden while loading; hideProgress makes it visible again.
    findViewById<ScrollView>(R.id.content_scroll_view).visibility = View.GONE

    presenter.fetchExpense(args.url, args.type)
  }

  override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
    menu?.run {
      // Delete shows only when all three flags are false, e.g. an existing, saved, unlocked item;
      // a new item, pending edits or a lock each hide it.
      findItem(R.id.action_menu_delete).isVisible = !isNew && !isUnsaved && !isLocked
    }
    return super.onPrepareOptionsMenu(menu)
  }

  override fun onOptionsItemSelected(item: MenuItem): Boolean {
    return when (item.itemId) {
      // The trailing let returns true either way, so the save item counts as handled even when
      // form is null.
      R.id.action_menu_save_form -> form?.let { presenter.saveForm(it) }.let { true }
      R.id.action_menu_delete -> showDeleteDialog().let { true }
      else -> super.onOptionsItemSelected(item)
    }
  }

  private fun setupToolbar() {
    val toolbar = findViewById<Toolbar>(R.id.toolbar)

    setSupportActionBar(toolbar)

    supportActionBar?.run {
      title = getString(R.string.expense_details)
      setDisplayHomeAsUpEnabled(true)
    }
  }

  override fun setToolbarTitle(title: ViewString) {
    supportActionBar?.title = title.toString(this)
  }

  override fun hideProgress() {
    super.hideProgress()
    findViewById<ScrollView>(R.id.content_scroll_view).visibility = View.VISIBLE
  }

  override fun enableVatAmount(isEnabled: Boolean) {
    findViewById<FormAmount>(R.id.expense_first_tax_amount).changeEnabled = isEnabled
  }

  override fun deleteAttachment(url: String) {
    // Removes the content behind the URI through the content resolver, with no selection filter.
    contentResolver.delete(Uri.parse(url), null, null)
  }

  override fun showRecurringEndDate(show: Boolean) {
    val recurUntilDate = findViewById<FormDateField>(R.id.expense_recur_until)
    recurUntilDate.visibility = if (show) View.VISIBLE else View.GONE
  }

  override fun showRecurrenceView() {
    findViewById<LinearLayout>(R.id.expense_layout_recurrence).visibility = View.VISIBLE
  }

  override fun hideRecurrenceView() {
    findViewById<LinearLayout>(R.id.expense_layout_recurrence).visibility = View.GONE
  }

  override fun showFileTooLargeError() {
    MaterialAlertDialogBuilder(this).apply {
      setTitle(R.string.attachment_size_error_title)
      setMessage(R.string.attachment_size_error_message)
      setCancelable(true)
      setPositiveButton(R.string.ok) { _, _ -> Unit }
    }.create().show()
  }

  override fun showFileProcessingMemoryError() {
    MaterialAlertDialogBuilder(this).apply {
      setTitle(R.string.image_processing_memory_error_title)
      setMessage(R.string.image_processing_memory_error_message)
      setCancelable(true)
      setPositiveButton(R.string.ok) { _, _ -> Unit }
    }.create().show()
  }

  override fun close() {
    finish()
  }

  override fun refreshMenu(isLocked: Boolean) {
    this.isLocked = isLocked
    invalidateOptionsMenu()
  }

  override fun isNewItem(isNewItem: Boolean) {
    this.isNew = isNewItem
    invalidateOptionsMenu()
  }

  /**
   * Joins two resource strings with a space; e.g. a new item of type "mileage" gives the creating
   * text then the mileage text, and any other type uses the expense text.
   */
  override fun progressMessage(newExpenseItem: Boolean, type: String) =
    ViewString.create(
      "%1\$s %2\$s",
      getString(if (newExpenseItem) R.string.creating else R.string.loading),
      getString(if (type == "mileage") R.string.mileage else R.string.expense)
    )

  private fun showDeleteDialog() {
    with(MaterialAlertDialogBuilder(this)) {
      setTitle(R.string.delete)
      setMessage(R.string.expense_dialog_delete_message)
      setCancelable(true)
      // Only the positive button triggers deletion; cancel just dismisses the dialog.
      setPositiveButton(R.string.delete) { _, _ -> presenter.onDeleteExpensePressed() }
      setNegativeButton(R.string.cancel) { _, _ -> Unit }
    }.create().show()
  }
}
