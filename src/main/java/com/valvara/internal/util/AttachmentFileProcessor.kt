/*
 * Decides whether a picked attachment can be uploaded and, for large images, re-encodes them as
 * smaller JPEGs before upload. checkAttachmentSize sorts a Uri into an AttachmentSizeResult:
 * non-content Uris are rejected, images are marked for resizing, and other files are measured
 * against a 5 MiB cap. resizeAttachmentIfNeeded opens the stream, reads the image bounds, then
 * scales down through Glide step by step until the JPEG fits 512 KiB. Both paths share
 * getAttachmentSizeBytes, which asks the provider for its size column and counts bytes when that
 * is missing.
 */
package com.valvara.internal.util

import android.content.ContentResolver
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.provider.OpenableColumns
import com.bumptech.glide.Glide
import com.valvara.internal.analytics.CrashlyticsProxy
import com.valvara.internal.logger.FreeAgentLogger
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.InputStream
import kotlin.math.sqrt

class AttachmentFileProcessor internal constructor(private val context: Context, private val crashlyticsProxy: CrashlyticsProxy) :
    FreeAgentLogger {

  /**
   * Extends Throwable rather than Exception, so only a catch of this type or of Throwable will
   * stop it.
   */
  class FileProcessingOutOfMemoryError(e: OutOfMemoryError) : Throwable(e)

  fun checkAttachmentSize(srcUri: String?, contentType: String?): AttachmentSizeResult? {
    /**
     * A null srcUri gives null instead of a result.
     */
    return srcUri?.let { checkAttachmentSize(Uri.parse(srcUri), contentType) }
  }

  fun checkAttachmentSize(srcUri: Uri, contentType: String?): AttachmentSizeResult {
    // Order matters: the scheme check runs first so no query hits a non-content Uri, and images
    // skip measuring. A 6 MiB image/jpeg gives WILL_BE_RESIZED, a 6 MiB PDF gives TOO_LARGE, and
    // exactly 5 MiB is also TOO_LARGE because the test is strict.
    return when {
      !isContentUri(srcUri) -> AttachmentSizeResult.NOT_LOCAL_CONTENT
      contentType?.startsWith("image/") == true -> AttachmentSizeResult.WILL_BE_RESIZED
      getAttachmentSizeBytes(srcUri) < MAX_ATTACHMENT_SIZE_BYTES -> AttachmentSizeResult.UNDER_MAX_SIZE
      else -> AttachmentSizeResult.TOO_LARGE
    }
  }

  private fun getAttachmentSizeBytes(srcUri: Uri): Long {
    var totalSize: Long = context.contentResolver.query(srcUri, null, null, null, null)
      ?.use { cursor ->
        val sizeIndex: Int = cursor.getColumnIndex(OpenableColumns.SIZE)
        // A missing SIZE column (index -1) or an empty cursor gives 0, which sends control to the
        // byte count below.
        if (sizeIndex >= 0 && cursor.moveToFirst()) cursor.getLong(sizeIndex) else 0
      }
      ?: 0

    // Fall back to counting the stream's bytes when the provider reports no size
    if (totalSize == 0L) {
      context.contentResolver.openInputStream(srcUri)?.use {
        val buffer = ByteArray(DEFAULT_BUFFER_SIZE)
        var read = it.read(buffer)
        while (read != -1) {
          totalSize += read
          read = it.read(buffer)
        }
      }
    }

    return totalSize
  }

  private fun isContentUri(uri: Uri) = uri.scheme == ContentResolver.SCHEME_CONTENT

  fun resizeAttachmentIfNeeded(srcUri: Uri, contentType: String?): InputStream? {
    if (!isContentUri(srcUri)) {
      debug { "$srcUri is not a content Uri, not opening stream" }
      crashlyticsProxy.logException(IllegalArgumentException("$srcUri is not a content Uri, not opening stream"))
      return null
    }

    // Opened before the size check so a small image or a non-image can be returned as this same
    // stream.
    val inputStream = context.contentResolver.openInputStream(srcUri)
      ?: throw IOException("Unable to open stream for $srcUri")

    if (contentType?.startsWith("image/") == true) {
      val originalSize = getAttachmentSizeBytes(srcUri)
      debug { "Original image size: $originalSize" }

      if (originalSize <= TARGET_IMAGE_SIZE_BYTES) {
        debug { "Not resizing just returning original image" }
        return inputStream
      }

      val options = BitmapFactory.Options().apply {
        inJustDecodeBounds = true
      }
      // Decoding bounds reads and closes this stream, so the loop below loads from srcUri again
      // through Glide.
      inputStream.use {
        BitmapFactory.decodeStream(it, null, options)
      }

      val originalWidth = options.outWidth
      val originalHeight = options.outHeight
      val originalPhotoSize = originalWidth * originalHeight

      // Example: 4000x3000 is 12,000,000 px, ratio 2,073,600/12,000,000 = 0.1728, sqrt about
      // 0.4157, so the first try is 1662x1247.
      val areaRatio = TARGET_PHOTO_AREA.toFloat() / originalPhotoSize
      var scaleFactor = sqrt(areaRatio.toDouble()).toFloat() // predict first a base scalefactor

      debug { "Original image width: $originalWidth, Original image height: $originalHeight, starting scaleFactor: $scaleFactor" }

      // Leaves only by returning a fitting stream or by throwing; after n misses the factor is the
      // first one times 0.9^n.
      while (true) {
        val targetWidth = (originalWidth * scaleFactor).toInt()
        val targetHeight = (originalHeight * scaleFactor).toInt()
        debug { "targetWidth: $targetWidth, targetHeight: $targetHeight" }

        try {
          // get() blocks the calling thread until Glide has decoded and scaled the bitmap.
          val bitmap =
            Glide.with(context).asBitmap().load(srcUri).submit(targetWidth, targetHeight).get()

          debug { "Bitmap scaled to width of: ${bitmap.width} and height of ${bitmap.height}" }

          val outputStream = ByteArrayOutputStream()
          bitmap.compress(Bitmap.CompressFormat.JPEG, 90, outputStream)
          val size = outputStream.size()
          debug { "Scaled bitmap compressed to jpeg, new file size is $size" }

          if (size <= TARGET_IMAGE_SIZE_BYTES) {
            debug { "Scaled bitmap is small enough, using this one" }
            return ByteArrayInputStream(outputStream.toByteArray())
          }
        } catch (e: OutOfMemoryError) {
          error { "Image processing threw OutOfMemoryError: ${e.message}" }
          crashlyticsProxy.logException(e)
          // Logged first, then wrapped so callers see one distinct failure type.
          throw FileProcessingOutOfMemoryError(e)
        }

        // try again with a smaller scale
        scaleFactor *= 0.9f
        debug {
          "Scaled bitmap is too big, reducing scaleFactor to $scaleFactor and going again"
        }
      }
    }

    // Non-image types, or a null type, pass through unchanged.
    debug { "contentType was $contentType, not processing" }
    return inputStream
  }

  enum class AttachmentSizeResult {
    TOO_LARGE,
    NOT_LOCAL_CONTENT,
    WILL_BE_RESIZED,
    UNDER_MAX_SIZE
  }

  companion object {
    /**
     * 524,288 bytes.
     */
    const val TARGET_IMAGE_SIZE_BYTES = 512 * 1024
    /**
     * 5,242,880 bytes.
     */
    const val MAX_ATTACHMENT_SIZE_BYTES = 5 * 1024 * 1024
    const val TARGET_PHOTO_AREA = 1920 * 1080 // Full HD area
  }
}
