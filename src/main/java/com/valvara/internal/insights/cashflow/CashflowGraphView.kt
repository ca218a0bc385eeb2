/*
 * Draws a monthly cashflow chart, with one group per entry holding a green bar for incoming and a
 * red bar for outgoing, under a Y axis of evenly spaced dashed grid lines. Setting graphData
 * builds the groups, labels and grid-line values, then asks for layout. onLayout turns those
 * values into pixel positions, and onDraw paints from the cached rects and labels. A tap selects
 * or clears a group and reports its entry to barClickListener. Two ValueAnimator interpolants, one
 * for the bar intro and one for the selection fade, are read on every draw.
 */
package com.valvara.internal.insights.cashflow

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Rect
import android.text.TextPaint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

import androidx.core.content.ContextCompat

import com.valvara.internal.insights.R

class CashflowGraphView : View {

    companion object {
        /**
         * Number of steps between grid lines, so a chart with data shows this many plus one lines,
         * counting the zero line.
         */
        const val NUM_Y_LABELS = 4
        /**
         * Unselected groups fade to 1 - 0.5, about half opacity, once the selection animation
         * ends.
         */
        const val MIN_BAR_FADE = 0.5f
    }

    /**
     * rect spans the group's full column in view coordinates, while the rects of its bars are
     * relative to rect.left.
     */
    data class Group(var rect: Rect, var bars: List<GraphBar>)

    data class GraphBar(var rect: Rect, var paint: Paint)

    data class GridLine(var yVal: Double, var yPos: Int, var paint: Paint)

    data class Label(var x: Int, var y: Int, var text: String)

    private val zeroAxisOffset: Int
    private val xAxisOffset: Int
    private val innerGroupMargin: Int
    private val yAxisLabelMargin: Int

    private val textPaint: TextPaint
    private val linePaint: Paint
    private val positivePaint: Paint
    private val negativePaint: Paint
    private val gridLinePaint: Paint
    private val groupBackgroundPaint: Paint
    private val labelLineHeight: Float

    /**
     * Index into groups and graphData.entries, or null when nothing is selected. The draw code
     * needs the previous index so it can animate a deselection.
     */
    private var selectedGroup: Int? = null
    private var previouslySelectedGroup: Int? = null
    private var maxYDataValue: Double = 0.0
    private var maxYAxisValue: Double = 0.0
    private var axisWidth: Float = 0f
    private var drawAreaHeight: Float = 0f
    private var labelYStep: Float = 0f
    private var groups: List<Group> = listOf()
    private var xLabels: List<Label> = listOf()
    private var yLabels: List<Label> = listOf()
    private var gridLines: List<GridLine> = listOf()
    private val barArea: Rect = Rect()
    private val tempTextBounds: Rect = Rect()

    /**
     * Runs from 0 to 1 during a selection change and drives bar alpha in drawBars.
     */
    private var selectionFadeInterpolant = 1f

    /**
     * Fraction of each bar's height that is drawn: 0 draws no height and 1 draws the full bar.
     */
    private var barScaleInterpolant = 1f

    /**
     * Replacing the data clears the selection and rebuilds every list, so groups, xLabels and
     * entries keep the same indices.
     */
    var graphData: CashflowGraphData? = null
        set(data) {
            field = data
            // Resetting previouslySelectedGroup right after means no group keeps the full-alpha
            // "just deselected" state from the old data.
            setSelectedGroup(null)
            previouslySelectedGroup = null
            maxYDataValue = graphData?.calcMaxValue()?.toDouble() ?: 0.0
            groups = data?.entries?.map {
                Group(
                    Rect(), listOf(
                        GraphBar(Rect(), positivePaint),
                        GraphBar(Rect(), negativePaint)
                    )
                )
            } ?: listOf()
            xLabels = data?.entries?.map { Label(0, 0, it.month) } ?: listOf()
            // Only values are set here. Pixel positions wait for onLayout, because they depend on
            // the view's size.
            if (data != null) {
                buildYAxis(data)
                requestLayout()
                invalidate()
            } else {
                maxYAxisValue = 0.0
                yLabels = listOf()
                gridLines = listOf()
                requestLayout()
                invalidate()
            }
        }

    var barClickListener: ((entry: CashflowGraphData.Entry?) -> Unit)? = null

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attributeSet: AttributeSet?) : this(context, attributeSet, 0)

    constructor(context: Context, attributeSet: AttributeSet?, styleAttr: Int) : super(
        context,
        attributeSet,
        styleAttr
    ) {
        zeroAxisOffset = context.resources.getDimensionPixelSize(
            R.dimen.cashflow_x_axis_bottom_margin
        )
        xAxisOffset = context.resources.getDimensionPixelSize(
            R.dimen.cashflow_x_axis_label_top_margin
        )
        innerGroupMargin = context.resources.getDimensionPixelSize(
            R.dimen.cashflow_bar_inner_margin
        )
        yAxisLabelMargin = context.resources.getDimensionPixelSize(
            R.dimen.cashflow_y_axis_label_margin
        )
        textPaint = TextPaint().apply {
            color = ContextCompat.getColor(context, R.color.text_light)
            textSize = context.resources.getDimensionPixelSize(
                R.dimen.text_medium
            ).toFloat()
            isAntiAlias = true
        }
        linePaint = Paint().apply {
            color = ContextCompat.getColor(context, R.color.text_light)
        }
        positivePaint = Paint().apply {
            color = ContextCompat.getColor(context, R.color.green_chart)
        }
        negativePaint = Paint().apply {
            color = ContextCompat.getColor(context, R.color.red_chart)
        }
        gridLinePaint = Paint().apply {
            color = ContextCompat.getColor(context, R.color.text_light)
            style = Paint.Style.STROKE
            pathEffect = DashPathEffect(floatArrayOf(10f, 20f), 0f)
        }
        groupBackgroundPaint = Paint().apply {
            color = ContextCompat.getColor(context, R.color.view_background)
        }
        val fontMetrics = textPaint.fontMetrics
        labelLineHeight = fontMetrics.bottom - fontMetrics.top + fontMetrics.leading
    }

    private fun buildYAxis(data: CashflowGraphData) {
        // With no positive data the step is 0, so maxYAxisValue is 0 and the later divisions by it
        // are skipped.
        val yAxisStep = if (maxYDataValue > 0) {
            CashflowGraphHelper.calcYAxisStep(maxYDataValue)
        } else {
            0.0
        }
        // For example, a step of 250 gives an axis top of 1000, with grid lines at 0, 250, 500,
        // 750 and 1000.
        maxYAxisValue = yAxisStep * NUM_Y_LABELS
        val numLabels = if (maxYDataValue > 0) {
            NUM_Y_LABELS + 1
        } else {
            1
        }
        // Index 0 is the zero line and uses the solid linePaint, while the rest are dashed.
        gridLines = (0 until numLabels).map { i ->
            GridLine(
                yVal = (i * yAxisStep),
                yPos = 0,
                paint = if (i == 0) linePaint else gridLinePaint
            )
        }
        // yLabels pairs with gridLines by index, which layoutYLabelsAndGridLines relies on.
        yLabels = gridLines.map {
            Label(
                x = 0,
                y = 0,
                text = it.yVal.toLong().formatAsLargeValueSuffixedCurrency(data.currencySymbol)
            )
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        graphData?.let { layoutGraph(it) }
    }

    private fun layoutGraph(data: CashflowGraphData) {
        //calculate space required for y labels
        drawAreaHeight = (height - (paddingTop + paddingBottom)).toFloat()
        // labelYStep only sets how far the bar area's top sits below the top padding.
        labelYStep = drawAreaHeight / NUM_Y_LABELS + 1
        // The widest Y label sets how far the bars start from the left edge.
        axisWidth = yLabels.map { textPaint.measureText(it.text) }.maxOrNull() ?: 0f
        barArea.left = (paddingLeft + axisWidth + (yAxisLabelMargin * 2)).toInt()
        barArea.right = width - paddingRight
        barArea.top = paddingTop + labelYStep.toInt()
        barArea.bottom = height - (paddingBottom + zeroAxisOffset)

        layoutBarGroups(data)
        layoutYLabelsAndGridLines()
        layoutXLabels()
    }

    private fun layoutBarGroups(data: CashflowGraphData) {
        // For example, a bar area 600 px wide with 6 entries gives groups 100 px wide. The bars
        // take the middle 50 px, starting 25 px in. With a 10 px inner margin each bar is 20 px
        // wide, so the bars sit at 25–45 and 55–75 px within the group.
        val groupWidth = barArea.width() / data.entries.size
        val barAreaWidth = groupWidth / 2
        val barGroupLeftMargin = (groupWidth - barAreaWidth) / 2
        val barWidth = (barAreaWidth - innerGroupMargin) / 2

        data.entries.forEachIndexed { i, entry ->
            val topPos = if (maxYAxisValue > 0) {
                entry.incoming.value.toDouble() / maxYAxisValue * barArea.height()
            } else {
                0.0
            }
            val bottomPos = if (maxYAxisValue > 0) {
                entry.outgoing.value.toDouble() / maxYAxisValue * barArea.height()
            } else {
                0.0
            }

            val group = groups[i]
            group.rect.left = barArea.left + (i * groupWidth)
            group.rect.right = group.rect.left + groupWidth
            // The group rect covers the whole view height, so it serves as both the tap target and
            // the highlighted background.
            group.rect.top = 0
            group.rect.bottom = height

            // Bar x values are relative to the group, because drawBars translates the canvas by
            // group.rect.left.
            group.bars[0].rect.left = barGroupLeftMargin
            group.bars[0].rect.right = group.bars[0].rect.left + barWidth
            group.bars[0].rect.top = (barArea.bottom - topPos).toInt()
            group.bars[0].rect.bottom = barArea.bottom

            group.bars[1].rect.left = barGroupLeftMargin + barWidth + innerGroupMargin
            group.bars[1].rect.right = group.bars[1].rect.left + barWidth
            group.bars[1].rect.top = (barArea.bottom - bottomPos).toInt()
            group.bars[1].rect.bottom = barArea.bottom
        }
    }

    private fun layoutYLabelsAndGridLines() {
        gridLines.forEachIndexed { i, gridLine ->
            gridLine.yPos = dataValueToYPos(gridLine.yVal).toInt()
            val label = yLabels[i]
            textPaint.getTextBounds(label.text, 0, label.text.length, tempTextBounds)
            label.x = paddingLeft + (barArea.left - (tempTextBounds.width() + yAxisLabelMargin))
            // Adding half the text height to the baseline centres the label roughly on its grid
            // line.
            label.y = gridLine.yPos + (tempTextBounds.height() / 2)
        }
    }

    private fun layoutXLabels() {
        xLabels.forEachIndexed { i, label ->
            val textWidth = textPaint.measureText(label.text)
            val groupRect = groups[i].rect
            label.x = groupRect.left + ((groupRect.width() - textWidth) / 2).toInt()
            // Every month label shares one baseline, one text line plus xAxisOffset below the top
            // padding.
            label.y = labelLineHeight.toInt() + paddingTop + xAxisOffset
        }
    }

    /**
     * Maps a value to a screen y, with 0 at barArea.bottom and maxYAxisValue at barArea.top. When
     * the axis max is 0, every value maps to the bottom.
     */
    private fun dataValueToYPos(dataValue: Double): Double {
        return barArea.bottom.toDouble() - (if (maxYAxisValue > 0) {
            dataValue / maxYAxisValue * (barArea.height())
        } else 0.0)
    }

    /**
     * The background goes first so the bars cover it, and grid lines go last so they draw over the
     * bars.
     */
    override fun onDraw(canvas: Canvas?) {
        //order is important for overlaying
        drawSelectedGroupBackground(canvas!!)
        drawYAxis(canvas)
        drawXAxisLabels(canvas)
        drawBars(canvas)
        drawGridLines(canvas)
    }

    private fun drawYAxis(canvas: Canvas) {
        yLabels.forEach { label ->
            canvas.drawText(
                label.text,
                label.x.toFloat(),
                label.y.toFloat(),
                textPaint
            )
        }

        // The vertical axis runs from the view top down to the padded draw-area height at the bar
        // area's left edge.
        canvas.drawLine(barArea.left.toFloat(), 0f, barArea.left.toFloat(), drawAreaHeight, linePaint)
    }

    private fun drawGridLines(canvas: Canvas) {
        gridLines.forEach { gridLine ->
            canvas.drawLine(
                barArea.left.toFloat(), gridLine.yPos.toFloat(),
                barArea.right.toFloat(), gridLine.yPos.toFloat(),
                gridLine.paint
            )
        }
    }

    private fun drawXAxisLabels(canvas: Canvas) {
        xLabels.forEach { label ->
            canvas.drawText(
                label.text,
                label.x.toFloat(),
                label.y.toFloat(),
                textPaint
            )
        }
    }

    private fun drawBars(canvas: Canvas) {
        groups.forEachIndexed { groupIndex, group ->
            canvas.save()
            canvas.translate(group.rect.left.toFloat(), 0f)
            group.bars.forEach { bar ->
                // Fade the opacity of all but the selected group.
                bar.paint.alpha = when {
                    previouslySelectedGroup == groupIndex -> {
                        255
                    }
                    selectedGroup != null && selectedGroup != groupIndex -> {
                        (255 * (1f - selectionFadeInterpolant * MIN_BAR_FADE)).toInt()
                    }
                    previouslySelectedGroup != null -> {
                        (255 * (selectionFadeInterpolant * MIN_BAR_FADE + MIN_BAR_FADE)).toInt()
                    }
                    else -> {
                        255
                    }
                }
                // The top moves down by the unscaled share of the height, so bars grow upward from
                // the baseline during the intro.
                canvas.drawRect(
                    bar.rect.left.toFloat(),
                    bar.rect.top + (bar.rect.height() * (1f - barScaleInterpolant)),
                    bar.rect.right.toFloat(),
                    bar.rect.bottom.toFloat(), bar.paint
                )
            }
            canvas.restore()
        }
    }

    private fun drawSelectedGroupBackground(canvas: Canvas) {
        // Fills the selected group's full-height column with the view background colour behind its
        // bars.
        selectedGroup?.let {
            canvas.drawRect(
                groups[it].rect.left.toFloat(), 0f,
                groups[it].rect.right.toFloat(), (height).toFloat(),
                groupBackgroundPaint
            )
        }
    }

    fun animateIntro(durationMs: Long) {
        // Set before the animator starts, so a draw that happens first shows no bar height rather
        // than full bars.
        barScaleInterpolant = 0f
        ValueAnimator.ofFloat(0f, 1f).apply {
            duration = durationMs
            addUpdateListener {
                barScaleInterpolant = it.animatedValue as Float
                invalidate()
            }
            start()
        }
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // Only ACTION_UP is treated as a click. Returning true claims the whole gesture so the up
        // event arrives.
        when (event!!.action) {
            MotionEvent.ACTION_UP -> {
                processClickEvent(event.x, event.y)
            }
            else -> super.onTouchEvent(event)
        }
        return true
    }

    private fun processClickEvent(x: Float, y: Float) {
        //first check to see if any bars selected
        if (selectedGroup != null) {
            setSelectedGroup(null)
        } else {
            // Groups do not overlap, so at most one rect contains the point.
            groups.forEachIndexed { i, group ->
                if (group.rect.contains(x.toInt(), y.toInt())) {
                    setSelectedGroup(i)
                }
            }
        }

        //notify the click listener if attached
        graphData?.let {
            // The listener gets the newly selected entry, or null after a clear or a tap that
            // misses every group.
            barClickListener?.invoke(if (selectedGroup != null) it.entries[selectedGroup!!] else null)
        }
    }

    private fun setSelectedGroup(value: Int?) {
        // Saving the old index first lets drawBars tell a fade-in from a fade-out.
        previouslySelectedGroup = selectedGroup
        // Choosing the already selected index toggles it off. An index outside the entries also
        // gives null.
        selectedGroup = if (value == previouslySelectedGroup
            || value == null
            || value < 0
            || value >= (graphData?.entries?.size ?: 0)
        ) {
            null
        } else {
            value
        }
        showSelection()
    }

    private fun showSelection() {
        // Each change restarts the fade from 0. The 500 ms animator invalidates on every frame.
        selectionFadeInterpolant = 0f
        ValueAnimator.ofFloat(0f, 1f).apply {
            duration = 500
            addUpdateListener {
                selectionFadeInterpolant = it.animatedValue as Float
                invalidate()
            }
            start()
        }
    }

}
