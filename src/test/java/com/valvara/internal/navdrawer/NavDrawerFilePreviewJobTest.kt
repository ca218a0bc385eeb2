/*
 * Checks the file preview opened from the file store list for two stored files. The locked file
 * offers download and hides delete; the image opens in a viewer and can be deleted. openFile()
 * finds the row by file name, clicks it, follows to the preview and waits until the toolbar title
 * shows that name, so each check starts on the loaded preview.
 */
package com.valvara.internal.navdrawer

import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.valvara.internal.AppHost
import com.valvara.internal.HostedTest
import com.valvara.internal.navdrawer.NavDrawerHost.openFromDrawer
import com.valvara.internal.navdrawer.files.activity.FileStoreActivity
import com.valvara.internal.navdrawer.files.preview.FilePreviewActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class NavDrawerFilePreviewJobTest : HostedTest() {
    private fun openFile(list: FileStoreActivity, name: String): FilePreviewActivity {
        val recycler = list.findViewById<RecyclerView>(R.id.files_recycler_view)
        // The row is looked up afresh on each call, so a row bound after the first look is still
        // found; only attached children are searched.
        fun row() = (0 until recycler.childCount).map { recycler.getChildAt(it) }
            .firstOrNull { it.findViewById<TextView>(R.id.text_file_name)?.text?.toString() == name }
        assertTrue(AppHost.idleUntil { row() != null })
        row()!!.performClick()
        var screen: FilePreviewActivity? = null
        assertTrue(AppHost.idleUntil { screen = AppHost.follow(list, FilePreviewActivity::class.java)?.get(); screen != null })
        // Waiting for the title means the menu checks below run on the loaded file.
        assertTrue(AppHost.idleUntil { screen!!.findViewById<TextView>(R.id.title_toolbar).text.toString() == name })
        return screen!!
    }

    @Test
    fun `a locked file previews without delete, and an image opens in a viewer and is deleted`() {
        val list = openFromDrawer(AppHost.logIn(), R.id.nav_menu_files, FileStoreActivity::class.java)

        val locked = openFile(list, "office-lease.csv")
        assertTrue(locked.findViewById<View>(R.id.file_preview_item_locked_text_view).isShown)
        val lockedMenu = locked.findViewById<Toolbar>(R.id.toolbar).menu
        // The menu item's title is waited for, and for a locked file it reads as download.
        assertTrue(AppHost.idleUntil { lockedMenu.findItem(R.id.file_preview_action_open_or_download)?.title?.toString() == locked.getString(R.string.file_preview_download_menu_title) })
        assertFalse(lockedMenu.findItem(R.id.file_preview_action_delete).isVisible)
        // Closes the locked preview before the image preview is opened from the same list.
        locked.finish()

        val image = openFile(list, "shop-sign.png")
        assertFalse(image.findViewById<View>(R.id.file_preview_item_locked_text_view).isShown)
        val menu = image.findViewById<Toolbar>(R.id.toolbar).menu
        // For an unlocked file the same item reads as open, and delete is shown.
        assertTrue(AppHost.idleUntil { menu.findItem(R.id.file_preview_action_open_or_download)?.title?.toString() == image.getString(R.string.file_preview_open_menu_title) })
        assertTrue(menu.findItem(R.id.file_preview_action_delete).isVisible)
        NavDrawerHost.menu(image, R.id.file_preview_action_open_or_download)
        // The open action starts a view intent, read here from Robolectric's record of started
        // activities.
        val view = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, view.action)
        assertEquals("image/png", view.type)
        // The data URI ends in the stored file's content path.
        assertTrue(view.data.toString().endsWith("/content/files/2/5eedf11e0002"))

        NavDrawerHost.menu(image, R.id.file_preview_action_delete)
        tapDialogButton(DialogInterface.BUTTON_POSITIVE)
        assertTrue(AppHost.idleUntil { image.isFinishing })
        // Only the lease file is left in the stored records, so the image was deleted on the
        // server.
        assertEquals(listOf("office-lease.csv"), server.records(1, "files").map { it.get("file_name").asString })
    }
}
