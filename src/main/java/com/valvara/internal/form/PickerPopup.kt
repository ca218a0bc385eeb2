/*
 * Shows a list of choices in a dropdown PopupWindow anchored to a view, and reports the user's
 * pick or a cancellation. PickerPopup owns the window and a RecyclerView whose adapter renders one
 * choice row per item, plus a leading cancel row when the choice is optional. The init block
 * forwards clicks from the adapter's Listener to the outer Listener, and any dismissal of the
 * window also reports onCancelled. showPopup loads the items, marks the current value, sizes the
 * window and then shows it.
 */
package com.valvara.internal.form

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityEvent
import android.widget.CheckedTextView
import android.widget.PopupWindow

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.valvara.internal.extension.FADateFormatter
import com.valvara.internal.libcommonui.R

class PickerPopup<S>(context: Context, dateFormatter: FADateFormatter) {

    private val popupWindow: PopupWindow = PopupWindow(context)
    private val adapter = PopupRecyclerViewAdapter<S>(dateFormatter)
    private val recyclerView: RecyclerView = RecyclerView(context)
    private val resources = context.resources
    /**
     * Set by the caller; receives itemSelected for a clicked choice row, and onCancelled for the
     * cancel row or any dismissal of the window.
     */
    var listener: Listener<S>? = null

    init {
        adapter.listener = object : PopupRecyclerViewAdapter.Listener<S> {
            override fun onItemClicked(item: S) {
                listener?.itemSelected(item)
            }

            override fun onCancelled() {
                listener?.onCancelled()
            }
        }
        with(recyclerView) {
            setBackgroundColor(ContextCompat.getColor(context, R.color.white))
            layoutParams = ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            setClipChildren(true)
            adapter = this@PickerPopup.adapter
        }
        with(popupWindow) {
            elevation = resources.getDimensionPixelSize(R.dimen.popup_elevation).toFloat()
            width = resources.getDimensionPixelSize(R.dimen.form_popup_width)
            isClippingEnabled = true
            contentView = this@PickerPopup.recyclerView
            isOutsideTouchable = true
            isFocusable = true
            setBackgroundDrawable(ColorDrawable(ContextCompat.getColor(context, R.color.white)))
            // Runs on every dismissal, including hidePopup, dismiss and the focus-loss handler, so
            // closing the window from code also reports onCancelled.
            setOnDismissListener { listener?.onCancelled() }
        }
    }

    fun showPopup(items: List<S>, currentValue: S, isMandatory: Boolean, anchorView: View) {
        adapter.items = items
        adapter.isMandatory = isMandatory
        adapter.notifyDataSetChanged()
        // indexOf gives -1 when currentValue is not in items, and then no choice row is shown
        // checked.
        val indexOfCurrentValue = items.indexOf(currentValue)
        adapter.currentPosition = indexOfCurrentValue
        recyclerView.scrollToPosition(indexOfCurrentValue)
        // The row count matches the adapter's getItemCount. For example, 10 optional items give 11
        // rows, capped to 6 rows of popup_row_height, while 3 mandatory items give 3 rows.
        popupWindow.height = calculatePopupHeight(items.size + if (isMandatory) 0 else 1, resources.getDimensionPixelOffset(R.dimen.popup_row_height))
        popupWindow.showAsDropDown(anchorView, -resources.getDimensionPixelSize(R.dimen.default_margin), 0, Gravity.TOP or Gravity.END)
        // Closes the window as soon as the list loses focus.
        recyclerView.onFocusChangeListener = View.OnFocusChangeListener { view, hasFocus -> if (!hasFocus) popupWindow.dismiss() }
        // getChildAt indexes the children currently laid out and returns null when there is none
        // at that index, hence the safe call.
        recyclerView.getChildAt(indexOfCurrentValue)?.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_SELECTED)
    }


    fun hidePopup() {
        popupWindow.dismiss()
    }

    fun isShowing(): Boolean {
        return popupWindow.isShowing
    }

    private fun calculatePopupHeight(listSize: Int, popupRowHeight: Int): Int {
        // Caps the height at six rows, so longer lists scroll inside the window.
        return listSize.coerceAtMost(6) * popupRowHeight
    }

    /**
     * Unlike hidePopup, this checks isShowing first, so it does nothing when the window is already
     * closed.
     */
    fun dismiss() {
        if (popupWindow.isShowing) {
            popupWindow.dismiss()
        }
    }

    class PopupRecyclerViewAdapter<S>(val dateFormatter: FADateFormatter) : RecyclerView.Adapter<PopupRecyclerViewAdapter.PopViewHolder>() {

        var listener: Listener<S>? = null
        /**
         * This is an index into items, not an adapter position, and it decides which choice row is
         * bound as checked.
         */
        var currentPosition: Int = 0
        var items: List<S> = emptyList()
        var isMandatory = false

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PopViewHolder {
            val inflater = parent.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            val view = inflater.inflate(viewType, parent, false)
            return PopViewHolder(view)
        }

        // An optional choice gets an extra cancel row at the top
        override fun getItemCount(): Int {
            return items.size + if (isMandatory) 0 else 1
        }

        /**
         * Layout resource ids double as view types, which lets onCreateViewHolder inflate the
         * viewType it receives directly.
         */
        override fun getItemViewType(position: Int): Int {
            if (!isMandatory && position == 0) {
                return R.layout.item_popup_cancel
            } else {
                return R.layout.item_popup_choice
            }
        }

        override fun onBindViewHolder(holder: PopViewHolder, position: Int) {
            if (getItemViewType(position) == R.layout.item_popup_cancel) {
                holder.itemView.setOnClickListener { listener?.onCancelled() }
            } else {
                // Shifts past the cancel row when the choice is optional, so adapter position 1
                // maps to items[0].
                val choiceIndex = if (isMandatory) position else position - 1
                // The root of item_popup_choice must be a CheckedTextView, or this cast throws.
                val view = holder.itemView as CheckedTextView
                // A null item leaves the row's text null.
                view.text = items[choiceIndex]?.let { it.toFieldString(view.resources, dateFormatter) }
                view.isChecked = choiceIndex == currentPosition
                view.setOnClickListener {
                    currentPosition = choiceIndex
                    listener?.onItemClicked(items[choiceIndex])
                }
            }
        }

        class PopViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

        interface Listener<S> {
            fun onCancelled()
            fun onItemClicked(item: S)
        }
    }

    interface Listener<T> {
        fun itemSelected(item: T)
        fun onCancelled()
    }
}
