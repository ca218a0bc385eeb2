package com.valvara.internal.form

import android.app.AlertDialog
import android.app.DownloadManager
import android.content.ActivityNotFoundException
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.valvara.internal.libcommonui.CoroutineContextProvider
import com.valvara.internal.libform.R
import com.valvara.internal.libnetwork.data.repos.AttachmentRepository
import com.valvara.internal.libsecurity.SecuritySuppressor
import com.valvara.internal.model.common.Attachment
import com.valvara.internal.throwable.ServerProcessingException
import com.valvara.internal.util.BuildWrapper
import com.valvara.internal.util.TimestampProvider
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.koin.core.KoinComponent
import org.koin.core.inject

/**
 * Delegate which manages attaching and viewing attachments.
 */
internal class AttachmentHandlerDelegate : AttachmentHandler, KoinComponent, CoroutineScope {
    val job: Job by inject()
    val coroutineContextProvider: CoroutineContextProvider by inject()
    val timestampProvider: TimestampProvider by inject()
    val attachmentRepository: AttachmentRepository by inject()
    val buildWrapper: BuildWrapper by inject()

    /**
     * Work runs on the main dispatcher under the injected job, so cancelling that job cancels any
     * attachment fetch still running.
     */
    override val coroutineContext = coroutineContextProvider.main + job

    override var activity: AppCompatActivity? = null
    private var attachmentListener: AttachmentListener? = null

    override fun startPickerForResult(formId: Int, @StringRes title: Int, allowFiles: Boolean) {
        activity?.supportFragmentManager?.apply {
            AttachmentSelectorBottomSheetFragment.newInstance(formId, title, allowFiles)
                .show(this, AttachmentSelectorBottomSheetFragment.TAG)
        }
    }

    override fun displayAttachment(attachment: Attachment) {
        // A local attachment opens as it is; a stored one is reused only while its TTL is later than
        // now, and an equal timestamp counts as expired and forces a fresh fetch.
        if (attachment.isLocalAttachment() || attachment.ttlTimestamp > timestampProvider.timestamp) {
            sendActionViewIntent(attachment)
        } else {
            // Only ServerProcessingException is reported to the listener; any other failure from
            // the fetch is not caught here.
            launch {
                try {
                    sendActionViewIntent(attachmentRepository.getAttachment(attachment.url))
                } catch (e: ServerProcessingException) {
                    attachmentListener?.onError()
                }
            }
        }
    }

    override fun attachBottomSheetFragment(fragment: AttachmentSelectorBottomSheetFragment, formFieldId: Int) {
        (activity as? FormActivity)?.run {
            this.form?.findFieldById<Any?>(formFieldId)
        }?.let {
            (it as? FormAttachment)?.apply {
                this.attachBottomSheetFragment(fragment)
            }
        }
    }

    /**
     * Open the attachment in an external viewer; if none is available, download it when it is
     * remote, otherwise explain that it cannot be opened.
     *
     * @param attachment The [Attachment] to view.
     */
    private fun sendActionViewIntent(attachment: Attachment) {
        activity?.let { activity ->
            (activity as? SecuritySuppressor)?.shouldShowSecurityPrompt = false
            val intent = Intent(Intent.ACTION_VIEW)
            intent.setDataAndType(Uri.parse(attachment.contentSrc), attachment.contentType)
            // Lets the external viewer read content URIs that it could not otherwise open.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            try {
                ActivityCompat.startActivity(activity, intent, null)
            } catch (e: ActivityNotFoundException) {
                // A null contentSrc ends here with no download and no dialog.
                attachment.contentSrc?.apply {
                    when {
                        // The scheme check ignores case, so "HTTPS:" also downloads; any other
                        // scheme gets the unsupported dialog.
                        startsWith("http:", true) || startsWith("https:", true) -> downloadFile(attachment)
                        else -> showUnsupportedDialog()
                    }
                }
            }
        }
    }

    /**
     * Enqueue a request in the [DownloadManager] and show a toast indicating that the download has started
     *
     * @param attachment The [Attachment] which is to be downloaded
     */
    private fun downloadFile(attachment: Attachment) {
        activity?.let { activity ->
            val request = DownloadManager.Request(Uri.parse(attachment.contentSrc))
            request.setTitle(attachment.fileName)
            // allowScanningByMediaScanner is deprecated from Android 10 (Q), so it is only called
            // on older versions.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                request.allowScanningByMediaScanner()
            }
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
            // The file is saved under the public Downloads folder, named after
            // attachment.fileName.
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, attachment.fileName)
            val downloadManager = ContextCompat.getSystemService(activity, DownloadManager::class.java) as DownloadManager
            downloadManager.enqueue(request)
            Toast.makeText(activity, R.string.attachment_download_started, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Show a dialog which displays an explanation as to why the attachment cannot be opened.
     */
    private fun showUnsupportedDialog() {
        val alertDialog = AlertDialog.Builder(activity)
            .setTitle(R.string.unsupported_attachment)
            .setMessage(R.string.unsupported_message)
            .setPositiveButton(R.string.ok) { dialog, _ -> dialog?.dismiss() }
            .create()
        alertDialog.show()
        // The button only exists once the dialog is shown, so its colour can only be set after
        // show().
        alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(alertDialog.context, R.color.blue_dark))
    }
}
