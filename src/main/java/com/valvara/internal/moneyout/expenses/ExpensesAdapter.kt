/*
 * Shows a paged expense list and reports taps and page requests through an optional listener. Each
 * row's layout resource id doubles as its view type, so getItemViewType picks the layout that
 * onCreateViewHolder inflates, and one holder class branches on the item subtype in bind. A
 * Continuation row asks for more items as soon as it is bound. With no listener set, clicks and
 * page requests are dropped.
 */
package com.valvara.internal.moneyout.expenses

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.appcompat.widget.AppCompatTextView

import com.valvara.internal.libcommonui.BindableViewHolder
import com.valvara.internal.libcommonui.DiffListAdapter
import com.valvara.internal.logger.FreeAgentLogger
import com.valvara.internal.model.common.PaymentType
import com.valvara.internal.moneyout.R

class ExpensesAdapter :
    DiffListAdapter<ExpenseViewItem, ExpensesAdapter.ExpenseViewHolder>(),
    FreeAgentLogger {

    var listener: Listener? = null

    interface Listener {
        fun getMoreItems(nextIndex: Int)
        fun onExpenseItemClicked(url: String, type: String)
    }

    inner class ExpenseViewHolder(itemView: View) : BindableViewHolder<ExpenseViewItem>(itemView) {
        override fun bind(item: ExpenseViewItem) {
            if (item is ExpenseViewItem.Expense) {
                with(itemView) {
                    findViewById<AppCompatTextView>(R.id.expense_description).text = item.description.toString(context)
                    findViewById<AppCompatTextView>(R.id.expense_category).text = item.category.toString(context)
                    findViewById<AppCompatTextView>(R.id.expense_date).text = item.date.toString(context)
                    // Only PAYMENT rows show the plain amount; every other payment type shows the
                    // negative form.
                    findViewById<AppCompatTextView>(R.id.expense_amount).text = if (item.type == PaymentType.PAYMENT) {
                        item.amount.stringValue
                    } else {
                        item.amount.negativeStringValue
                    }
                    findViewById<ImageView>(R.id.expense_attachment_icon).visibility =
                        if (item.hasAttachment) View.VISIBLE else View.GONE
                    findViewById<ImageView>(R.id.expense_locked_icon).visibility =
                        if (item.isLocked) View.VISIBLE else View.GONE

                    // The lambda captures this item, and each bind replaces the listener, so a
                    // recycled row reports the item it currently shows.
                    setOnClickListener {
                        listener?.onExpenseItemClicked(item.url, item.mileageOrExpense)
                    }
                }
            } else if (item is ExpenseViewItem.Continuation) {
                this@ExpensesAdapter.debug {
                    "Binding continuation item"
                }
                // Loading is triggered by binding rather than scrolling logic, so every rebind of
                // this row sends another request with the same index.
                listener?.getMoreItems(item.nextIndex)
            }
        }
    }

    /**
     * Continuation rows are reported to DiffListAdapter as non-data items; Expense rows are data
     * items.
     */
    override fun isDataItem(item: ExpenseViewItem) = item !is ExpenseViewItem.Continuation

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ExpenseViewHolder {
        val inflater = parent.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // viewType is a layout id from getItemViewType, and attachToRoot is false so the row is
        // inflated with the parent's layout params but not added to it.
        val view = inflater.inflate(viewType, parent, false)
        return ExpenseViewHolder(view)
    }

    /**
     * The when has no else branch, so adding a new ExpenseViewItem subtype will not compile until
     * it is given a layout here.
     */
    override fun getItemViewType(position: Int): Int = when (getItemAt(position)) {
        is ExpenseViewItem.Continuation -> R.layout.more_items
        is ExpenseViewItem.Expense -> R.layout.item_expense
    }
}
