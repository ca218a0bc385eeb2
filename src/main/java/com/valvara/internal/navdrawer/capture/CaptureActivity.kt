/*
 * Lets the user take a camera photo or pick an image document, shows it for region selection, and
 * returns a cropped JPEG to the caller. The activity launches the camera or document picker and
 * receives the image URI in onActivityResult. It hands that URI, the image view and the region
 * selector to CapturePresenter, which calls back through the View overrides here such as
 * loadBitmap, showBitmap, saveBitmap and displayedImageBounds. The camera output URI and the
 * selected URI are kept across recreation through saved instance state. The options menu switches
 * layout once a cropped image is shown, and saving finishes with a FileProvider URI as the result.
 */
package com.valvara.internal.navdrawer.capture

import android.app.Activity
import android.content.ContentValues
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.ImageDecoder
import android.graphics.Matrix
import android.graphics.PointF
import android.graphics.RectF
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.annotation.RequiresApi
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.FileProvider
import androidx.exifinterface.media.ExifInterface
import androidx.appcompat.app.AppCompatActivity
import com.bumptech.glide.Glide
import com.valvara.internal.form.Form
import com.valvara.internal.form.FormAttachment.AttachmentType
import com.valvara.internal.libcommonui.ViewString
import com.valvara.internal.libsecurity.SecuritySuppressor
import com.valvara.internal.logger.FreeAgentLogger
import com.valvara.internal.navdrawer.R
import com.valvara.internal.navdrawer.capture.cropper.Compass
import com.valvara.internal.navdrawer.databinding.ActivityCaptureBinding
import com.valvara.internal.permission.PermissionsFragment
import com.valvara.internal.permission.PermissionsRequestHandler
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class CaptureActivity : AppCompatActivity(), SecuritySuppressor, FreeAgentLogger, CapturePresenter.View {

    private val binding by lazy { ActivityCaptureBinding.inflate(layoutInflater) }

    /**
     * Created with this activity as its view, so cropping work runs in the presenter and comes
     * back through the overrides below.
     */
    val presenter = CapturePresenter(this)

    /**
     * MediaStore URI created before the camera launches; the CAMERA branch of onActivityResult
     * reads the image from here rather than from the result intent.
     */
    var capturedPhotoPath: Uri? = null
    /**
     * URI of the image being cropped, saved and restored so a recreated activity re-initialises
     * the presenter on the same image.
     */
    private var selectedUri: Uri? = null
    /**
     * Chooses which options menu is inflated; showBitmap sets it true when a crop is shown, and
     * start_again sets it false.
     */
    private var isImageCropped = false

    override var shouldShowSecurityPrompt = false
    /**
     * Request code from the launching intent, the camera code by default.
     */
    private var requestType = AttachmentType.CAMERA.requestCode
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        setupToolbar()

        requestType = unpackType()
        // Capture is launched only on first creation; after recreation the restored URIs are used,
        // so the user is not sent back to the camera or picker.
        if (savedInstanceState == null) startCapture(requestType)
        else {
            capturedPhotoPath = savedInstanceState.getParcelable(CAPTURED_PHOTO_KEY)
            selectedUri = savedInstanceState.getParcelable(SELECTED_URI_KEY)
            // If nothing was selected before recreation, the screen stays empty until a result
            // arrives.
            selectedUri?.let { presenter.initialiseSelection(it, binding.image, binding.regionSelector) }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable(CAPTURED_PHOTO_KEY, capturedPhotoPath)
        outState.putParcelable(SELECTED_URI_KEY, selectedUri)
    }

    private fun startCapture(type: Int) {
        if (type == AttachmentType.CAMERA.requestCode) startCameraActivity()
        else startPhotoActivity()
    }

    private fun startCameraActivity() {
        // An empty ContentValues row yields a MediaStore URI for the camera app to write into;
        // insert may return null, and then the camera receives a null output extra.
        capturedPhotoPath = contentResolver?.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, ContentValues())
        Intent(MediaStore.ACTION_IMAGE_CAPTURE).apply {
            putExtra(MediaStore.EXTRA_OUTPUT, capturedPhotoPath)
        }.also { camera ->
            startActivityForResult(camera, AttachmentType.CAMERA.requestCode)
            debug { "Supressing security prompt" }
            // Cleared just before handing control to the external app, the same as in the picker
            // path.
            shouldShowSecurityPrompt = false
        }
    }

    private fun startPhotoActivity() {
        Intent(Intent.ACTION_OPEN_DOCUMENT)
            .apply {
                // Restricts the document picker to image MIME types.
                type = "image/*"
            }.also {
                startActivityForResult(it, AttachmentType.PHOTO.requestCode)
                debug { "Supressing security prompt" }
                shouldShowSecurityPrompt = false
            }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        binding.apply {
            // Maps the request code back to an AttachmentType; codes that match no type are
            // ignored entirely.
            val type = AttachmentType.values().firstOrNull { it.requestCode == requestCode }

            type?.let {

                if (resultCode == Activity.RESULT_OK) {
                    val uri =
                            if (type == AttachmentType.CAMERA) capturedPhotoPath
                            else data?.data

                    // An OK result with no URI leaves the screen unchanged instead of finishing.
                    uri?.let {
                        selectedUri = it
                        presenter.initialiseSelection(it, image, regionSelector)
                    }
                } else {
                    // A cancelled or failed capture closes the activity rather than showing an
                    // empty cropper.
                    finish()
                }
            }
        }
    }

    private fun unpackType() = intent.getIntExtra(REQUEST_CODE_KEY, AttachmentType.CAMERA.requestCode)

    private fun setupToolbar() {
        setSupportActionBar(findViewById(com.valvara.internal.libcommonui.R.id.toolbar))
        supportActionBar?.apply {
            this@CaptureActivity.title = getString(R.string.capture_activity_title)
            setDisplayHomeAsUpEnabled(true)
        }
    }

    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
        menu?.clear()
        // The menu is cleared and re-inflated on every invalidateOptionsMenu, so its items always
        // match isImageCropped.
        menuInflater.inflate(if (isImageCropped) R.menu.capture_options_selected else R.menu.capture_options_select, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                finish()
                return true
            }
            // After the presenter call, these items fall through to the superclass result below.
            R.id.capture -> presenter.captureImage(binding.image, binding.regionSelector)
            R.id.rotate -> presenter.rotateCroppedImage()
            R.id.save -> presenter.saveCroppedImage()
            R.id.reset -> presenter.reset(binding.image, binding.regionSelector)
            R.id.whole_image -> presenter.whole_image(binding.regionSelector)
            R.id.start_again -> {
                presenter.startAgain(binding.image, binding.regionSelector)
                isImageCropped = false
                invalidateOptionsMenu()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Returns a power-of-two downsampling factor: 1 when the image already fits the request,
     * otherwise doubled while both halved sides stay at or above it. For 8000x6000 against
     * 2048x2048 the halves are 4000 and 3000. Factor 1 passes and becomes 2, then 3000/2 = 1500
     * falls below 2048, so 2 is returned and the decode is about 4000x3000.
     */
    private fun calculateInSampleSize(
        width: Int,
        height: Int,
        reqWidth: Int,
        reqHeight: Int
    ): Int {
        var inSampleSize = 1

        if (height > reqHeight || width > reqWidth) {

            val halfHeight: Int = height / 2
            val halfWidth: Int = width / 2

            // Calculate the largest inSampleSize value that is a power of 2 and keeps both
            // height and width larger than the requested height and width.
            while (halfHeight / inSampleSize >= reqHeight && halfWidth / inSampleSize >= reqWidth) {
                inSampleSize *= 2
            }
        }

        return inSampleSize
    }

    /**
     * Opens the URI twice because a stream cannot be rewound. The first pass reads only the header
     * into outWidth and outHeight, and the second decodes pixels at the computed sample size,
     * returning null if decoding fails.
     */
    private fun decodeSampledBitmapFromUri(
        imageUri: Uri,
        reqWidth: Int,
        reqHeight: Int
    ): Bitmap? {

        return BitmapFactory.Options().run {
            contentResolver.openInputStream(imageUri).use { inputStream ->
                // First decode with inJustDecodeBounds=true to check dimensions
                inJustDecodeBounds = true
                BitmapFactory.decodeStream(inputStream, null, this)
            }

            contentResolver.openInputStream(imageUri).use { inputStream ->

                // Calculate inSampleSize
                inSampleSize = calculateInSampleSize(outWidth, outHeight, reqWidth, reqHeight)

                // Decode bitmap with inSampleSize set
                inJustDecodeBounds = false
                BitmapFactory.decodeStream(inputStream, null, this)
            }
        }
    }

    /**
     * Reads only the header and compares the pixel count with a fixed limit. A 5000x4000 image has
     * 20,000,000 pixels and is over it, so loadBitmap returns null before any full decode.
     */
    private fun isSourceImageTooBig(imageUri: Uri): Boolean =
        BitmapFactory.Options().run {
            contentResolver.openInputStream(imageUri).use { inputStream ->
                // First decode with inJustDecodeBounds=true to check dimensions
                inJustDecodeBounds = true
                BitmapFactory.decodeStream(inputStream, null, this)
            }

            (outWidth * outHeight) > 16777216
        }

    /**
     * Returns null when the source is over the pixel limit, when decoding yields nothing, when the
     * stream cannot be opened, or when EXIF reading throws IOException. Otherwise it returns a
     * mutable ARGB_8888 copy, downsampled toward 2048x2048.
     */
    override fun loadBitmap(uri: Uri): Bitmap? {
        if (isSourceImageTooBig(uri)) return null

        // Decode sampled bitmap if less than that
        var shrunkImage: Bitmap = (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            decodeForAndroidP(uri)
        } else {
            decodeSampledBitmapFromUri(uri, 2048, 2048)
        }) ?: return null

        try {
            // A separate stream is opened just for the EXIF orientation tag; a missing tag counts
            // as normal and maps to 0 degrees.
            contentResolver.openInputStream(uri)?.let { inputStream ->
                val exif = ExifInterface(inputStream)
                val orientation = exif.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL
                )
                val degree = when (orientation) {
                    ExifInterface.ORIENTATION_ROTATE_90 -> 90F
                    ExifInterface.ORIENTATION_ROTATE_180 -> 180F
                    ExifInterface.ORIENTATION_ROTATE_270 -> 270F
                    else -> 0F
                }

                // Rotation is applied only when the decoded bitmap is wider than tall; a portrait
                // bitmap is kept as decoded whatever its EXIF tag says.
                if (shrunkImage.width > shrunkImage.height) {
                    val matrix = Matrix().apply {
                        setRotate(degree)
                    }

                    // With a 90 or 270 degree matrix the new bitmap has width and height swapped.
                    shrunkImage = Bitmap.createBitmap(shrunkImage, 0, 0, shrunkImage.width, shrunkImage.height,
                        matrix,
                        false
                    )
                }

                // The copy gives a mutable ARGB_8888 bitmap whatever config the decoder produced.
                return shrunkImage.copy(Bitmap.Config.ARGB_8888, true)
            }
        } catch (ioException: IOException) { }
        return null
    }

    /**
     * The header listener runs once the source size is known and sets the sample size by the same
     * power-of-two rule, so an 8000x6000 source is decoded at about 4000x3000.
     */
    @RequiresApi(Build.VERSION_CODES.P)
    private fun decodeForAndroidP(uri: Uri): Bitmap? {

        val bitmap: ImageDecoder.OnHeaderDecodedListener =
            ImageDecoder.OnHeaderDecodedListener { decoder, info, _ ->
                decoder.setTargetSampleSize(this@CaptureActivity.calculateInSampleSize(info.size.width, info.size.height, 2048, 2048))
            }

        return ImageDecoder.decodeBitmap(
            ImageDecoder.createSource(contentResolver, uri),
            bitmap
        )
    }

    /**
     * Writes the crop as a quality-100 JPEG into an images folder under app-private files, named
     * by the timestamp, so a repeated timestamp overwrites the earlier file. It then returns a
     * FileProvider URI under the package-name-plus-provider authority and finishes.
     */
    override fun saveBitmap(croppedBitmap: Bitmap, timestamp: String) {
        val imagesFolder = File(filesDir, "images")
        val imageFile = File(imagesFolder, "image_$timestamp.jpg")
        if (!imagesFolder.exists()) imagesFolder.mkdirs()
        FileOutputStream(imageFile).apply {
            croppedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, this)
            flush()
            close()
        }
        val contentUri = FileProvider.getUriForFile(
            this, "${applicationContext.packageName}.provider",
            imageFile
        )
        Intent().apply {
            setDataAndType(contentUri, "image/jpg")
            putExtra("remove_file", true)
        }.also {
            setResult(Activity.RESULT_OK, it)
            finish()
        }
    }

    /**
     * The presenter's View contract requires a form, and this screen supplies the one bound from
     * its layout.
     */
    override val form: Form
        get() = binding.dummyForm

    /**
     * Suspends until the permission handler reports back and resumes with whether all requested
     * permissions were granted. The continued flag makes the continuation resume only once even if
     * the listener fires again, since resuming it twice throws.
     */
    override suspend fun askPermission(permissions: List<String>, moreInfoMessage: Int?): Boolean =
        suspendCoroutine { cont ->
            var continued = false
            val permissionsHandler = PermissionsRequestHandler(this@CaptureActivity)
            permissionsHandler.requestPermissions(
                permissions,
                moreInfoMessage,
                object : PermissionsFragment.Listener {
                    override fun onPermissionsResult(result: PermissionsRequestHandler.Result) {
                        if (!continued) {
                            continued = true
                            cont.resume(result.allPermitted())
                        }
                    }
                }
            )
        }

    /**
     * Non-cancellable dialog whose only exit is OK, which runs the optional action and then
     * finishes, so any error shown here ends the capture flow.
     */
    override fun showError(message: ViewString, action: (() -> Unit)?) {
        MaterialAlertDialogBuilder(this)
            .setTitle(com.valvara.internal.libcommonui.R.string.error_dialog_title)
            .setMessage(message.toString(this))
            .setCancelable(false)
            .setPositiveButton(com.valvara.internal.libcommonui.R.string.ok) { dialogInterface: DialogInterface, _: Int ->
                action?.invoke()
                dialogInterface.dismiss()
                finish()
            }
            .show()
    }

    /**
     * No-op implementations of View callbacks this screen does not use.
     */
    override fun close() {}

    override fun onFormReady() {}

    /**
     * A null text keeps the previous label and only makes the indicator visible.
     */
    override fun showProgress(text: ViewString?) {
        text?.let { binding.progressGears.text = it.toString(this) }
        binding.progressGears.visibility = View.VISIBLE
    }

    override fun hideProgress() {
            binding.progressGears.visibility = View.GONE
    }

    override fun showReviewPrompt() {}

    /**
     * A null bitmap leaves the image and menu as they are, but the region selector is hidden in
     * both cases.
     */
    override fun showBitmap(croppedBitmap: Bitmap?) {
            croppedBitmap?.let {
                isImageCropped = true
                Glide.with(this)
                    .load(croppedBitmap)
                    .into(binding.image)
                invalidateOptionsMenu()
            }
        binding.regionSelector.visibility = View.GONE
    }

    /**
     * Maps the drawable's full rectangle through the view's image matrix to find where the scaled
     * image sits inside the view, and returns it as four corners. For a 1000x500 drawable scaled
     * by 0.5 and shifted 20 down, the corners span x 0 to 500 and y 20 to 270.
     */
    override val displayedImageBounds: Map<Compass, PointF> get() {
        val offset = IntArray(2)
        findViewById<AppCompatImageView>(R.id.image).getLocationInWindow(offset)
        val img: AppCompatImageView = findViewById(R.id.image)
        val drawableWidth = img.drawable.intrinsicWidth.toFloat()
        val drawableHeight = img.drawable.intrinsicHeight.toFloat()
        val src = RectF(0f, 0f, drawableWidth, drawableHeight)
        img.imageMatrix.mapRect(src)

        return mapOf(
            Compass.NW to PointF(src.left, src.top),
            Compass.NE to PointF(src.right, src.top),
            Compass.SW to PointF(src.left, src.bottom),
            Compass.SE to PointF(src.right, src.bottom)
        )
    }
    /**
     * Keys for the launching extra and the two saved instance state entries.
     */
    companion object {
        private const val REQUEST_CODE_KEY = "request_code"
        private const val CAPTURED_PHOTO_KEY = "captured_photo_path"
        private const val SELECTED_URI_KEY = "selected_uri"

        /**
         * Builds the launch intent; unpackType reads the code back, and any code other than the
         * camera one opens the document picker.
         */
        fun createIntent(context: Context, requestCode: Int) = Intent(context, CaptureActivity::class.java).apply {
            putExtra(REQUEST_CODE_KEY, requestCode)
        }
    }
}
