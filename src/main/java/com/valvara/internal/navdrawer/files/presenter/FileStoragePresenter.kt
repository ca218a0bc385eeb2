/*
 * Shows the user's stored files as a paged list grouped by creation month, and uploads new files.
 * Each page load fetches settings before the files page so that the files allowance is ready when
 * createViewItems builds date headers and rows. An upload goes through a permission request, the
 * file picker, a size check and then the repository. While it runs, the uploading flag stops
 * onStart from starting the base list logic, and a successful upload triggers refresh instead.
 */
package com.valvara.internal.navdrawer.files.presenter

import android.Manifest
import android.net.Uri

import com.valvara.internal.analytics.AnalyticsHandler
import com.valvara.internal.analytics.Event
import com.valvara.internal.extension.FADateFormatter
import com.valvara.internal.extension.toShortMonthString
import com.valvara.internal.extension.trimTrailingZeros
import com.valvara.internal.form.AttachmentListener
import com.valvara.internal.libcommonui.PagedListPresenter
import com.valvara.internal.libcommonui.PagedListPresenter.EmptyMessage
import com.valvara.internal.libcommonui.R
import com.valvara.internal.libcommonui.ViewString
import com.valvara.internal.libnetwork.data.repoproxy.FilesRepositoryProxy
import com.valvara.internal.libnetwork.data.repoproxy.SettingsRepositoryProxy
import com.valvara.internal.libnetwork.data.repos.FileRepository
import com.valvara.internal.libnetwork.model.api.data.FAFile
import com.valvara.internal.libnetwork.model.api.data.SettingsResponse
import com.valvara.internal.logger.FreeAgentLogger
import com.valvara.internal.model.common.Attachment
import com.valvara.internal.navdrawer.files.activity.FilesAdapter
import com.valvara.internal.navdrawer.files.model.FileListViewItem
import com.valvara.internal.permission.PermissionRequester
import com.valvara.internal.util.AttachmentFileProcessor
import com.valvara.internal.util.PagedListResponse

import java.math.RoundingMode

import org.koin.core.KoinComponent
import org.koin.core.get
import org.koin.core.inject
import org.koin.core.parameter.parametersOf

class FileStoragePresenter(view: View) : PagedListPresenter<FileStoragePresenter.View, FAFile, FileListViewItem>(view),
    KoinComponent, FreeAgentLogger, FilesAdapter.Listener {

    private val settingsRepositoryProxy by inject<SettingsRepositoryProxy>()
    private val attachmentProcessor by inject<AttachmentFileProcessor>()
    private val filesRepository by inject<FilesRepositoryProxy>()
    private val fileRepository by inject<FileRepository>()
    private val dateFormatter by inject<FADateFormatter>()
    /**
     * Resolved eagerly with the view passed as a Koin parameter, unlike the lazy injections above.
     */
    private val analytics : AnalyticsHandler = get { parametersOf(view) }

    /**
     * Set by each fetchNetworkData call and shown by createViewItems; it stays null until settings
     * have been fetched once.
     */
    private var filesAllowance: SettingsResponse.FilesAllowance? = null
    /**
     * True from the start of an upload until its finally block runs.
     */
    private var uploading: Boolean = false

    /**
     * If the settings call throws, the exception propagates and no files are requested.
     */
    override suspend fun fetchNetworkData(forceNetwork: Boolean, startIndex: Int): PagedListResponse<FAFile> {
        val settings = settingsRepositoryProxy.getSettings(forceNetwork)
        filesAllowance = settings.filesAllowance

        return filesRepository.getFiles(forceNetwork, startIndex)
    }

    override fun onStart() {
        // While an upload is in flight, the base start logic is skipped; the upload's own refresh
        // reloads the list when it succeeds.
        if (uploading) return

        super.onStart()
    }

    override fun createViewItems(data: List<FAFile>): List<FileListViewItem> {
        filesAllowance?.let { view.showAllowanceUsed(it) }

        // Reset on every call and carried through the fold, so a header is added whenever an
        // item's month differs from the previous item's. For example, Jan, Jan, Feb gives header
        // Jan, two rows, header Feb, one row. A month that reappears later, not next to itself,
        // gets a second header.
        var previousMonth: String? = ""

        return data.fold(mutableListOf<FileListViewItem>()) { acc, item ->
            val displayItems = mutableListOf<FileListViewItem>()

            val month = item.createdAt.toShortMonthString()
            if (previousMonth != month) {
                displayItems += FileListViewItem.DateHeader(month)
                previousMonth = month
            }

            displayItems += FileListViewItem.FileViewItem(
                item.name,
                formatFileSize(item.size),
                item.contentType,
                dateFormatter.toShortDateString(item.createdAt),
                item.url,
                item.contentSrc,
                item.locked
            )
            acc += displayItems
            acc
        }
    }

    override fun createContinuation(nextIndex: Int) =
        FileListViewItem.Continuation(nextIndex)

    override fun getEmptyMessage() =
        EmptyMessage(ViewString.create(""))

    override fun onItemSelected(file: FileListViewItem.FileViewItem) {
        analytics.logEvent(Event(Event.CategoryType.FILES, "file_previewed"))
        view.openFilePreview(file)
    }

    fun onUploadPressed() {
        // askPermission is called inside a coroutine; the picker opens only if it returns true.
        coroutineLaunch {
            if (view.askPermission(
                    listOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                    R.string.write_permission_explanation
                )
            ) {
                view.startFilePicker()
            }
        }
    }

    fun onFileSelected(srcUri: Uri, attachment: Attachment) {
        // Only TOO_LARGE blocks the upload; any other result goes on to upload.
        val result = attachmentProcessor.checkAttachmentSize(srcUri, attachment.contentType)
        when (result) {
            AttachmentFileProcessor.AttachmentSizeResult.TOO_LARGE -> view.showFileTooBigError()
            else -> uploadAttachment(attachment)
        }
    }

    private fun uploadAttachment(attachment: Attachment) {
        view.showUploadProgress()

        // Set before the coroutine launches, so an onStart that runs meanwhile already sees it.
        uploading = true

        coroutineLaunch {
            try {
                fileRepository.uploadFile(attachment)
                analytics.logEvent(Event(Event.CategoryType.FILES, "file_uploaded"))
                refresh()
            } catch (throwable: Throwable) {
                // Any failure shows a generic error whose action closes the view.
                safeView { showError(ViewString.create(R.string.unable_to_process)) { close() } }
            } finally {
                // Runs on success and on failure, so the flag is cleared and working files are
                // removed either way.
                uploading = false
                view.removeWorkingFiles()
                safeView { hideProgress() }
            }
        }
    }

    private fun formatFileSize(size: Int): String =
        when {
            // Uses decimal units and rounds up to two places before trimTrailingZeros. For
            // example, 1,234,567 bytes gives 1.234567, which rounds up to "1.24Mb". 1,500 bytes
            // gives 1.50 before trimming, with "kb" appended. 999,999 bytes stays in kb and rounds
            // up to 1000.00.
            size.toBigDecimal() >= (BYTE_TO_MB.toBigDecimal()) ->
                (size.toBigDecimal().divide(BYTE_TO_MB.toBigDecimal(), 2, RoundingMode.CEILING))
                    .trimTrailingZeros()
                    .plus("Mb")
            else ->
                (size.toBigDecimal().divide(BYTE_TO_KB.toBigDecimal(), 2, RoundingMode.CEILING))
                    .trimTrailingZeros()
                    .plus("kb")
        }

    interface View : PagedListPresenter.View<FileListViewItem>, PermissionRequester, AttachmentListener {

        fun showAllowanceUsed(filesAllowance: SettingsResponse.FilesAllowance)

        fun showFileTooBigError()

        fun showUploadProgress()

        fun openFilePreview(file: FileListViewItem.FileViewItem)

        fun startFilePicker()
    }

    companion object {
        private const val BYTE_TO_KB = 1_000
        private const val BYTE_TO_MB = 1_000_000
    }
}
