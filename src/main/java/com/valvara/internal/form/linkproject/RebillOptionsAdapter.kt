/*
 * Shows rebill types as a single-choice list in which the selected row is checked and, for price,
 * mileage and markup rows, reveals an input field that takes focus and opens the keyboard. The
 * selection and the entered values are adapter fields shared by every holder: holders read them in
 * bind and write them back from their field listeners. getItemViewType uses a layout per type as
 * the view type, and onCreateViewHolder maps that layout back to a holder class. Setting
 * selectedItem redraws the old and new rows, then calls onSelectionChangedListener, which user
 * edits of a field also trigger.
 */
package com.valvara.internal.form.linkproject

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.valvara.internal.extension.hideKeyboard
import com.valvara.internal.extension.showKeyboard
import com.valvara.internal.libcommonui.BindableViewHolder
import com.valvara.internal.libcommonui.DiffListAdapter
import com.valvara.internal.libform.R
import com.valvara.internal.libnetwork.model.api.common.RebillType
import com.valvara.internal.model.common.Amount
import kotlinx.android.synthetic.main.item_rebill_markup.view.rebill_percentage_field
import kotlinx.android.synthetic.main.item_rebill_mileage.view.rebill_mile_label
import kotlinx.android.synthetic.main.item_rebill_price.view.check_image
import kotlinx.android.synthetic.main.item_rebill_price.view.rebill_amount_field
import kotlinx.android.synthetic.main.item_selector_item.view.selector_item
import java.math.BigDecimal

class RebillOptionsAdapter : DiffListAdapter<RebillType, RebillOptionsAdapter.ViewHolder>() {
    var selectedItem: RebillType? = null
        set(value) {
            if (value != field) {
                val oldSelection = field
                // Both positions are looked up before field is reassigned, so the old row can be
                // redrawn unchecked and the new one checked.
                val oldPosition = indexOfItem { item -> item == oldSelection }
                val newPosition = indexOfItem { item -> item == value }
                field = value
                notifyItemChanged(oldPosition)
                notifyItemChanged(newPosition)
            }
            // Runs on every assignment, even when the value is unchanged and no row was redrawn.
            onSelectionChangedListener()
        }

    /**
     * Read only in MileageViewHolder's init, so it must be set before those holders are created;
     * later changes don't update labels already shown.
     */
    var rebillMileageUnit: String? = null
    /**
     * Written by both the price and the mileage field, so entering 5 in the mileage row and then
     * selecting price shows 5 in the price field.
     */
    var rebillPrice: Amount? = null
    /**
     * Empty or unparseable markup text is stored as zero, not null, so null only means nothing was
     * entered yet.
     */
    var rebillMarkup: BigDecimal? = null

    var onSelectionChangedListener: () -> Unit = {}

    /**
     * The layout id doubles as the view type, letting onCreateViewHolder inflate viewType
     * directly.
     */
    override fun getItemViewType(position: Int): Int {
        return when (getItemAt(position)) {
            RebillType.PRICE -> R.layout.item_rebill_price
            RebillType.MILEAGE -> R.layout.item_rebill_mileage
            RebillType.MARKUP -> R.layout.item_rebill_markup
            else -> R.layout.item_selector_item
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return when (viewType) {
            R.layout.item_rebill_price -> {
                PriceViewHolder(LayoutInflater.from(parent.context).inflate(viewType, parent, false))
            }
            R.layout.item_rebill_mileage -> {
                MileageViewHolder(LayoutInflater.from(parent.context).inflate(viewType, parent, false))
            }
            R.layout.item_rebill_markup -> {
                MarkupViewHolder(LayoutInflater.from(parent.context).inflate(viewType, parent, false))
            }
            else -> ViewHolder(LayoutInflater.from(parent.context).inflate(viewType, parent, false))
        }
    }

    override fun isDataItem(item: RebillType): Boolean {
        return true
    }

    /**
     * Subclasses replace bind without calling it, so only this class sets the row title and
     * checked state.
     */
    open inner class ViewHolder(itemView: View) : BindableViewHolder<RebillType>(itemView) {
        var rebillType: RebillType? = null
        // Set while fields are filled in programmatically so their listeners don't report a change
        var silenceListener = false
        override fun bind(item: RebillType) {
            rebillType = item
            itemView.selector_item.setText(item.title)
            if (item == selectedItem) {
                itemView.selector_item.isChecked = true
            } else {
                itemView.selector_item.isChecked = false
                // Closes the keyboard on a row that loses selection, since the newly selected row
                // may not have a field of its own.
                itemView.hideKeyboard()
            }
        }

        init {
            // Tapping a row assigns its type to selectedItem, which redraws the old and new rows
            // through the adapter's setter.
            itemView.setOnClickListener {
                if (!silenceListener) {
                    selectedItem = rebillType
                }
            }
        }
    }

    inner class MileageViewHolder(itemView: View) : ViewHolder(itemView) {
        override fun bind(item: RebillType) {
            rebillType = item
            if (item == selectedItem) {
                itemView.rebill_amount_field.run {
                    visibility = View.VISIBLE
                    itemView.check_image.visibility = View.VISIBLE
                    silenceListener = true
                    amount = rebillPrice
                    silenceListener = false
                    // Focus and the keyboard follow the selection, so the user can type the amount
                    // right away.
                    requestFocus()
                    itemView.showKeyboard()
                }

            } else {
                itemView.rebill_amount_field.run {
                    // Focus is cleared before the field is hidden so a GONE field doesn't keep
                    // input focus.
                    clearFocus()
                    itemView.hideKeyboard()
                    itemView.check_image.visibility = View.GONE
                    visibility = View.GONE
                }

            }
        }

        init {
            // rebillPrice is updated even while silenced; only the change notification is skipped
            // during programmatic fills.
            itemView.rebill_amount_field.amountChangedListener = { amount ->
                rebillPrice = amount
                if(!silenceListener) onSelectionChangedListener()
            }
            // The unit is formatted into the label once per holder, when the holder is created.
            itemView.rebill_mile_label.text = itemView.context.getString(R.string.per_mileage_unit_format, rebillMileageUnit)
        }
    }


    inner class PriceViewHolder(itemView: View) : ViewHolder(itemView) {
        override fun bind(item: RebillType) {
            rebillType = item
            if (item == selectedItem) {
                itemView.rebill_amount_field.run {
                    visibility = View.VISIBLE
                    itemView.check_image.visibility = View.VISIBLE
                    silenceListener = true
                    // The amount comes from the shared rebillPrice, so a value typed before
                    // scrolling away is restored on rebind.
                    amount = rebillPrice
                    silenceListener = false
                    requestFocus()
                    itemView.showKeyboard()
                }

            } else {
                itemView.rebill_amount_field.run {
                    clearFocus()
                    itemView.hideKeyboard()
                    itemView.check_image.visibility = View.GONE
                    visibility = View.GONE
                }

            }
        }

        init {
            itemView.rebill_amount_field.amountChangedListener = { amount ->
                rebillPrice = amount
                if(!silenceListener) onSelectionChangedListener()
            }
        }
    }

    inner class MarkupViewHolder(itemView: View) : ViewHolder(itemView) {
        override fun bind(item: RebillType) {
            rebillType = item
            if (item == selectedItem) {
                itemView.rebill_percentage_field.run {
                    visibility = View.VISIBLE
                    itemView.check_image.visibility = View.VISIBLE
                    silenceListener = true
                    // A null markup shows an empty field; toPlainString keeps plain digits, so a
                    // value of 1E+1 is shown as "10".
                    setText(rebillMarkup?.toPlainString() ?: "")
                    silenceListener = false
                    requestFocus()
                    itemView.showKeyboard()
                }

            } else {
                itemView.rebill_percentage_field.run {
                    clearFocus()
                    itemView.hideKeyboard()
                    itemView.check_image.visibility = View.GONE
                    visibility = View.GONE
                }

            }
        }

        init {
            // Decimals are allowed so a markup like "12.5" parses to 12.5 instead of being
            // rejected.
            itemView.rebill_percentage_field.allowDecimal = true
            itemView.rebill_percentage_field.valueChangedListener = { value ->
                rebillMarkup = value?.toBigDecimalOrNull() ?: BigDecimal.ZERO
                if(!silenceListener) onSelectionChangedListener()
            }
        }
    }
}
