/*
 * Shows the overview screen as a list of cards, one card per OverviewItem. Each card is built from
 * the item's sections: the first section becomes the title row, and the remaining sections become
 * subsection rows, all made by the addSection extension. Taps on any row go to the Listener given
 * to the constructor. onBindViewHolder hides the top spacer on every card except the first, then
 * hands off to the base adapter's binding.
 */
package com.valvara.internal.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import com.valvara.internal.libcommonui.BindableViewHolder
import com.valvara.internal.libcommonui.DiffListAdapter
import com.valvara.internal.libcommonui.R
import com.valvara.internal.logger.FreeAgentLogger
import com.valvara.internal.model.OverviewItem
import com.valvara.internal.util.BuildWrapper

import org.koin.core.inject

internal class OverviewAdapter(private val listener: Listener) :
    DiffListAdapter<OverviewItem, OverviewAdapter.OverviewItemHolder>(), FreeAgentLogger {

    private val buildWrapper: BuildWrapper by inject()

    interface Listener {
        // The url stays null unless addSection passes one: the externalUrl for EXTERNAL_LINK
        // sections, and the bankUrl for every other clickable type.
        fun onClicked(type: OverviewItem.Type, url: String? = null)
    }

    /**
     * Returns true for every item, so the base adapter's data-item check never singles out any
     * OverviewItem.
     */
    override fun isDataItem(item: OverviewItem): Boolean {
        return true
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OverviewItemHolder {
        val inflater = parent.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        return OverviewItemHolder(
            inflater.inflate(
                R.layout.item_overview_card,
                parent,
                false
            )
        )
    }

    override fun onBindViewHolder(holder: OverviewItemHolder, position: Int) {
        // Only the card at position 0 keeps its top spacer, so the list gets one leading gap
        // instead of a gap above every card.
        if (position > 0) { // Is not first view
            holder.itemView.findViewById<View>(R.id.view_top_spacing).visibility = View.GONE
        }
        super.onBindViewHolder(holder, position)
    }

    inner class OverviewItemHolder(itemView: View) : BindableViewHolder<OverviewItem>(itemView) {

        override fun bind(item: OverviewItem) {
            // first() throws on an empty list, so every item must have at least one section.
            val titleSection = item.sections.first()
            with(itemView) {
                // Holders are recycled, so rows from the previous item must be cleared, or they
                // would pile up on each bind.
                findViewById<LinearLayout>(R.id.title_container).removeAllViews()
                findViewById<LinearLayout>(R.id.title_container).addSection(
                    titleSection,
                    listener,
                    true
                )

                when (titleSection.type) {
                    // Tax timeline and timeslips cards show only their title row, and their
                    // subsection container is hidden.
                    OverviewItem.Type.TAX_TIMELINE, OverviewItem.Type.TIMESLIPS -> {
                        findViewById<LinearLayout>(R.id.subsections_container).visibility =
                            View.GONE
                    }
                    else -> {
                        findViewById<LinearLayout>(R.id.subsections_container).visibility =
                            View.VISIBLE
                        findViewById<LinearLayout>(R.id.subsections_container).removeAllViews()
                        // drop(1) skips the title section: an item with 4 sections gives 1 title
                        // row plus 3 subsection rows.
                        item.sections.drop(1).forEach {
                            findViewById<LinearLayout>(R.id.subsections_container).addSection(
                                it,
                                listener,
                                false
                            )
                        }
                    }
                }
            }
        }
    }
}
