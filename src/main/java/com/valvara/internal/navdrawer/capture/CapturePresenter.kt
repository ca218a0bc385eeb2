/*
 * Lets the user pick a four-cornered region of a photo and produces a perspective-corrected crop
 * of it. `initialiseSelection` loads the image through the view, shows a copy scaled down to the
 * view width and runs OpenCV edge detection on a 400-pixel-wide copy to place the four selector
 * handles. `captureImage` maps the handles back into full-resolution bitmap coordinates and warps
 * that region into `capturedBitmap`, which can then be rotated or saved. `originalBitmap`,
 * `viewScaleFactor` and `uri` are shared between these steps, so `initialiseSelection` must run
 * before any of the others. Because capture recycles `originalBitmap`, a later detection or crop
 * needs `startAgain` to reload it.
 */
package com.valvara.internal.navdrawer.capture

import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.PointF
import android.net.Uri
import android.widget.ImageView

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.view.doOnNextLayout

import com.valvara.internal.form.FormPresenter
import com.valvara.internal.libcommonui.BasePresenter
import com.valvara.internal.libcommonui.ViewString
import com.valvara.internal.navdrawer.R
import com.valvara.internal.navdrawer.capture.cropper.Compass
import com.valvara.internal.navdrawer.capture.cropper.PerspectiveTransformation
import com.valvara.internal.navdrawer.capture.cropper.RegionSelectorView
import com.valvara.internal.util.TimestampProvider

import kotlin.math.max

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import org.koin.core.inject
import org.opencv.android.OpenCVLoader
import org.opencv.android.Utils
import org.opencv.core.CvType
import org.opencv.core.Mat
import org.opencv.core.MatOfPoint
import org.opencv.core.MatOfPoint2f
import org.opencv.core.Point
import org.opencv.core.Scalar
import org.opencv.core.Size
import org.opencv.imgproc.Imgproc
import org.opencv.utils.Converters

class CapturePresenter(
    view: View
) : BasePresenter<CapturePresenter.View>(view) {
    /**
     * Full-resolution source image, used for both detection and cropping. It is recycled at the
     * end of every capture, whether or not the capture succeeded.
     */
    private lateinit var originalBitmap: Bitmap
    private lateinit var uri: Uri
    private val timestampProvider: TimestampProvider by inject()
    /**
     * Ratio of displayed bitmap width to original width. For example, a 3000 px bitmap in a 1080
     * px view gives 0.36. It is applied forwards when placing handles and inverted when cropping,
     * so it must still match the displayed bitmap at capture time.
     */
    var viewScaleFactor = 1F // For app to scale photo to fit screen

    fun initialiseSelection(
        uri: Uri,
        imageView: AppCompatImageView,
        regionSelector: RegionSelectorView
    ) {
        // Without OpenCV there is no detection or selection: the image is saved unchanged under a
        // hex timestamp name. `uri` is set only in the OpenCV branch, which `startAgain` relies
        // on.
        if (OpenCVLoader.initDebug()) {
            coroutineLaunch {
                this@CapturePresenter.uri = uri
                // A null bitmap from the view is reported as an image that is too large.
                view.loadBitmap(uri)?.let { bitmap ->
                    originalBitmap = bitmap
                    setImageBitmapScaled(imageView, originalBitmap)
                    detectQuadAndDisplay(imageView, regionSelector)
                } ?: view.showError(ViewString.create(R.string.image_too_large))
            }
        } else {
            // OpenCV is needed to detect edges
            view.loadBitmap(uri)?.let {
                view.saveBitmap(it, timestampProvider.timestamp.toString(16))
            }
        }
    }

    /**
     * The crop runs on the Default dispatcher. Any failure only shows an error. The finally block
     * recycles `originalBitmap` in both cases.
     */
    fun captureImage(imageView: AppCompatImageView, regionSelector: RegionSelectorView) {
        coroutineLaunch {
            try {
                capturedBitmap = withContext(Dispatchers.Default) {
                    getCroppedImage(imageView, regionSelector)
                }
                safeView {
                    showBitmap(capturedBitmap)
                }
            } catch (t: Throwable) {
                safeView {
                    showError(ViewString.create(R.string.unable_to_capture_image))
                }
            } finally {
                originalBitmap.recycle()
            }
        }
    }

    /**
     * Stays null until a capture succeeds, and saving or rotating does nothing while it is null.
     */
    var capturedBitmap: Bitmap? = null

    fun saveCroppedImage() {
        capturedBitmap?.let {
            view.saveBitmap(
                it,
                timestampProvider.timestamp.toString(16)
            )
        }
    }

    fun rotateCroppedImage() {
        capturedBitmap?.let {
            // Each call turns the image 90° clockwise and swaps its dimensions, for example
            // 800×600 becomes 600×800.
            capturedBitmap = rotateBitmap(it, 90)
            view.showBitmap(capturedBitmap)
        }
    }

    private fun rotateBitmap(original: Bitmap, angle: Int): Bitmap {
        val matrix = Matrix()
        matrix.postRotate(angle.toFloat())
        // The last argument turns on bilinear filtering for the rotated copy.
        return Bitmap.createBitmap(
            original,
            0,
            0,
            original.width,
            original.height,
            matrix,
            true
        )
    }

    /**
     * Re-runs detection on `originalBitmap`, so it only works before a capture has recycled it.
     */
    fun reset(imageView: ImageView, regionSelector: RegionSelectorView) {
        coroutineLaunch {
            detectQuadAndDisplay(imageView, regionSelector)
        }
    }

    fun whole_image(regionSelector: RegionSelectorView) {
        regionSelector.setHandleCoordinates(view.displayedImageBounds)
    }

    /**
     * Discards the previous crop and reloads the bitmap from the stored `uri`, which restores
     * `originalBitmap` for further selection.
     */
    fun startAgain(imageView: AppCompatImageView, regionSelector: RegionSelectorView) {
        capturedBitmap?.recycle()
        initialiseSelection(uri, imageView, regionSelector)
    }

    private fun setImageBitmapScaled(
        imageView: ImageView,
        bitmap: Bitmap
    ) {
        // Images are only ever scaled down, and only by width. A bitmap narrower than the view
        // keeps a factor of 1, whatever its height.
        val setBitmap =
            { bitmap: Bitmap ->
                // Scale image for user to fit screen
                val scaledImage: Bitmap
                if (bitmap.width > imageView.width) {
                    viewScaleFactor = imageView.width.toFloat() / bitmap.width
                    scaledImage = Bitmap.createScaledBitmap(
                        bitmap,
                        (bitmap.width * viewScaleFactor).toInt(),
                        (bitmap.height * viewScaleFactor).toInt(),
                        false
                    )
                } else {
                    viewScaleFactor = 1F
                    scaledImage = bitmap
                }

                imageView.setImageBitmap(scaledImage)
            }

        // Before layout, `imageView.width` is 0, which would give a zero scale factor, so scaling
        // waits for the next layout pass.
        if (imageView.isLaidOut) {
            setBitmap(bitmap)
        } else {
            imageView.doOnNextLayout {
                setBitmap(bitmap)
            }
        }
    }

    /**
     * Detection runs off the main thread, then the handles are placed. If the map has fewer than
     * four corners, either because no quad was found or because two points fell in the same
     * quadrant, the handles fall back to the view's displayed image bounds.
     */
    private suspend fun detectQuadAndDisplay(
        imageView: ImageView,
        regionSelector: RegionSelectorView
    ) {
        val coordinates = withContext(Dispatchers.Default) {
            getRegion(originalBitmap, imageView)
        }

        regionSelector.visibility = android.view.View.VISIBLE
        regionSelector.post {
            regionSelector.setHandleCoordinates(
                if (coordinates.size == 4) {
                    coordinates
                } else {
                    view.displayedImageBounds
                }
            )
        }
    }

    /**
     * Flattens the handles into [x0, y0, x1, y1, …]. The forward mapping from bitmap to screen is
     * scale-then-imageMatrix, so inverting it takes screen points back to original pixels. For
     * example, with factor 0.5 and an identity image matrix, a handle at (100, 40) maps to (200,
     * 80).
     */
    internal fun getCroppedImage(
        imageView: AppCompatImageView,
        regionSelector: RegionSelectorView
    ): Bitmap {
        val controlPoints = regionSelector.sortedHandlePositions.flatMap {
            listOf(it.x, it.y)
        }.toFloatArray()

        // Transform screen coordinates to match bitmap
        val inverse = Matrix()
        val scaleMatrix = Matrix().apply {
            setScale(viewScaleFactor, viewScaleFactor)
        }
        val imageMatrix = imageView.imageMatrix
        Matrix(imageMatrix).apply {
            preConcat(scaleMatrix)
        }.invert(inverse)
        inverse.mapPoints(controlPoints)

        return getScannedBitmap(originalBitmap, controlPoints)
    }

    /**
     * Only the first eight values are read, as four corner points in the order the selector sorted
     * them.
     */
    private fun getScannedBitmap(
        bitmap: Bitmap,
        selection: FloatArray
    ): Bitmap {
        val pt = PerspectiveTransformation()
        val rect = MatOfPoint2f().apply {
            fromArray(
                Point(selection[0].toDouble(), selection[1].toDouble()),
                Point(selection[2].toDouble(), selection[3].toDouble()),
                Point(selection[4].toDouble(), selection[5].toDouble()),
                Point(selection[6].toDouble(), selection[7].toDouble())
            )
        }

        val transformedMat = pt.transform(toMat(bitmap), rect)
        val transformedBitmap = toBitmap(transformedMat)
        transformedMat.release()
        return transformedBitmap
    }

    /**
     * The bitmap is first copied to mutable ARGB_8888 so any input config can be converted.
     * `bitmapToMat` then fills `result` as a 4-channel 8-bit Mat, replacing the initial
     * single-channel allocation.
     */
    private fun toMat(bitmap: Bitmap): Mat {
        val result = Mat(bitmap.height, bitmap.width, CvType.CV_8UC1, Scalar(4.0))
        val bmp32: Bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true)
        Utils.bitmapToMat(bmp32, result)
        bmp32.recycle()
        return result
    }

    /**
     * The output bitmap takes its size from the Mat, with columns as width and rows as height.
     */
    private fun toBitmap(mat: Mat): Bitmap {
        return Bitmap.createBitmap(mat.cols(), mat.rows(), Bitmap.Config.ARGB_8888).also {
            Utils.matToBitmap(mat, it)
        }
    }

    /**
     * Finds the largest contour that simplifies to four vertices and returns its corners in view
     * coordinates, keyed by compass direction. It returns an empty map if no such contour exists
     * or if its area is too small. Detection runs at 400 px wide, so a 2000×1500 image is
     * processed at 400×300, which makes the scale-back factor 5.
     */
    private fun getRegion(bitmap: Bitmap, imageView: ImageView): Map<Compass, PointF> {
        var detectedQuad: MatOfPoint2f? = null
        val mat = toMat(bitmap)
        val scaled = Mat()
        val MARGIN_SCALE = SCALE_WIDTH / bitmap.width
        Imgproc.resize(mat, scaled, Size(), MARGIN_SCALE, MARGIN_SCALE, Imgproc.INTER_AREA)
        mat.release()
        val resized = scaled.clone()
        scaled.release()

        // Measured in original pixels, for comparison with the quad area after it has been scaled
        // back.
        val originalArea = (bitmap.width * bitmap.height).toDouble()

        Imgproc.cvtColor(resized, scaled, Imgproc.COLOR_BGRA2GRAY)
        Imgproc.GaussianBlur(scaled, resized, Size(GAUSSIAN_SIZE, GAUSSIAN_SIZE), 0.0)

        Imgproc.Canny(resized, scaled, CANNY_1_THRESHOLD, CANNY_2_THRESHOLD)
        // Dilation thickens the Canny edges so that small gaps close and the outline of the
        // document becomes one contour.
        Imgproc.dilate(
            scaled,
            resized,
            Mat(),
            Point(-1.0, -1.0),
            2,
            4,
            Scalar(1.0)
        )

        val contours = ArrayList<MatOfPoint>()
        Imgproc.findContours(resized, contours, Mat(), Imgproc.RETR_EXTERNAL, Imgproc.CHAIN_APPROX_SIMPLE)

        // Sorting by area, largest first, means the loop below accepts the biggest four-sided
        // shape.
        if (contours.size > 1) contours.sortByDescending { Imgproc.contourArea(it) }
        val biggestContours = contours.take(max(100, contours.size))

        for (contour in biggestContours) {
            val contour2f = MatOfPoint2f()
            val approx = MatOfPoint2f()
            contour.convertTo(contour2f, CvType.CV_32F)
            val peri = Imgproc.arcLength(contour2f, true)
            Imgproc.approxPolyDP(contour2f, approx, EPSILON * peri, true)
            // `MatOfPoint2f` stores one point per row, so a height of 4 means the polygon has four
            // vertices.
            if (approx.height() == 4) {
                detectedQuad = approx
                break
            }
        }

        val returns: MutableMap<Compass, PointF> = mutableMapOf()
        return detectedQuad?.let {
            // The margin is applied in detection-scale pixels, so 3 px becomes 15 px when the
            // factor is 5.
            val scaledQQuad = scaleQuad(detectedQuad, bitmap.width / SCALE_WIDTH)
            val area = scaledQQuad?.let {
                Imgproc.contourArea(scaledQQuad)
            } ?: 0.0
            // The quad must cover more than 5 % of the image. For a 2000×1500 image that means
            // more than 150,000 px².
            if (area > originalArea * AREA_THRESHOLD) {
                // Scale to match view scaling
                val scale = Matrix().apply {
                    setScale(viewScaleFactor, viewScaleFactor)
                }

                // Add image matrix to transform to view scales
                val imageMatrix = imageView.imageMatrix
                val transforMatrix = Matrix(imageMatrix).apply {
                    preConcat(scale)
                }
                val scaledPoints = scaledQQuad?.let { quad ->
                    convertToOriginCoordinates(quad, transforMatrix)
                }

                // Map corners
                scaledPoints?.let { scaledPoints ->
                    val centralPoint = geometricCentre(scaledPoints)
                    // Corners are classified against the centroid. A point level with the centroid
                    // on either axis falls to SE, and two points in the same quadrant overwrite
                    // each other, which leaves fewer than four entries.
                    for (point in scaledPoints) {
                        when {
                            point.x < centralPoint.x && point.y < centralPoint.y -> {
                                returns.put(Compass.NW, point)
                            }
                            point.x > centralPoint.x && point.y < centralPoint.y -> {
                                returns.put(Compass.NE, point)
                            }
                            point.x < centralPoint.x && point.y > centralPoint.y -> {
                                returns.put(Compass.SW, point)
                            }
                            else -> returns.put(Compass.SE, point)
                        }
                    }
                }
            }
            returns.toMap()
        } ?: mapOf()
    }

    /**
     * Maps the quad's points through the given matrix into view coordinates, reading exactly four
     * points.
     */
    private fun convertToOriginCoordinates(
        quad: MatOfPoint2f,
        imageMatrix: Matrix
    ): List<PointF> {
        val arrayList = ArrayList<Point>()
        Converters.Mat_to_vector_Point(quad, arrayList)
        val unscaled = arrayList.flatMap {
            listOf(it.x.toFloat(), it.y.toFloat())
        }.toFloatArray()
        imageMatrix.mapPoints(unscaled)
        return listOf(
            PointF(unscaled[0], unscaled[1]),
            PointF(unscaled[2], unscaled[3]),
            PointF(unscaled[4], unscaled[5]),
            PointF(unscaled[6], unscaled[7])
        )
    }

    /**
     * Moves each corner `MARGIN` units toward the centroid on both axes, mutating the points in
     * place, so that the handles sit just inside the detected edge.
     */
    private fun applyMargin(points: MutableList<Point>) {
        geometricCentre(points).let { centralPoint ->
            for (point in points) {
                when {
                    point.x < centralPoint.x && point.y < centralPoint.y -> {
                        point.x += MARGIN
                        point.y += MARGIN
                    }
                    point.x > centralPoint.x && point.y < centralPoint.y -> {
                        point.x -= MARGIN
                        point.y += MARGIN
                    }
                    point.x < centralPoint.x && point.y > centralPoint.y -> {
                        point.x += MARGIN
                        point.y -= MARGIN
                    }
                    else -> {
                        point.x -= MARGIN
                        point.y -= MARGIN
                    }
                }
            }
        }
    }

    /**
     * Divides by 4 whatever the list size, so the result is a true centroid only for exactly four
     * points.
     */
    private fun geometricCentre(scaledPoints: List<PointF>): PointF {
        var cx: Float = 0f
        var cy: Float = 0f
        scaledPoints.forEach { p ->
            cx += p.x
        }
        cx /= 4
        scaledPoints.forEach { p -> cy += p.y }
        cy /= 4
        return PointF(cx, cy)
    }

    /**
     * Both overloads erase to a `List` parameter on the JVM, so this one needs a distinct JVM
     * name.
     */
    @JvmName("geometricCentre_2")
    private fun geometricCentre(scaledPoints: List<Point>): Point {
        var cx: Double = 0.0
        var cy: Double = 0.0
        scaledPoints.forEach { p ->
            cx += p.x
        }
        cx /= 4.0
        scaledPoints.forEach { p -> cy += p.y }
        cy /= 4.0
        return Point(cx, cy)
    }

    /**
     * Shrinks the quad inward and then scales every coordinate. For example, an NW corner at (100,
     * 50) becomes (103, 53) and then (515, 265) with a scale of 5.
     */
    private fun scaleQuad(detectedQuad: MatOfPoint2f, scale: Double): MatOfPoint2f? {
        val points = detectedQuad.toList()
        applyMargin(points)
        val scaledPoints = mutableListOf<Point>().apply {
            for (point in points) {
                this.add(Point(point.x * scale, point.y * scale))
            }
        }
        return MatOfPoint2f().apply { fromList(scaledPoints) }
    }

    interface View : FormPresenter.FormView {
        fun showBitmap(croppedBitmap: Bitmap?)

        fun loadBitmap(uri: Uri): Bitmap?

        fun saveBitmap(croppedBitmap: Bitmap, timestamp: String)

        /**
         * These are the fallback handle corners, and they must be in the same view coordinates as
         * the selector handles.
         */
        val displayedImageBounds: Map<Compass, PointF>
    }

    companion object {
        /**
         * The polygon approximation tolerance, as a fraction of the contour's perimeter.
         */
        private const val EPSILON = 0.02
        private const val SCALE_WIDTH = 400.0
        private const val AREA_THRESHOLD = 0.05
        // Regulates amount of blur
        private const val GAUSSIAN_SIZE = 3.0
        // Detect faint edges
        private const val CANNY_1_THRESHOLD = 150.0
        // Detect strong edges
        private const val CANNY_2_THRESHOLD = 400.0
        private const val MARGIN = 3.0
        const val REQUEST_INPUT_SIZE = 2048
    }
}
