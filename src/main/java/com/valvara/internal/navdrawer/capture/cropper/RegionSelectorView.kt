/*
 * Lets the user adjust a four-cornered crop region: four draggable handle children are kept in a
 * compass-sorted map, and straight lines between their centres are drawn over them on every
 * dispatch. Touch, scale and long-press handling is delegated to helper listeners that call back
 * into public methods such as isValidShape, handleContainingTouchPoint, onLongPress and
 * touchActionFinished. On Q and later, edge strips beside each handle are excluded from system
 * gestures and recalculated on layout and draw. A magnifier shows the handle being dragged, offset
 * sideways toward the region's interior.
 */
package com.valvara.internal.navdrawer.capture.cropper

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Region
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.ScaleGestureDetector
import android.widget.FrameLayout
import android.widget.Magnifier
import androidx.core.content.ContextCompat
import com.valvara.internal.logger.FreeAgentLogger
import com.valvara.internal.navdrawer.R
import com.valvara.internal.navdrawer.capture.cropper.Compass.NE
import com.valvara.internal.navdrawer.capture.cropper.Compass.NW
import com.valvara.internal.navdrawer.capture.cropper.Compass.SE
import com.valvara.internal.navdrawer.capture.cropper.Compass.SW
import com.valvara.internal.util.BuildWrapper
import java.util.SortedMap
import kotlin.LazyThreadSafetyMode
import org.koin.core.KoinComponent
import org.koin.core.get

class RegionSelectorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr), KoinComponent, FreeAgentLogger {

    /**
     * Lazy with no synchronisation, so it must only be read from the UI thread.
     */
    private val buildWrapper: BuildWrapper by lazy(LazyThreadSafetyMode.NONE) {
        get()
    }

    /**
     * Iteration order follows the Compass keys' natural order; isValidShape and handlesPath both
     * rely on that order being NW, NE, SE, SW.
     */
    val handles: SortedMap<Compass, HandleView>
    val scaleDetector: ScaleGestureDetector
    val gestureDetector: GestureDetector

    private val handleRadius: Float
    private val magYOffset: Float

    /**
     * Null below Q, so every use is also guarded by isAtLeastQ.
     */
    private var magnifier: Magnifier?
    private var magXOffset = 0.toFloat()
    /**
     * Set only by a long press, unlike activeHandle; the magnifier follows this handle until
     * touchActionFinished clears it.
     */
    private var magHandle: HandleView? = null
    var activeHandle: HandleView? = null

    private lateinit var linePaint: Paint
    private val path = Path()

    /**
     * Widths of the system gesture insets on the left and right edges, read when attached to a
     * window; zero until then, which gives empty exclusion strips.
     */
    private var minExclusionWidth = 0
    private var maxExclusionWidth = 0

    init {
        setOnTouchListener(RegionTouchListener(this))
        magYOffset = resources.getDimensionPixelOffset(R.dimen.magnifier_vertical_offset).toFloat()
        handleRadius = resources.getDimensionPixelSize(R.dimen.handle_size) / 2f

        // Width and height are still zero during construction, so every handle starts at the
        // origin until setHandleCoordinates places it.
        handles = sortedMapOf(
            NW to createHandleView(NW, 0, 0),
            NE to createHandleView(NE, width, 0),
            SE to createHandleView(SE, width, height),
            SW to createHandleView(SW, 0, height),
        )

        scaleDetector = ScaleGestureDetector(context, ScaleDetector(this))
        gestureDetector = GestureDetector(context, LongPressListener(this)).apply {
            setIsLongpressEnabled(true)
        }

        magnifier = if (buildWrapper.isAtLeastQ()) {
            Magnifier.Builder(this)
                .setClippingEnabled(false)
                .setInitialZoom(1.3f)
                .setSize(
                    resources.getDimensionPixelSize(R.dimen.magnifier_width),
                    resources.getDimensionPixelSize(R.dimen.magnifier_height),
                )
                .setElevation(
                    resources.getDimensionPixelSize(R.dimen.magnifier_elevation).toFloat(),
                )
                .setCornerRadius(
                    resources.getDimensionPixelSize(R.dimen.magnifier_radius).toFloat(),
                ).build()
        } else {
            null
        }
        initPaint()
    }

    /**
     * Centres in compass order, not in insertion order.
     */
    val sortedHandlePositions: List<PointF> get() =
        handles.values.map {
            it.centrePosition
        }

    fun setHandleCoordinates(coordinates: Map<Compass, PointF>) {
        // Any map without exactly four entries is ignored entirely; keys with no matching handle
        // are skipped.
        if (coordinates.size == 4) {
            coordinates.forEach { entry ->
                handles[entry.key]?.setCentreXY(entry.value)
            }
            invalidate()
        }
    }

    override fun dispatchDraw(canvas: Canvas?) {
        // Children are drawn first, so the outline is painted on top of the handle images.
        super.dispatchDraw(canvas)
        // Rebuilt on every draw because the handles move as they are dragged.
        if (buildWrapper.isAtLeastQ()) {
            setSystemGestureExclusionRects(handleRects())
        }
        canvas?.drawPath(handlesPath(), linePaint)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        if (buildWrapper.isAtLeastQ()) {
            setSystemGestureExclusionRects(handleRects())
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (buildWrapper.isAtLeastQ()) {
            rootWindowInsets.apply {
                minExclusionWidth = systemGestureInsets.left
                maxExclusionWidth = systemGestureInsets.right
            }
        }
    }

    fun drawMag() {
        if (buildWrapper.isAtLeastQ()) {
            magHandle?.let {
                when (it.compass) {
                    // East handles put the magnifier to their left and west handles to their
                    // right, so it stays over the region rather than past the screen edge.
                    NE, SE -> magXOffset =
                        -resources.getDimension(R.dimen.magnifier_horizontal_offset)
                    NW, SW -> magXOffset = resources.getDimension(R.dimen.magnifier_horizontal_offset)
                }
                magnifier?.show(
                    it.centreX,
                    it.centreY,
                    it.centreX + magXOffset,
                    it.centreY + magYOffset,
                )
            }
        }
    }

    // Each handle has to stay in its own quadrant around the centre of all handles.
    fun isValidShape(newCompass: Compass, newPosition: PointF): Boolean {
        val points = handles.map { (key, value) ->
            if (key == newCompass) {
                newPosition
            } else {
                value.centrePosition
            }
        }
        val centre = geometricCentre(points)
        return points[0].x < centre.x && points[0].y < centre.y &&
                points[1].x > centre.x && points[1].y < centre.y &&
                points[2].x > centre.x && points[2].y > centre.y &&
                points[3].x < centre.x && points[3].y > centre.y
    }

    /**
     * If handles overlap, the first in compass order wins.
     */
    fun handleContainingTouchPoint(point: PointF) =
        handles.values.firstOrNull {
            it.containsPoint(point)
        }

    fun geometricCentre(): PointF = geometricCentre(handles.values.map { it.centrePosition })

    fun isPointInsideRegion(point: PointF): Boolean {
        // Region.setPath needs a clip region, so the path's bounds are rounded outward to whole
        // pixels to clip nothing off.
        val path = handlesPath()
        val bounds = RectF().apply {
            path.computeBounds(this, false)
        }
        val region = Region().apply {
            val rect = Rect()
            bounds.roundOut(rect)
            set(rect)
        }
        val pathRegion = Region().apply {
            setPath(path, region)
        }
        // Coordinates are truncated to whole pixels before the test.
        return pathRegion.contains(point.x.toInt(), point.y.toInt())
    }

    fun onLongPress() {
        // Does nothing unless a handle is already being touched.
        activeHandle?.let {
            magHandle = it
            drawMag()
        }
    }

    fun touchActionFinished() {
        magHandle = null
        activeHandle = null
        dismissMag()
    }

    enum class MoveType {
        SINGLE_HANDLE,
        ALL_HANDLES,
        NONE,
    }

    private fun initPaint() {
        linePaint = Paint().apply {
            style = Paint.Style.STROKE
            color = ContextCompat.getColor(context, R.color.white)
            strokeWidth = +2f
            isAntiAlias = true
        }
    }

    /**
     * The handle is added as a child right away, and x and y set its top-left corner, not its
     * centre.
     */
    private fun createHandleView(
        compass: Compass,
        x: Int,
        y: Int,
    ): HandleView {
        return HandleView(compass, context).apply {
            layoutParams = LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT,
            )
            with(resources.getDimensionPixelSize(R.dimen.handle_padding)) {
                setPadding(this, this, this, this)
            }
            setImageResource(R.drawable.circle)
            this.x = x.toFloat()
            this.y = y.toFloat()
            this@RegionSelectorView.addView(this)
        }
    }

    // Areas along the screen edges where system back gestures are disabled so handles can be dragged.
    private fun handleRects(): List<Rect> =
        handles.values.map {
            when (it.compass) {
                // Each strip runs along the handle's full vertical extent, at the left edge for
                // west handles and the right edge for east handles.
                NW, SW -> Rect(
                    0,
                    it.y.toInt(),
                    minExclusionWidth,
                    it.y.toInt() + it.height,
                )
                NE, SE -> Rect(
                    width - maxExclusionWidth,
                    it.y.toInt(),
                    width,
                    it.y.toInt() + it.height,
                )
            }
        }

    /**
     * Always divides by four, so it is meant for exactly the four handle centres.
     */
    private fun geometricCentre(points: List<PointF>): PointF =
        PointF(points.fold(0f) { sum, point -> sum + point.x } / 4f, points.fold(0f) { sum, point -> sum + point.y }
            / 4f)

    private fun dismissMag() {
        if (buildWrapper.isAtLeastQ()) {
            magnifier?.dismiss()
        }
    }

    /**
     * Reuses one Path instance and returns it, so each call overwrites the path returned by the
     * previous one.
     */
    private fun handlesPath(): Path {
        path.apply {
            rewind()
            // NW must come first: it starts the contour with moveTo, and close() then joins SW
            // back to it.
            handles.forEach { (key, value) ->
                if (key != NW) {
                    lineTo(value.centreX, value.centreY)
                } else {
                    moveTo(value.centreX, value.centreY)
                }
            }
            close()
        }
        return path
    }
}
