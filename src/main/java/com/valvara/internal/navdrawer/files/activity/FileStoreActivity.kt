/*
 * Shows a refreshable list of files and runs uploads as the view for FileStoragePresenter. Taps,
 * refreshes and picked files go to the presenter, and the presenter calls back into methods such
 * as showData, showProgress and showError to update the screen. Uploads go through an
 * AttachmentSelectorBottomSheetFragment whose listener is this activity, so a chosen Uri comes
 * back in onAttachmentSelected and is passed on as an attachment. The last pick's Uri and remove
 * flag are kept in fields for removeWorkingFiles. askPermission turns the callback-based
 * permission request into a suspending call.
 */
package com.valvara.internal.navdrawer.files.activity

import android.net.Uri
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.valvara.internal.extension.scrollToTop
import com.valvara.internal.extension.toAttachment
import com.valvara.internal.form.AttachmentHandler
import com.valvara.internal.form.AttachmentListener
import com.valvara.internal.form.AttachmentSelectorBottomSheetFragment
import com.valvara.internal.form.Form
import com.valvara.internal.form.FormAttachment
import com.valvara.internal.libcommonui.OverviewListDividerItemDecoration
import com.valvara.internal.libcommonui.ViewString
import com.valvara.internal.libnetwork.model.api.data.SettingsResponse
import com.valvara.internal.model.common.Attachment
import com.valvara.internal.navdrawer.R
import com.valvara.internal.navdrawer.files.model.FileListViewItem
import com.valvara.internal.navdrawer.files.presenter.FileStoragePresenter
import com.valvara.internal.navdrawer.files.preview.FilePreviewActivity
import com.valvara.internal.permission.PermissionRequester
import com.valvara.internal.permission.PermissionsFragment
import com.valvara.internal.permission.PermissionsRequestHandler
import com.valvara.internal.view.ProgressGears
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.floatingactionbutton.FloatingActionButton

import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

class FileStoreActivity : AppCompatActivity(), PermissionRequester, FileStoragePresenter.View, AttachmentHandler,
    AttachmentListener {

    /**
     * Koin creates the presenter lazily, passing this activity and its lifecycle as parameters;
     * the first access is presenter.initialise() in onCreate.
     */
    private val presenter: FileStoragePresenter by inject { parametersOf(this, lifecycle) }

    private val adapter = FilesAdapter()

    /**
     * Every selection overwrites both fields, so only the most recent pick is remembered;
     * removeWorkingFiles reads them.
     */
    private var removeFilesFinally = false
    private var srcUri: Uri? = null

    // Always this activity; assignments are ignored
    override var activity: AppCompatActivity?
        get() = this
        set(value) {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_file_store)
        setupToolbar()
        presenter.initialise()

        setupRecyclerView()
        setupSwipeRefresh()

        // The empty-state button and the floating button both start the same upload flow in the
        // presenter.
        findViewById<Button>(R.id.no_files_button_upload).setOnClickListener { presenter.onUploadPressed() }
        findViewById<FloatingActionButton>(R.id.add_button).setOnClickListener { presenter.onUploadPressed() }
    }

    /**
     * The toolbar's up arrow arrives as android.R.id.home and is handled as back; every other item
     * falls through to the default handling.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean =
        if (android.R.id.home == item.itemId) {
            onBackPressed()
            true
        } else {
            super.onOptionsItemSelected(item)
        }

    private fun setupRecyclerView() {
        adapter.listener = presenter
        findViewById<RecyclerView>(R.id.files_recycler_view).run {
            layoutManager = LinearLayoutManager(this@FileStoreActivity)
            adapter = this@FileStoreActivity.adapter

            // The divider decoration takes its sizes in pixels from dimension resources and its
            // colour from the list divider colour.
            addItemDecoration(
                OverviewListDividerItemDecoration(
                    resources.getDimensionPixelSize(R.dimen.list_item_divider_height),
                    resources.getDimensionPixelSize(R.dimen.fab_clearance_padding),
                    0,
                    ContextCompat.getColor(context, R.color.list_divider)
                )
            )
        }
    }

    private fun setupSwipeRefresh() {
        findViewById<SwipeRefreshLayout>(R.id.swipe_refresh).run {
            setColorSchemeResources(R.color.blue)
            // The spinner is turned on here, and within this activity only showData turns it off.
            setOnRefreshListener {
                isRefreshing = true
                presenter.refresh()
            }
        }
    }

    private fun setupToolbar() {
        setSupportActionBar(findViewById(com.valvara.internal.libcommonui.R.id.toolbar))
        supportActionBar?.run {
            // The qualifier makes this call the activity's setTitle, because inside run the
            // receiver is the ActionBar.
            this@FileStoreActivity.setTitle("Files")
            setDisplayHomeAsUpEnabled(true)
        }
    }

    override fun showData(data: List<FileListViewItem>, scrollToTop: Boolean) {
        // Stops any pull-to-refresh spinner whether or not data came back.
        findViewById<SwipeRefreshLayout>(R.id.swipe_refresh).isRefreshing = false
        // An empty list only swaps the visible groups, and the adapter keeps its previous list out
        // of sight.
        if (data.isEmpty()) {
            findViewById<Group>(R.id.group_files_available).visibility = View.GONE
            findViewById<Group>(R.id.group_no_files).visibility = View.VISIBLE
        } else {
            findViewById<Group>(R.id.group_no_files).visibility = View.GONE
            findViewById<Group>(R.id.group_files_available).visibility = View.VISIBLE
            // submitList diffs asynchronously, so the scroll runs in the commit callback after the
            // new items are in place; scrolling sooner could act on the old list.
            adapter.submitList(data) {
                if (scrollToTop) findViewById<RecyclerView>(R.id.files_recycler_view).scrollToTop()
            }
        }
    }

    override fun showAllowanceUsed(filesAllowance: SettingsResponse.FilesAllowance) {
        findViewById<TextView>(R.id.file_storage_total_used_text_view).run {
            visibility = View.VISIBLE
            // The label formats the used size first and the storage limit second.
            text = getString(
                R.string.file_storage_allowance_label,
                filesAllowance.sizeUsed,
                filesAllowance.storageLimit
            )
        }
    }

    override fun showUploadProgress() {
        findViewById<Group>(R.id.group_no_files).visibility = View.GONE
        // Both content groups are hidden so only the uploading gears show; hideProgress does not
        // bring them back, but showData does.
        findViewById<Group>(R.id.group_files_available).visibility = View.GONE
        findViewById<ProgressGears>(R.id.progress).text = getString(R.string.progress_uploading_file)
        findViewById<ProgressGears>(R.id.progress).visibility = View.VISIBLE
    }

    /**
     * Unlike showUploadProgress, this leaves the content groups as they are.
     */
    override fun showProgress() {
        findViewById<ProgressGears>(R.id.progress).text = getString(R.string.loading_files)
        findViewById<ProgressGears>(R.id.progress).visibility = View.VISIBLE
    }

    override fun hideProgress() {
        findViewById<ProgressGears>(R.id.progress).visibility = View.GONE
    }

    override fun showError(
        message: ViewString,
        action: (() -> Unit)?
    ) {
        // Back presses and outside taps cannot dismiss the dialog, so the optional action runs
        // only from the OK button, before the dialog closes.
        MaterialAlertDialogBuilder(this)
            .setTitle(R.string.error_dialog_title)
            .setMessage(message.toString(this))
            .setCancelable(false)
            .setPositiveButton(com.valvara.internal.libcommonui.R.string.ok) { dialog, _ ->
                action?.invoke()
                dialog.dismiss()
            }
            .show()
    }

    override fun showReviewPrompt() {}

    override fun close() {
        finish()
    }

    override fun startFilePicker() {
        // The picker is keyed by the id of the file upload form view.
        startPickerForResult(formId = findViewById<Form>(R.id.file_upload_form).id)
    }

    /**
     * Only formId reaches the bottom sheet; title and allowFiles are not used here.
     */
    override fun startPickerForResult(formId: Int, title: Int, allowFiles: Boolean) {
        supportFragmentManager
            .let {

                AttachmentSelectorBottomSheetFragment.newInstance(
                    formId
                ).show(it, AttachmentSelectorBottomSheetFragment.TAG)
            }
    }

    /**
     * Sets this activity as the sheet's listener so the selection comes back to
     * onAttachmentSelected; formFieldId is not used.
     */
    override fun attachBottomSheetFragment(fragment: AttachmentSelectorBottomSheetFragment, formFieldId: Int) {
        fragment.listener = this
    }

    override fun displayAttachment(attachment: Attachment) {}

    /**
     * The flag and Uri are stored even when uri is null, which clears srcUri, so a later
     * removeWorkingFiles deletes nothing.
     */
    override fun onAttachmentSelected(type: FormAttachment.AttachmentType, uri: Uri?, removeFile: Boolean) {
        removeFilesFinally = removeFile
        srcUri = uri
        uri?.let {
            presenter.onFileSelected(it, it.toAttachment(this))
       }
    }

    override fun onError() =
        showError(ViewString.create(com.valvara.internal.libform.R.string.attachment_error))

    override suspend fun askPermission(
        permissions: List<String>,
        moreInfoMessage: Int?
    ): Boolean = suspendCoroutine { cont ->
        // Guards against resuming the continuation more than once
        var resumed = false
        // The suspended caller resumes with the handler's allPermitted() result.
        PermissionsRequestHandler(this).requestPermissions(permissions, moreInfoMessage, object :
            PermissionsFragment.Listener {
            override fun onPermissionsResult(result: PermissionsRequestHandler.Result) {
                if (!resumed) {
                    resumed = true
                    cont.resume(result.allPermitted())
                }
            }
        })
    }

    override fun openFilePreview(file: FileListViewItem.FileViewItem) {
        // The preview activity receives only the file's url.
        startActivity(FilePreviewActivity.createIntent(this, file.url))
    }

    override fun showFileTooBigError() {
        // This uses the same non-cancelable dialog style as showError, but with fixed texts and no
        // follow-up action.
        MaterialAlertDialogBuilder(this)
            .setTitle(R.string.file_size_too_big_error_title)
            .setMessage(R.string.file_size_too_big_error_description)
            .setCancelable(false)
            .setPositiveButton(com.valvara.internal.libcommonui.R.string.ok) { dialog, _ ->
                dialog.dismiss()
            }
            .show()
    }

    // Deletes the picked source file when the picker flagged it for removal
    override fun removeWorkingFiles() {
        if (removeFilesFinally) {
            // The delete goes through the content resolver with no selection arguments, so it
            // targets exactly the stored Uri.
            srcUri?.let { contentResolver.delete(it, null, null) }
        }
    }
}
