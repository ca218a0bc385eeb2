package com.valvara.internal.extension

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.graphics.drawable.toBitmap

internal fun Drawable.toScaledTintedBitmap(size: Int, tint: Int): Bitmap {
    val drawable = DrawableCompat.wrap(this)
    drawable.setTint(tint)
    // toBitmap uses the drawable's intrinsic size; scaling then fits it into size x size keeping
    // aspect ratio.
    val drawableBitmap = drawable.toBitmap()
    val scaledDrawableBitmap = drawableBitmap.scaleBitmap(size, size)
    drawableBitmap.recycle()
    return scaledDrawableBitmap
}
