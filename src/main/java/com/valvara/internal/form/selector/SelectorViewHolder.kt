/*
 * Fills one row of a paged selector list according to the row's kind: selectable items get a
 * background, text and click callback, headers get a plain label, and continuation rows ask the
 * listener for more items. The listener is optional, so without it rows still render but clicks
 * and paging requests are dropped.
 */
package com.valvara.internal.form.selector

import android.view.View
import android.widget.CheckedTextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.valvara.internal.extension.FADateFormatter
import com.valvara.internal.form.toFieldString
import com.valvara.internal.libcommonui.BindableViewHolder
import com.valvara.internal.libform.R
import com.valvara.internal.model.common.SelectorItem

open class SelectorViewHolder<T> (
    itemView: View,
    val listener: SelectorAdapter.Listener<T>?,
    val dateFormatter: FADateFormatter
) : BindableViewHolder<SelectorItem<T>>(itemView) {

    /**
     * Subtypes other than the three handled ones fall through and leave the recycled row showing
     * whatever it was last bound to.
     */
    override fun bind(item: SelectorItem<T>) {
        when(item) {
            is SelectorItem.Item<T> -> populateItemView(item)
            is SelectorItem.Header<T> -> populateHeaderView(item)
            is SelectorItem.Continuation<T> -> populateContinuation(item)
            else -> {
            }
        }
    }

    protected open fun populateItemView(item: SelectorItem.Item<T>) {
        with(itemView) {
            val checkedTextView = findViewById<CheckedTextView>(R.id.selector_item)
            // Selection styling here reads the row view's own selected state, while the check mark
            // further down uses the item's flag.
            checkedTextView.isSelected = isSelected
            checkedTextView.background = if (isSelected) {
                ContextCompat.getDrawable(
                    context,
                    R.drawable.form_selector_selected_bg
                )
            } else {
                ContextCompat.getDrawable(
                    context,
                    R.drawable.form_selector_bg
                )
            }
            // Recomputes the row's drawable state after the selection and background change.
            refreshDrawableState()
            checkedTextView.text = item.value.toFieldString(resources, dateFormatter)
            isClickable = true
            setOnClickListener {
                listener?.itemSelected(item.value)
            }
            (this as CheckedTextView).isChecked = item.isSelected
        }
    }

    protected fun populateHeaderView(header: SelectorItem.Header<T>) {
        with(itemView) {
            (findViewById<AppCompatTextView>(R.id.selector_header)).text =
                header.label.toString(context)
            isClickable = false
        }
    }

    /**
     * Runs on every bind, so each time this row is bound again the listener is asked again with
     * the same nextIndex.
     */
    protected fun populateContinuation(item: SelectorItem.Continuation<T>) {
        // Reaching the continuation row requests the next page
        listener?.getMoreItems(item.nextIndex)
        itemView.isClickable = false
    }
}
