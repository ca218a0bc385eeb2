// Stand-in for OpenCV-Android's bitmap helpers: copies a Bitmap's ARGB pixels to and from a
// CV_8UC4 Mat in RGBA byte order, as OpenCV-Android does; all else is org.openpnp:opencv.
package org.opencv.android

import android.graphics.Bitmap
import org.opencv.core.CvType
import org.opencv.core.Mat

object Utils {

    /** Reallocates [mat] as CV_8UC4 of the bitmap's size and fills it with the bitmap's pixels. */
    @JvmStatic
    fun bitmapToMat(bitmap: Bitmap, mat: Mat) {
        val width = bitmap.width
        val height = bitmap.height
        val pixels = IntArray(width * height)
        // getPixels gives unpremultiplied colours, but OpenCV-Android copies the bitmap's
        // premultiplied bytes by default.
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height)
        val bytes = ByteArray(pixels.size * 4)
        for (i in pixels.indices) {
            val argb = pixels[i]
            bytes[4 * i] = (argb shr 16).toByte()
            bytes[4 * i + 1] = (argb shr 8).toByte()
            bytes[4 * i + 2] = argb.toByte()
            bytes[4 * i + 3] = (argb ushr 24).toByte()
        }
        mat.create(height, width, CvType.CV_8UC4)
        mat.put(0, 0, bytes)
    }

    /** [mat] must be CV_8UC4 (RGBA) and the same size as [bitmap]. */
    @JvmStatic
    fun matToBitmap(mat: Mat, bitmap: Bitmap) {
        val width = bitmap.width
        val height = bitmap.height
        // OpenCV-Android also accepts CV_8UC1 and CV_8UC3, but this stub takes only CV_8UC4.
        require(mat.type() == CvType.CV_8UC4 && mat.cols() == width && mat.rows() == height) {
            "matToBitmap needs a CV_8UC4 Mat of ${width}x$height, got $mat"
        }
        val bytes = ByteArray(width * height * 4)
        mat.get(0, 0, bytes)
        val pixels = IntArray(width * height)
        for (i in pixels.indices) {
            val r = bytes[4 * i].toInt() and 0xff
            val g = bytes[4 * i + 1].toInt() and 0xff
            val b = bytes[4 * i + 2].toInt() and 0xff
            val a = bytes[4 * i + 3].toInt() and 0xff
            pixels[i] = (a shl 24) or (r shl 16) or (g shl 8) or b
        }
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height)
    }
}
