/*
 * Drives the file store screen, opened from the navigation drawer, through a Robolectric host. It
 * waits for the seeded files to be listed, then tries an oversized and a small document and checks
 * what the fake server stored. The upload helper follows the path a user would take: the add
 * button, the attachment bottom sheet, the document picker intent, then a result carrying a
 * content URI whose bytes come from a file written under the app's files directory. Uploads must
 * run after the screen has loaded, because the picker result is delivered to that activity
 * instance.
 */
package com.valvara.internal.navdrawer

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.valvara.internal.AppHost
import com.valvara.internal.HostedTest
import com.valvara.internal.form.AttachmentSelectorBottomSheetFragment
import com.valvara.internal.navdrawer.NavDrawerHost.openFromDrawer
import com.valvara.internal.navdrawer.files.activity.FileStoreActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class NavDrawerFilesJobTest : HostedTest() {
    private fun fileNames(screen: FileStoreActivity): List<String> {
        val list = screen.findViewById<RecyclerView>(R.id.files_recycler_view)
        // Reads names only from rows the RecyclerView has currently laid out, in display order.
        // Rows without a name view are skipped by mapNotNull.
        return (0 until list.childCount).mapNotNull { list.getChildAt(it).findViewById<TextView>(R.id.text_file_name)?.text?.toString() }
    }

    /** Taps upload, chooses "file" in the bottom sheet and answers the picker with [file], as a document picker would. */
    private fun upload(screen: FileStoreActivity, file: File) {
        screen.findViewById<FloatingActionButton>(R.id.add_button).performClick()
        var sheet: AttachmentSelectorBottomSheetFragment? = null
        // The sheet is added some time after the tap, so the loop idles until a sheet with a
        // created view exists; requireView below relies on that.
        assertTrue(AppHost.idleUntil {
            sheet = screen.supportFragmentManager.fragments.filterIsInstance<AttachmentSelectorBottomSheetFragment>().firstOrNull { it.view != null }
            sheet != null
        })
        sheet!!.requireView().findViewById<View>(com.valvara.internal.libform.R.id.add_attachment_file).performClick()
        // The file option must have started an activity for result; its intent is then answered as
        // the picker's reply.
        val picker = shadowOf(screen).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.action)
        // The URI comes from the FileProvider so that the stream registered below and the app's
        // own read use the same URI.
        val uri = FileProvider.getUriForFile(screen, "com.valvara.mobile.provider", file)
        // The picked document's bytes, as the other app serves them (this host can't close a ParcelFileDescriptor).
        shadowOf(screen.contentResolver).registerInputStreamSupplier(uri) { file.inputStream() }
        shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(uri))
    }

    /**
     * Writes a file of exactly [bytes] bytes under images/ in the app's files directory, creating
     * the folder first. The content is a repeating pattern, so only the size matters to the
     * checks.
     */
    private fun document(name: String, bytes: Int): File =
        File(RuntimeEnvironment.getApplication().filesDir, "images/$name").apply {
            parentFile!!.mkdirs()
            writeBytes(ByteArray(bytes) { (it % 251).toByte() })
        }

    @Test
    fun `files from the drawer list the stored files by month, refuse a file over 5 MiB and upload a small one`() {
        // Granted before the screen opens, so any storage permission check the screen makes passes
        // without a prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val screen = openFromDrawer(AppHost.logIn(), R.id.nav_menu_files, FileStoreActivity::class.java)
        assertTrue(AppHost.idleUntil { fileNames(screen) == listOf("shop-sign.png", "office-lease.csv") })
        // The usage line counts only the two seeded files.
        assertEquals("117 Bytes of 1 GB used", screen.findViewById<TextView>(R.id.file_storage_total_used_text_view).text.toString())

        // 6 * 1024 * 1024 = 6,291,456 bytes, above the 5 MiB (5,242,880) limit. The error dialog
        // must show and the server must still hold only the two seeded records.
        upload(screen, document("bank-archive.zip", 6 * 1024 * 1024))
        assertTrue(AppHost.idleUntil { latestDialog()?.isShowing == true })
        assertTrue(AppHost.visibleTexts(latestDialog()!!.window!!.decorView).contains(screen.getString(R.string.file_size_too_big_error_title)))
        assertEquals(2, server.records(1, "files").size)
        // Dismisses the error so the next upload starts from the plain list.
        tapDialogButton(android.content.DialogInterface.BUTTON_POSITIVE)

        upload(screen, document("mileage-log.pdf", 2048))
        // 2048 bytes is well under the limit; the new file is expected at the top of the list.
        assertTrue(AppHost.idleUntil { fileNames(screen).firstOrNull() == "mileage-log.pdf" })
        // single fails if the upload was stored twice or not at all.
        val stored = server.records(1, "files").single { it.get("file_name").asString == "mileage-log.pdf" }
        assertEquals(2048, stored.get("file_size").asInt)
        assertEquals("application/pdf", stored.get("content_type").asString)
    }
}
