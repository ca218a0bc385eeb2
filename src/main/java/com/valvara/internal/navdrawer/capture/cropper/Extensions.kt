/*
 * Geometry helpers for views in parent coordinates. They read position, bounds and centre, move a
 * view by its top-left corner or its centre, and ignore a null point. A Float sum over iterables
 * is included too.
 */
package com.valvara.internal.navdrawer.capture.cropper

import android.graphics.PointF
import android.graphics.RectF
import android.view.View

val View.centrePosition: PointF
    get() = PointF(centreX, centreY)

val View.position: PointF
    get() = PointF(x, y)

val View.rect: RectF
    get() = RectF(x, y, x + width, y + height)

fun View.setCentreXY(point: PointF?) {
    point?.let {
        // width/2 is integer division, so an odd width of 101 shifts the view by 50.
        x = it.x - width/2
        y = it.y - height/2
    }
}

fun View.setXY(point: PointF?) {
    point?.let {
        x = it.x
        y = it.y
    }
}

val View.centreX: Float
    get() = x + width/2

val View.centreY: Float
    get() = y + height/2

inline fun <T> Iterable<T>.sumBy(selector: (T) -> Float): Float {
    var sum = 0F
    for (element in this) {
        sum += selector(element)
    }
    return sum
}
