/*
 * Renders a profit-and-loss summary list in a RecyclerView-style adapter, picking one of two view
 * holders per item. getItemViewType turns each item's sealed subtype into an enum ordinal, and
 * onCreateViewHolder turns that ordinal back into the enum to choose a layout. Header items get a
 * title-only holder. Standard, deduction and footer items share one holder whose bind styles the
 * title, subtitle and amount differently for each subtype.
 */
package com.valvara.internal.insights.profitandloss

import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat

import com.valvara.internal.insights.R
import com.valvara.internal.insights.profitandloss.model.ProfitAndLossSummaryItem
import com.valvara.internal.libcommonui.BindableViewHolder
import com.valvara.internal.libcommonui.DiffListAdapter

import kotlinx.android.synthetic.main.list_item_profit_and_loss.view.*

import java.math.BigDecimal

internal class ProfitAndLossSummaryAdapter : DiffListAdapter<ProfitAndLossSummaryItem, BindableViewHolder<ProfitAndLossSummaryItem>>() {

    enum class ViewType {
        HEADER,
        ITEM,
        FOOTER
    }

    /**
     * Every item reports true, headers and footers included.
     */
    override fun isDataItem(item: ProfitAndLossSummaryItem): Boolean = true

    /**
     * The ordinal is what onCreateViewHolder reads back through ViewType.values(), so the two
     * methods stay in step even if the enum order changes.
     */
    override fun getItemViewType(position: Int): Int {
        getItemAt(position).also {
            return when (it) {
                is ProfitAndLossSummaryItem.HeaderItem -> ViewType.HEADER.ordinal
                is ProfitAndLossSummaryItem.FooterItem -> ViewType.FOOTER.ordinal
                else -> {
                    ViewType.ITEM.ordinal
                }
            }
        }
    }

    /**
     * Binds only HeaderItem; any other subtype passed in leaves the view untouched.
     */
    class PandLSummaryHeaderViewHolder(view: View) : BindableViewHolder<ProfitAndLossSummaryItem>(view) {

        override fun bind(item: ProfitAndLossSummaryItem) {
            (item as? ProfitAndLossSummaryItem.HeaderItem)?.apply {
                itemView.title_label.text = title.toString(itemView.context)
            }
        }
    }

    /**
     * Holders are recycled, so each branch sets subtitle visibility explicitly rather than relying
     * on what a previous item left behind.
     */
    class PandLSummaryItemViewHolder(view: View) : BindableViewHolder<ProfitAndLossSummaryItem>(view) {
        override fun bind(item: ProfitAndLossSummaryItem) {
            when (item) {
                is ProfitAndLossSummaryItem.StandardItem -> {
                    with(itemView) {
                        title_label.text = item.title.toString(itemView.context)
                        // A null subtitle hides the label with GONE, so the row collapses instead
                        // of keeping empty space.
                        item.subtitle?.let {
                            subtitle_label.text = it.toString(itemView.context)
                            subtitle_label.visibility = View.VISIBLE
                        } ?: run {
                            subtitle_label.visibility = View.GONE
                        }
                        currency_label.text = item.amount.toString(itemView.context)
                    }
                }
                is ProfitAndLossSummaryItem.DeductionItem -> {
                    val styleSpan = StyleSpan(Typeface.ITALIC)
                    // Formatting with an empty argument yields only the fixed text around the
                    // placeholder, and its length becomes the span end. For example, if that text
                    // is six characters long, characters 0 to 5 of the title become italic. This
                    // works only when the placeholder comes after the fixed text.
                    val prefixString = itemView.context.resources.getString(R.string.p_and_l_deduction_title_format, "")
                    // Only the prefix part of the formatted title is styled
                    val spannableTitle = SpannableStringBuilder(item.title.toString(itemView.context))
                    spannableTitle.setSpan(styleSpan, 0, prefixString.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    itemView.title_label.text = spannableTitle
                    // Deduction rows never show a subtitle.
                    itemView.subtitle_label.visibility = View.GONE
                    itemView.currency_label.text = item.amount.toString(itemView.context)
                }
                is ProfitAndLossSummaryItem.FooterItem -> {
                    val styleSpan = StyleSpan(Typeface.BOLD)
                    val title = item.title.toString(itemView.context)
                    val spannableTitle = SpannableStringBuilder(title)
                    // The bold span covers the whole title, from 0 to its length.
                    spannableTitle.setSpan(styleSpan, 0, title.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    itemView.title_label.text = spannableTitle

                    itemView.subtitle_label.visibility = View.VISIBLE
                    itemView.subtitle_label.text = item.subtitle.toString(itemView.context)
                    // Zero counts as non-negative, so a zero amount is shown in green. Only values
                    // below zero turn red.
                    val amountTextColor = if (item.amount.value >= BigDecimal.ZERO) {
                        R.color.text_green
                    } else {
                        R.color.text_red
                    }
                    itemView.currency_label.setTextColor(ContextCompat.getColor(itemView.context, amountTextColor))
                    // This uses the Amount's own stringValue rather than a ViewString, because the
                    // footer keeps the raw Amount so its sign can drive the colour above.
                    val amountValue = item.amount.stringValue
                    val spannableString = SpannableStringBuilder(amountValue)
                    // The same StyleSpan instance already applied to the title is applied to the
                    // amount text here.
                    spannableString.setSpan(styleSpan, 0, spannableString.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    itemView.currency_label.text = spannableString
                }
                is ProfitAndLossSummaryItem.HeaderItem -> {}
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindableViewHolder<ProfitAndLossSummaryItem> {
        // The view type must be an ordinal produced by getItemViewType. Any other value makes
        // values() throw an index error.
        return when (ViewType.values()[viewType]) {
            ViewType.HEADER -> PandLSummaryHeaderViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.list_item_profit_and_loss_header,
                    parent, false
                )
            )
            // Plain and footer rows share one layout and holder, and bind tells them apart by
            // subtype.
            ViewType.ITEM, ViewType.FOOTER -> {
                PandLSummaryItemViewHolder(
                    LayoutInflater.from(parent.context).inflate(
                        R.layout.list_item_profit_and_loss,
                        parent,
                        false
                    )
                )
            }
        }
    }
}
