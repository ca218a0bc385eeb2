/*
 * Adapter that draws selector items, headers and a continuation row, each with its own layout, and
 * marks at most one item as selected. Setting currentItem clears and refreshes every selected row,
 * then marks the first item whose value equals the new one. submitList marks that item again in a
 * new list, so the selection survives a list change.
 */
package com.valvara.internal.form.selector

import android.view.LayoutInflater
import android.view.ViewGroup

import com.valvara.internal.extension.FADateFormatter
import com.valvara.internal.libcommonui.DiffListAdapter
import com.valvara.internal.libform.R
import com.valvara.internal.model.common.SelectorItem

import org.koin.core.inject

open class SelectorAdapter<T>(val listener: Listener<T>) :
    DiffListAdapter<SelectorItem<T>, SelectorViewHolder<T>>() {

    /**
     * Index of the marked row, -1 when no item matches currentItem.
     */
    private var selectedPosition = -1

    protected val dateFormatter: FADateFormatter by inject()

    var currentItem: T? = null
        set(value) {

            // Clear the previous selection
            repeat(itemCount) { index ->
                (getItemAt(index) as? SelectorItem.Item)?.let { item ->
                    if (item.isSelected) {
                        item.isSelected = false
                        notifyItemChanged(index)
                    }
                }
            }

            field = value

            // This lookup compares against currentItem, so it must run after the field is
            // assigned, or it would find the old selection.
            val item =
                indexOfItem { currentItem == (it as? SelectorItem.Item)?.value }.also {
                    selectedPosition = it
                }

            if (item >= 0) {
                (getItemAt(item) as? SelectorItem.Item)?.isSelected = true
                notifyItemChanged(item)
            }
        }

    override fun isDataItem(item: SelectorItem<T>): Boolean {
        // Continuation rows are not counted as data items.
        return item !is SelectorItem.Continuation
    }

    /**
     * The layout resource id serves as the view type, so onCreateViewHolder can inflate viewType
     * directly.
     */
    override fun getItemViewType(position: Int): Int {
        val item = getItemAt(position)
        return when (item) {
            is SelectorItem.Item -> R.layout.item_selector_item
            is SelectorItem.Header -> R.layout.item_selector_header
            is SelectorItem.Continuation -> R.layout.more_items
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SelectorViewHolder<T> {
        return SelectorViewHolder(
                LayoutInflater.from(parent.context).inflate(viewType, parent, false), listener,
                dateFormatter
        )
    }

    override fun submitList(list: List<SelectorItem<T>>) {
        super.submitList(list) {
            // Here the flag is set without notifyItemChanged, and nothing is cleared when no item
            // matches.
            currentItem?.let {
                selectedPosition =
                    indexOfItem { selectorItem -> it == (selectorItem as? SelectorItem.Item)?.value }
                if (selectedPosition >= 0) {
                    (getItemAt(selectedPosition) as? SelectorItem.Item)?.isSelected = true
                }
            }
        }
    }

    interface Listener<T> {

        fun getMoreItems(nextIndex: Int)

        fun itemSelected(item: T?)
    }
}
