/*
 * Sets the bottom spacing under each row of the profit and loss list. The last row gets its own
 * gap, and every other row gets spacing chosen by the summary adapter's view type: none after a
 * header, item spacing after an item and section spacing after a footer.
 */
package com.valvara.internal.insights.profitandloss

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

class ProfitAndLossDividerDecoration(private val itemSeperationHeight: Int, private val sectionSeperationHeight: Int, private val lastSeparationHeight: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        outRect.bottom = when {
            position == (parent.adapter?.itemCount ?: 0) - 1 -> lastSeparationHeight
            else -> (parent.adapter as? ProfitAndLossSummaryAdapter)?.let { adapter ->
                parent.layoutManager?.getPosition(view)?.let {
                    // View type ints are read as ViewType ordinals; a non-summary adapter or a
                    // missing position gives zero.
                    when (ProfitAndLossSummaryAdapter.ViewType.values()[adapter.getItemViewType(it)]) {
                        ProfitAndLossSummaryAdapter.ViewType.HEADER -> 0
                        ProfitAndLossSummaryAdapter.ViewType.ITEM -> itemSeperationHeight
                        ProfitAndLossSummaryAdapter.ViewType.FOOTER -> sectionSeperationHeight
                    }
                }
            } ?: 0
        }
    }
}
