/*
 * Paints solid dividers itemSeperationHeight tall between RecyclerView rows, inset by the parent's
 * horizontal padding plus inset on both sides. getItemOffsets reserves a gap below each row, and
 * above position 0 when drawTopDivider is set. onDraw fills those gaps with rectangles in
 * linePaint. The last row's bottom gap is bottomPadding unless a bottom divider needs more room.
 */
package com.valvara.internal.libcommonui

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.annotation.ColorInt
import androidx.recyclerview.widget.RecyclerView
import com.valvara.internal.logger.FreeAgentLogger

class OverviewListDividerItemDecoration(
    private val itemSeperationHeight: Int,
    private val bottomPadding: Int,
    private val inset: Int,
    @ColorInt private val lineColour: Int,
    private val drawTopDivider: Boolean = false,
    private val drawBottomDivider: Boolean = false,
) : RecyclerView.ItemDecoration(),
    FreeAgentLogger {
    private val linePaint = Paint().apply {
        color = lineColour
    }

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State,
    ) {
        val myPosition = parent.getChildAdapterPosition(view)
        val itemCount = (parent.adapter?.itemCount ?: 0)

        // Only adapter position 0 gets top space, and only when drawTopDivider is set, which
        // leaves room for onDraw's top line.
        outRect.top = when {
            myPosition == 0 && drawTopDivider -> itemSeperationHeight
            else -> 0
        }

        outRect.bottom = when {
            myPosition == itemCount - 1 -> when {
                // For the last row the gap stays bottomPadding unless a bottom divider is drawn
                // and would not fit; e.g. bottomPadding 4 and height 8 with drawBottomDivider
                // gives 8, while bottomPadding 16 gives 16.
                bottomPadding >= itemSeperationHeight || !drawBottomDivider -> bottomPadding
                else -> itemSeperationHeight
            }
            else -> itemSeperationHeight
        }
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val lineLeft = parent.paddingStart + inset
        val lineRight = parent.width - parent.paddingEnd - inset

        for (i in 0..parent.childCount - 1) {
            val child = parent.getChildAt(i)
            val itemPos = parent.getChildAdapterPosition(child)
            val itemCount = (parent.adapter?.itemCount ?: 0)
            val layoutParams = child.layoutParams as RecyclerView.LayoutParams

            when {
                i == 0 && drawTopDivider -> {
                    // The line sits just above the child's top margin, inside the space
                    // getItemOffsets reserved.
                    val lineTop = child.top - (layoutParams.topMargin + itemSeperationHeight)
                    c.drawRect(
                        lineLeft.toFloat(),
                        lineTop.toFloat(),
                        lineRight.toFloat(),
                        (lineTop + itemSeperationHeight).toFloat(),
                        linePaint
                    )
                }
            }

            // The last item only gets a divider below it when drawBottomDivider is set
            when {
                // With 5 items and drawBottomDivider false, positions 0 to 3 get a line below
                // them; setting it adds position 4.
                itemPos < itemCount - (if (!drawBottomDivider) 1 else 0) -> {
                    val lineTop = child.bottom + layoutParams.bottomMargin
                    c.drawRect(
                        lineLeft.toFloat(),
                        lineTop.toFloat(),
                        lineRight.toFloat(),
                        (lineTop + itemSeperationHeight).toFloat(),
                        linePaint
                    )
                }
            }
        }
    }
}
