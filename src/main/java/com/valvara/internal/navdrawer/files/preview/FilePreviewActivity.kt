/*
 * Shows a preview of one file whose URL arrives as an intent extra, and hands all loading and
 * actions to a Koin-provided presenter that is given this activity as its view. The presenter
 * drives the screen through the View methods: file name, lock state, image preview or type icon,
 * progress and errors. Two flags, itemLocked and canOpen, are read only in onPrepareOptionsMenu,
 * so each setter calls invalidateOptionsMenu to refresh the delete item and the open/download
 * label. Opening a file tries an ACTION_VIEW intent first. If no app can handle it, http(s)
 * content is downloaded through DownloadManager and anything else gets an unsupported-file dialog.
 */
package com.valvara.internal.navdrawer.files.preview

import android.app.AlertDialog
import android.app.DownloadManager
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.view.Menu
import android.view.MenuItem
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.Group
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.view.isGone
import androidx.core.view.isVisible
import com.bumptech.glide.Glide
import com.valvara.internal.navdrawer.R
import com.valvara.internal.libcommonui.ViewString
import com.valvara.internal.view.ProgressGears
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

class FilePreviewActivity : AppCompatActivity(), FilePreviewPresenter.View {
  companion object {
    private const val EXTRA_FILE_URL = "extra_file_url"

    /**
     * onCreate reads the URL only from this extra, so starting the activity any other way sends
     * the presenter an empty string.
     */
    fun createIntent(context: Context, fileUrl: String): Intent {
      return Intent(context, FilePreviewActivity::class.java).apply {
        putExtra(EXTRA_FILE_URL, fileUrl)
      }
    }
  }

  /**
   * Resolved lazily on first use in onCreate, with this activity and its lifecycle passed as
   * injection parameters.
   */
  private val presenter: FilePreviewPresenter by inject {
    parametersOf(this, lifecycle)
  }

  /**
   * Both flags start false, so until the presenter reports, delete stays visible and the menu
   * reads "download".
   */
  private var itemLocked = false
  private var canOpen = false

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_file_preview)

    presenter.fetchFile(intent.getStringExtra(EXTRA_FILE_URL).orEmpty())
  }

  override fun onCreateOptionsMenu(menu: Menu?): Boolean {
    // Clearing first keeps items from being added twice if the menu is created again.
    menu?.clear()
    menuInflater.inflate(R.menu.file_preview_menu, menu)
    return true
  }

  /**
   * Runs again after every invalidateOptionsMenu. For example, setFileStatus(true) sets
   * itemLocked, so delete is hidden here.
   */
  override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
    menu?.apply {
      findItem(R.id.file_preview_action_delete)?.isVisible = !itemLocked
      // The same item serves both actions and only its label changes. The presenter decides what
      // onOpenPressed actually does.
      findItem(R.id.file_preview_action_open_or_download)?.title = getString(
        if (canOpen) {
          R.string.file_preview_open_menu_title
        } else {
          R.string.file_preview_download_menu_title
        }
      )
    }
    return true
  }

  override fun onOptionsItemSelected(item: MenuItem): Boolean {
    return when {
      android.R.id.home == item.itemId -> {
        onBackPressed()
        true
      }
      R.id.file_preview_action_delete == item.itemId -> {
        // Deletion goes through a confirmation dialog, and presenter.onDeletePressed runs only on
        // its positive button.
        promptDeleteFile()
        true
      }
      R.id.file_preview_action_open_or_download == item.itemId -> {
        presenter.onOpenPressed()
        true
      }
      else -> super.onOptionsItemSelected(item)
    }
  }

  override fun showReviewPrompt() {
    // no-op
  }

  override fun setFileStatus(locked: Boolean) {
    itemLocked = locked

    val lockGroup = findViewById<Group>(R.id.group_locked_item)
    // A ConstraintLayout Group sets the visibility of all its referenced views at once. Gone views
    // take no layout space.
    lockGroup.isGone = !locked

    invalidateOptionsMenu()
  }

  override fun showFileName(name: String) {
    setupToolbar(name)
  }

  override fun showNoPreview(contentTypeResId: Int) {
    // Reset so the menu offers download again even if an earlier showPreview set canOpen.
    canOpen = false
    invalidateOptionsMenu()
    findViewById<ImageView>(R.id.file_preview_type_image_view).setImageResource(contentTypeResId)

    val noPreviewGroup = findViewById<Group>(R.id.group_no_preview)
    // This path never hides the group again.
    noPreviewGroup.isVisible = true
  }

  override fun showPreview(contentSrc: String) {
    canOpen = true
    invalidateOptionsMenu()
    val imageView = findViewById<ImageView>(R.id.file_preview_image_view)
    imageView.isVisible = true

    // Glide loads asynchronously into the same image view that was just made visible.
    Glide.with(this)
      .load(Uri.parse(contentSrc))
      .into(findViewById<ImageView>(R.id.file_preview_image_view))
  }

  override fun showProgress() {
    val progress = findViewById<ProgressGears>(R.id.progress)
    progress.isVisible = true
  }

  override fun hideProgress() {
    val progress = findViewById<ProgressGears>(R.id.progress)
    progress.isVisible = false
  }

  override fun close() {
    finish()
  }

  override fun openViewIntent(fileName: String, contentSrc: String, contentType: String) {
    val intent = Intent(Intent.ACTION_VIEW)
    intent.setDataAndType(Uri.parse(contentSrc), contentType)
    // Lets the receiving app read a content URI that this app has access to.
    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)

    try {
      ActivityCompat.startActivity(this, intent, null)
    } catch (e: ActivityNotFoundException) {
      if (contentSrc.startsWith("http:", true) || contentSrc.startsWith("https:", true)) {
        // No app can view it, but remote content can still be downloaded
        downloadFile(fileName, contentSrc)
      } else {
        showUnsupportedDialog()
      }
    }
  }

  /**
   * The dialog cannot be cancelled, so it ends only through OK. That button runs the optional
   * action and then always finishes the activity.
   */
  override fun showError(message: ViewString, action: (() -> Unit)?) {
    MaterialAlertDialogBuilder(this)
      .setTitle(com.valvara.internal.libcommonui.R.string.error_dialog_title)
      .setMessage(message.toString(this))
      .setCancelable(false)
      .setPositiveButton(com.valvara.internal.libcommonui.R.string.ok) { _, _ ->
        action?.invoke()
        finish()
      }
      .show()
  }

  private fun setupToolbar(fileName: String) {
    setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
    supportActionBar?.apply {
      setDisplayHomeAsUpEnabled(true)
      // Clears the default title so that only the custom TextView shows the file name.
      this@FilePreviewActivity.title = ""
    }

    // Customize toolbar title
    findViewById<TextView>(R.id.title_toolbar).text = fileName
  }

  private fun promptDeleteFile() {
    val dialog = AlertDialog.Builder(this)
      .setTitle(R.string.delete_file_prompt_title)
      .setMessage(R.string.delete_file_prompt_description)
      .setPositiveButton(R.string.delete) { _, _ ->
        presenter.onDeletePressed()
      }
      .setNegativeButton(R.string.cancel) { dialog, _ -> dialog?.dismiss() }
      .create()
    dialog.show()

    // AlertDialog buttons exist only after show(), which is why the colors are set after it.
    val deleteButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE)
    deleteButton.setTextColor(ContextCompat.getColor(dialog.context, com.valvara.internal.libform.R.color.text_red))

    val cancelButton = dialog.getButton(AlertDialog.BUTTON_NEGATIVE)
    cancelButton.setTextColor(ContextCompat.getColor(dialog.context, com.valvara.internal.libform.R.color.text_light))
  }

  private fun downloadFile(fileName: String, contentSrc: String) {
    val request = DownloadManager.Request(Uri.parse(contentSrc)).run {
      setTitle(fileName)
      setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
      // The file name is used both as the notification title and as the file name in the public
      // Downloads directory.
      setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName)
    }
    (ContextCompat.getSystemService(this, DownloadManager::class.java) as DownloadManager).enqueue(request)
    // enqueue returns at once, so this toast confirms only that the download started, not that it
    // finished.
    Toast.makeText(this, R.string.file_download_started, Toast.LENGTH_SHORT).show()
  }

  private fun showUnsupportedDialog() {
    val dialog = AlertDialog.Builder(this)
      .setTitle(R.string.unsupported_content_type)
      .setMessage(R.string.unsupported_file_message)
      .setPositiveButton(com.valvara.internal.libform.R.string.ok) { dialog, _ -> dialog?.dismiss() }
      .create()
    dialog.show()

    val okButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE)
    // As with the delete prompt, the button is styled only after show() has created it.
    okButton.setTextColor(ContextCompat.getColor(dialog.context, com.valvara.internal.libform.R.color.blue_dark))
  }
}
