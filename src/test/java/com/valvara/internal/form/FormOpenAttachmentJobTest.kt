package com.valvara.internal.form

import android.content.Intent
import android.view.View
import com.valvara.internal.AppHost
import com.valvara.internal.HostedTest
import com.valvara.internal.moneyout.MoneyOutHost
import com.valvara.internal.moneyout.openRow
import com.valvara.internal.moneyout.answerPicker
import com.valvara.internal.moneyout.openAttachmentPicker
import com.valvara.internal.moneyout.bill.BillActivity
import com.valvara.mobile.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class FormOpenAttachmentJobTest : HostedTest() {
    @Test
    fun `a saved receipt opens in a viewer, and is downloaded when no viewer is installed`() {
        val overview = AppHost.logIn()
        MoneyOutHost.clickText(MoneyOutHost.openMoneyOutTab(overview), "Bills")
        val bill = MoneyOutHost.openRow(overview, R.id.bills_recycler, "CH-2291", BillActivity::class.java)
        val sheet = MoneyOutHost.openAttachmentPicker(bill, R.id.bill_form_attachment)
        sheet.findViewById<View>(R.id.add_attachment_file).performClick()
        // A minimal PDF body, with a header line, a comment and the end marker, is enough for a
        // file the picker can hand over.
        val pdf = "%PDF-1.4\n% CloudHost receipt\n%%EOF\n".toByteArray()
        // The documents app hands over a content URI that it serves.
        val document = android.net.Uri.parse("content://com.android.providers.downloads.documents/document/42")
        // Reading this URI through the content resolver returns these bytes.
        shadowOf(bill.contentResolver).registerInputStreamSupplier(document) { java.io.ByteArrayInputStream(pdf) }
        MoneyOutHost.answerPicker(bill, Intent.ACTION_GET_CONTENT, document)
        assertTrue(AppHost.visibleTexts(bill.findViewById(R.id.bill_form_attachment)).contains("PDF document"))
        // Not saved yet, the picked receipt opens in a viewer as it is, with no fetch.
        bill.findViewById<View>(R.id.attachment_filename).performClick()
        // The viewer gets the picked URI itself, which shows nothing was uploaded or fetched
        // first.
        assertEquals(document, shadowOf(bill).nextStartedActivity.data)
        shadowOf(bill).clickMenuItem(R.id.action_menu_save_form)
        assertTrue(AppHost.idleUntil { bill.isFinishing })
        val stored = server.records(1, "bills").first { it.get("url").asString.endsWith("/bills/2") }.getAsJsonObject("attachment")
        assertEquals("PDF document", stored.get("file_name").asString)

        // Reopened, the receipt is handed to a viewer.
        val again = MoneyOutHost.openRow(overview, R.id.bills_recycler, "CH-2291", BillActivity::class.java)
        // A PDF has no thumbnail: the field shows its name.
        assertTrue(AppHost.idleUntil { AppHost.visibleTexts(again.findViewById(R.id.bill_form_attachment)).contains("PDF document") })
        again.findViewById<View>(R.id.attachment_filename).performClick()
        // The condition never holds, so this call only lets queued work run for up to 500 ms
        // before the started intent is read.
        AppHost.idleUntil(500) { false }
        val view = shadowOf(again).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, view.action)
        assertEquals(stored.get("content_src").asString, view.data.toString())

        // Without a viewer, the download manager fetches it.
        shadowOf(again.application).checkActivities(true)
        again.findViewById<View>(R.id.attachment_filename).performClick()
        AppHost.idleUntil(500) { false }
        assertEquals("Attachment download started", ShadowToast.getTextOfLatestToast())
        val downloads = shadowOf(again.getSystemService(android.app.DownloadManager::class.java))
        assertEquals(1, downloads.requestCount)
        // Ids 0 and 1 are both tried because the request's id is not known, and single requires
        // that exactly one exists.
        val request = (0L..1L).mapNotNull { downloads.getRequest(it) }.single()
        assertEquals(stored.get("content_src").asString, shadowOf(request).uri.toString())
    }
}
