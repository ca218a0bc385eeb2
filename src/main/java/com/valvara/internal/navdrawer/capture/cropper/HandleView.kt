/*
 * An image view for a corner handle, dragged relative to where the drag began. startMove records
 * the current centre, and each move puts the centre at that start plus delta, so delta is the
 * total since the start. compass is fixed at construction and defaults to NE.
 */
package com.valvara.internal.navdrawer.capture.cropper

import android.content.Context
import android.graphics.PointF
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.valvara.internal.logger.FreeAgentLogger
import org.koin.core.KoinComponent

/**
 * HandleView Class
 * Draws a corner handle around the perimeter of the region selector view.
 */
class HandleView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : AppCompatImageView(context, attrs, defStyleAttr), KoinComponent, FreeAgentLogger {

    constructor(compass: Compass, context: Context): this(context) {
        this.compass = compass
    }

    var compass: Compass = Compass.NE
        private set

    var moveStartPoint: PointF = PointF()

    fun startMove() {
        moveStartPoint.set(centrePosition)
    }

    fun move(delta: PointF) {
        setCentreXY(PointF(moveStartPoint.x + delta.x, moveStartPoint.y + delta.y))
    }

    fun containsPoint(point: PointF): Boolean {
        // The comparisons are strict, so a point exactly on the edge counts as outside.
        return point.x > x && point.x < x + width && point.y > y && point.y < y + height
    }
}
