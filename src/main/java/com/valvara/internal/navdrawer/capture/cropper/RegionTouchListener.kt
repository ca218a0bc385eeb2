/*
 * Turns touches on a RegionSelectorView into moves of its corner handles. A down event records the
 * touch point and chooses a mode: one handle if the touch hits one, otherwise the whole region if
 * the touch is inside it. Later move events place handles at their moveStartPoint plus the
 * distance travelled since that down point, so the startMove calls made on down set the baseline.
 * Every event is passed to the scale detector first, and also to the gesture detector on API 29
 * and above. The view is invalidated after every event, and up or cancel resets the mode and calls
 * touchActionFinished.
 */
package com.valvara.internal.navdrawer.capture.cropper

import android.graphics.Path
import android.graphics.PointF
import android.graphics.RectF
import android.os.Build
import android.view.MotionEvent
import android.view.View

internal class RegionTouchListener(val view: RegionSelectorView) : View.OnTouchListener {

    /**
     * Position of the last down event; every move delta is measured from here, not from the
     * previous move event.
     */
    val downPoint = PointF()
    /**
     * NONE makes move events do nothing until a later down lands on a handle or inside the region.
     */
    var moveType = RegionSelectorView.MoveType.NONE

    override fun onTouch(v: View, event: MotionEvent): Boolean {

        if (Build.VERSION.SDK_INT >= 29)
            view.gestureDetector.onTouchEvent(event)

        view.scaleDetector.onTouchEvent(event)

        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                downPoint.x = event.x
                downPoint.y = event.y
                // See if a handle has been selected.
                var handle = view.handleContainingTouchPoint(downPoint)
                // A handle hit is checked before the region test, so pressing a corner that lies
                // inside the region resizes rather than drags.
                when {
                    handle != null -> {
                        moveType = RegionSelectorView.MoveType.SINGLE_HANDLE
                        view.activeHandle = handle
                        handle.startMove()
                    }
                    // See if the touch point is inside the region.
                    view.isPointInsideRegion(downPoint) -> {
                        moveType = RegionSelectorView.MoveType.ALL_HANDLES
                        // Every handle records its start, so the whole shape shifts by one common
                        // delta.
                        for (h in view.handles.values)
                            h.startMove()
                    }
                    else -> {
                    }
                }
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                moveType = RegionSelectorView.MoveType.NONE
                view.touchActionFinished()
            }

            MotionEvent.ACTION_MOVE -> {
                // Example: down at (100,100) and move at (130,90) give delta (30,-10), which is
                // added to each start point rather than to the current position.
                val delta = PointF(event.x - downPoint.x, event.y - downPoint.y)

                when (moveType) {
                    RegionSelectorView.MoveType.SINGLE_HANDLE -> {
                        val handle = view.activeHandle
                        if (handle != null) {
                            moveHandle(handle, delta)
                            view.drawMag()
                        }
                    }

                    RegionSelectorView.MoveType.ALL_HANDLES -> moveRegion(delta)

                    else -> {
                    }
                }
            }
        }

        view.invalidate()
        return true
    }

    /**
     * Each coordinate is clamped to the view; a start x of 20 with delta -50 gives -30, which
     * becomes 0.
     */
    private fun calcNewPosition(handle: HandleView, delta: PointF, view: RegionSelectorView): PointF {
        return PointF(
            (handle.moveStartPoint.x + delta.x).coerceIn(0f, view.width.toFloat()),
            (handle.moveStartPoint.y + delta.y).coerceIn(0f, view.height.toFloat())
        )
    }

    /**
     * When isValidShape rejects the point, the handle stays where it was and null is returned;
     * otherwise the handle is moved and the point is returned.
     */
    private fun moveHandle(handle: HandleView, delta: PointF): PointF? {
        val newPoint = calcNewPosition(handle, delta, view)
        return if (!view.isValidShape(handle.compass, newPoint)) null
        else newPoint.also { handle.setCentreXY(it) }
    }

    private fun moveRegion(delta: PointF) {

        // The indexed assignment below treats these points as NW, NE, SE, SW, following the
        // iteration order of handles.
        val points = view.handles.values.asSequence()
            .map { h -> h.moveStartPoint }
            .map { p -> PointF(p.x, p.y).apply { offset(delta.x, delta.y) } }
            .toList()

        // Create a path from the new positions of the handles
        val p = Path()
        p.moveTo(points.first().x, points.first().y)
        // With four points this traces from the first point through the other three, so the bounds
        // cover every corner.
        points.takeLast(3).map { p.lineTo(it.x, it.y) }

        // Get the bounds of the new path
        val bounds = RectF()
        p.computeBounds(bounds, false)

        // Only move the region if the view contains the new path
        if (view.rect.contains(bounds)) {
            // If any corner would fall outside view.rect, nothing is moved and the handles keep
            // their last accepted positions.
            view.handles[Compass.NW]?.setCentreXY(points[0])
            view.handles[Compass.NE]?.setCentreXY(points[1])
            view.handles[Compass.SE]?.setCentreXY(points[2])
            view.handles[Compass.SW]?.setCentreXY(points[3])
        }
    }
}
