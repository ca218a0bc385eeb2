/*
 * Resizes the selection region with a pinch. Each onScale call turns the change in finger span
 * into x and y offsets. Each handle then moves from its current centre by that amount times its
 * compass's scale signs. The result is clamped into that corner's quadrant around the region's
 * geometric centre, kept a margin away from it, so corners cannot cross. Changes accumulate call
 * by call rather than from a fixed start point.
 */
package com.valvara.internal.navdrawer.capture.cropper

import android.graphics.PointF
import android.graphics.RectF
import android.view.ScaleGestureDetector

import com.valvara.internal.navdrawer.R

internal class ScaleDetector(val view: RegionSelectorView) :
    ScaleGestureDetector.SimpleOnScaleGestureListener() {

    /**
     * Returning true lets the detector go on to deliver onScale calls for this gesture.
     */
    override fun onScaleBegin(detector: ScaleGestureDetector?): Boolean {
        return true
    }


    override fun onScale(detector: ScaleGestureDetector?): Boolean {

        if (detector != null) {
            // Previous minus current: spreading from a span of 200 to 240 gives -40, which is then
            // multiplied by each compass's xScaleSign.
            val deltaX = detector.previousSpanX - detector.currentSpanX
            val deltaY = detector.previousSpanY - detector.currentSpanY

            // Calculate how much each handle will move.

            val centre = view.geometricCentre()

            // Distance in pixels that every corner must stay from the centre.
            val margin =
                view.resources.getDimensionPixelOffset(R.dimen.scale_inner_margin).toFloat()

            // Mapping the handles map yields a list in its iteration order, which is read by index
            // as NW, NE, SE, SW below.
            val handles = view.handles
                .map { (compass, handleView) ->
                    val x = handleView.centreX + compass.xScaleSign * deltaX
                    val y = handleView.centreY + compass.yScaleSign * deltaY
                    val point = PointF(x, y)

                    when (compass) {
                        // Example: with the centre at (300,400) and a margin of 20, NW is held to
                        // x 0..280 and y 0..380; the other cases mirror this on their sides.
                        Compass.NW -> point.coerce(
                            RectF(
                                0f,
                                0f,
                                centre.x - margin,
                                centre.y - margin
                            )
                        )
                        Compass.NE -> point.coerce(
                            RectF(
                                centre.x + margin,
                                0f,
                                view.width.toFloat(),
                                centre.y - margin
                            )
                        )
                        Compass.SE -> point.coerce(
                            RectF(
                                centre.x + margin,
                                centre.y + margin,
                                view.width.toFloat(),
                                view.height.toFloat()
                            )
                        )
                        Compass.SW -> point.coerce(
                            RectF(
                                0f,
                                centre.y + margin,
                                centre.x - margin,
                                view.height.toFloat()
                            )
                        )
                    }
                }

            // Positions are written only after all four are computed, so every clamp uses the
            // centre from before this step.
            with(view.handles) {
                get(Compass.NW)?.setCentreXY(handles[0])
                get(Compass.NE)?.setCentreXY(handles[1])
                get(Compass.SE)?.setCentreXY(handles[2])
                get(Compass.SW)?.setCentreXY(handles[3])
            }
        }

        return true
    }

    /**
     * Changes the receiver in place and returns it, so the mapped point itself is clamped.
     */
    private fun PointF.coerce(bounds: RectF): PointF {
        x = x.coerceIn(bounds.left, bounds.right)
        y = y.coerceIn(bounds.top, bounds.bottom)
        return this
    }

    /**
     * Nothing is reset at the end of a pinch, since each step already applied its change.
     */
    override fun onScaleEnd(detector: ScaleGestureDetector?) {}
}
