package com.valvara.internal.extension

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import androidx.core.graphics.drawable.DrawableCompat

internal fun Drawable.toScaledTintedBitmap(size: Int, tint: Int): Bitmap {
    val drawable = DrawableCompat.wrap(this)
    drawable.setTint(tint)
    // The drawable is drawn at its intrinsic size into a new bitmap; scaling then fits it into
    // size x size keeping aspect ratio.
    val drawableBitmap = Bitmap.createBitmap(
        drawable.intrinsicWidth,
        drawable.intrinsicHeight,
        Bitmap.Config.ARGB_8888
    )
    val oldBounds = drawable.copyBounds()
    drawable.setBounds(0, 0, drawableBitmap.width, drawableBitmap.height)
    drawable.draw(Canvas(drawableBitmap))
    drawable.bounds = oldBounds
    val scaledDrawableBitmap = drawableBitmap.scaleBitmap(size, size)
    drawableBitmap.recycle()
    return scaledDrawableBitmap
}
