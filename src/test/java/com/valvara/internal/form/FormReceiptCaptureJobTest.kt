/*
 * Shadows ImageDecoder so that a decode with a target sample size can run under Robolectric, then
 * uses it to test the receipt capture screen. Each test photo is drawn with java.awt, encoded as
 * PNG and served to the capture screen through a registered content URI, as a gallery app would. A
 * photo over the pixel limit must be refused with a dialog and leave the expense without an
 * attachment. A receipt photo must be cropped around the receipt by edge detection and returned to
 * the expense as a JPEG. The capture activity is built by hand from the expense's start intent,
 * and that same intent is needed to deliver the result back.
 */
package com.valvara.internal.form

import android.content.DialogInterface
import android.content.Intent
import android.graphics.ImageDecoder
import android.util.Size
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.valvara.internal.AppHost
import com.valvara.internal.HostedTest
import com.valvara.internal.moneyout.MoneyOutHost
import com.valvara.internal.moneyout.openRow
import com.valvara.internal.moneyout.answerPicker
import com.valvara.internal.moneyout.openAttachmentPicker
import com.valvara.internal.moneyout.expense.ExpenseActivity
import com.valvara.internal.navdrawer.capture.CaptureActivity
import com.valvara.mobile.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowImageDecoder
import org.robolectric.util.ReflectionHelpers
import java.awt.Color
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import javax.imageio.ImageIO

/**
 * Robolectric's (legacy) ImageDecoder decodes a stream in Java but has no sampled size (a native call, needed by
 * setTargetSampleSize); this gives the size a sample of the decoder's image has, as the platform's codec does.
 */
@Implements(ImageDecoder::class)
class SampledImageDecoder : ShadowImageDecoder() {
    /**
     * The decoder instance this shadow stands for, injected by Robolectric so that its private
     * size fields can be read.
     */
    @RealObject lateinit var decoder: ImageDecoder

    /**
     * Divides the decoded width and height by the sample size, rounding down and never going below
     * 1. For example, an 800 x 600 image at size 4 gives 200 x 150, and at size 1000 gives 1 x 1.
     */
    @Implementation
    protected fun getSampledSize(sampleSize: Int): Size = Size(
        maxOf(1, ReflectionHelpers.getField<Int>(decoder, "mWidth") / sampleSize),
        maxOf(1, ReflectionHelpers.getField<Int>(decoder, "mHeight") / sampleSize)
    )
}

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [SampledImageDecoder::class])
class FormReceiptCaptureJobTest : HostedTest() {
    /** A photo of a white receipt (400 x 300) lying on a dark table (800 x 600); or, [huge], a 4100 x 4100 shot. */
    private fun photo(huge: Boolean = false): ByteArray {
        // One-byte gray pixels keep the 4100 x 4100 buffer near 17 MB, where int RGB would need
        // four bytes for each pixel. Left unpainted, the image is all black.
        val img = if (huge) BufferedImage(4100, 4100, BufferedImage.TYPE_BYTE_GRAY) else BufferedImage(800, 600, BufferedImage.TYPE_INT_RGB)
        if (!huge) img.createGraphics().apply {
            color = Color(40, 40, 40); fillRect(0, 0, 800, 600)
            // The white rectangle is 400 x 300 at (200, 150), centred in the 800 x 600 frame, so
            // the expected crop is about 400 x 300.
            color = Color.WHITE; fillRect(200, 150, 400, 300)
            color = Color.BLACK; drawString("LUNCH  42.50", 300, 300)
            dispose()
        }
        return ByteArrayOutputStream().also { ImageIO.write(img, "png", it) }.toByteArray()
    }

    /** Gallery in the picker sheet: the capture screen starts and the photo app answers with [photo]. */
    private fun pickFromGallery(expense: ExpenseActivity, photo: ByteArray): Pair<CaptureActivity, android.content.Intent> {
        MoneyOutHost.openAttachmentPicker(expense, R.id.expense_attachment).findViewById<View>(R.id.add_attachment_gallery).performClick()
        // The expense starts the capture screen for a result, and the intent is kept both to build
        // that screen and to send its result back.
        val toCapture = shadowOf(expense).nextStartedActivityForResult
        assertEquals(CaptureActivity::class.java.name, toCapture.intent.component!!.className)
        // The capture activity is built by hand because Robolectric records started activities
        // without launching them.
        val capture = Robolectric.buildActivity(CaptureActivity::class.java, toCapture.intent).setup().get()
        // The photo app hands over a content URI that it serves (read as a stream: no native decoder in tests).
        val document = android.net.Uri.parse("content://com.android.providers.media.documents/document/image%3A1")
        shadowOf(capture.contentResolver).registerInputStreamSupplier(document) { java.io.ByteArrayInputStream(photo) }
        // Answers the capture screen's document picker with the registered URI.
        MoneyOutHost.answerPicker(capture, Intent.ACTION_OPEN_DOCUMENT, document)
        return capture to toCapture.intent
    }

    @Test
    fun `a photo too large is refused, and a gallery photo is cropped to the receipt by edge detection and attached`() {
        val overview = AppHost.logIn()
        MoneyOutHost.clickText(MoneyOutHost.openMoneyOutTab(overview), "Expenses")
        val expense = MoneyOutHost.openRow(overview, R.id.expenses_recycler, "Client lunch", ExpenseActivity::class.java)

        // Over 16,777,216 pixels: the code's message, and no attachment.
        val (refused, _) = pickFromGallery(expense, photo(huge = true))
        assertTrue(AppHost.idleUntil { (ShadowDialog.getLatestDialog() as? AlertDialog)?.isShowing == true })
        val tooLarge = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(AppHost.visibleTexts(tooLarge.window!!.decorView).contains("The image is too large."))
        tooLarge.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        assertTrue(AppHost.idleUntil { refused.isFinishing })
        // The add-attachment group still showing means the refused photo was not attached.
        assertEquals(View.VISIBLE, expense.findViewById<View>(R.id.add_attachment_group).visibility)

        // A receipt on a table: OpenCV finds its edges; the user crops and saves.
        val (capture, request) = pickFromGallery(expense, photo())
        assertTrue(AppHost.idleUntil { capture.findViewById<View>(R.id.region_selector)?.visibility == View.VISIBLE })
        // Lets the selector finish laying out before the reset.
        AppHost.idleUntil(500) { false }
        // Reset runs the edge detection again now that the selector is laid out.
        shadowOf(capture).clickMenuItem(R.id.reset)
        // Allows up to 1500 ms for edge detection to finish before capturing.
        AppHost.idleUntil(1500) { false }
        shadowOf(capture).clickMenuItem(R.id.capture)
        assertTrue(AppHost.idleUntil { capture.presenter.capturedBitmap != null })
        val cropped = capture.presenter.capturedBitmap!!
        // The crop must fall within a margin around the 400 x 300 receipt, and the failure message
        // shows the actual size.
        assertTrue("${cropped.width}x${cropped.height}", cropped.width in 350..420 && cropped.height in 250..320)
        shadowOf(capture).clickMenuItem(R.id.save)
        assertTrue(capture.isFinishing)
        val result = shadowOf(capture).resultIntent
        // The result asks the expense to remove the file.
        assertTrue(result.getBooleanExtra("remove_file", false))

        // The cropped JPEG comes back to the expense as its receipt.
        shadowOf(expense).receiveResult(request, android.app.Activity.RESULT_OK, result)
        AppHost.idleUntil(300) { false }
        assertEquals(View.VISIBLE, expense.findViewById<View>(R.id.attachment_thumbnail).visibility)
        assertEquals(View.GONE, expense.findViewById<View>(R.id.add_attachment_group).visibility)
        assertTrue(result.data.toString().endsWith(".jpg"))
    }
}
