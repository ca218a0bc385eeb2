/*
 * Scales a bitmap to fit within a target width and height, keeping its aspect ratio.
 */
package com.valvara.internal.extension

import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.RectF

internal fun Bitmap.scaleBitmap(newWidth: Int, newHeight: Int): Bitmap {
    val matrix = Matrix()
    // CENTER uses one scale factor for both axes, so a 100x50 source fitted into 40x40 becomes
    // 40x20.
    matrix.setRectToRect(RectF(0f, 0f, width.toFloat(), height.toFloat()), RectF(0f, 0f, newWidth.toFloat(), newHeight.toFloat()), Matrix.ScaleToFit.CENTER)
    return Bitmap.createBitmap(this, 0, 0, width, height, matrix, true)
}
