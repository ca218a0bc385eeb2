/*
 * Builds one section row of an overview card and appends it to a LinearLayout. addSection inflates
 * a title or subsection layout, sets the clickable look, bank logo and title colour, and then
 * fills the text in one of two ways. For the two bank approval types it builds one styled
 * label-plus-title string. Otherwise it sets the title, amount views and label separately. Last,
 * it attaches a click handler that reports the section type and a URL. Amount texts come from
 * addAmountViews and setAmount, which pick signed or absolute text and a colour resource.
 */
@file:JvmName("OverviewAdapterKt")

package com.valvara.internal.adapter

import android.content.Context
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.core.widget.TextViewCompat

import com.valvara.internal.extension.dip
import com.valvara.internal.libcommonui.R
import com.valvara.internal.model.OverviewItem
import com.valvara.internal.model.common.Amount
import com.valvara.internal.reference.BankLogo

import java.math.BigDecimal

internal fun LinearLayout.addSection(
    section: OverviewItem.Fields,
    listener: OverviewAdapter.Listener,
    isTitleSection: Boolean
) {
    val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

    // Title sections use the section layout with the title text style, and other sections use the
    // sub-section layout with the label style.
    val view = if (isTitleSection) {
        inflater.inflate(R.layout.item_overview_section, this, false).apply {
            findViewById<AppCompatTextView>(R.id.title)
                .apply {
                    TextViewCompat.setTextAppearance(
                        this,
                        R.style.TextOverview_Title
                    )
                }
        }
    } else {
        inflater.inflate(R.layout.item_overview_sub_section, this, false).apply {
            findViewById<AppCompatTextView>(R.id.title)
                .apply { TextViewCompat.setTextAppearance(this, R.style.TextOverview_Label) }
        }
    }

    // UNCLICKABLE rows get a grey background and no chevron. Every other type gets a white
    // background, with the chevron shown only on title rows.
    when (section.type) {
        OverviewItem.Type.UNCLICKABLE -> {
            view.setSectionUnclickable()
        }
        else -> {
            view.setSectionClickable(isTitleSection)
        }
    }

    if (section.type == OverviewItem.Type.BANK_BALANCE) {
        view.setBankingLogo(section.logo)
    } else {
        // Uses a safe call, so a layout without a logo view is tolerated.
        view.findViewById<ImageView>(R.id.logo)?.visibility = View.GONE
    }
    section.titleColour?.let {
        view.findViewById<AppCompatTextView>(R.id.title).setTextColor(
            ContextCompat.getColor(
                context,
                it
            )
        )
    }

    if (section.type == OverviewItem.Type.BANK_FOR_APPROVAL || section.type == OverviewItem.Type.BANK_UNEXPLAINED) {
        val labelText = section.labelText?.toString(context)
        val titleText = section.titleText?.toString(context)

        // For example, label "5" and title "items" give "5 items". A null label gives just the
        // title, with no leading space.
        val string = "${labelText?.let { "$it " } ?: ""}${titleText ?: ""}"

        val spannable = SpannableStringBuilder(string)
        // With a null label the ranges become 0..0, so the bold and label-colour spans cover
        // nothing. For "5 items", bold covers [0,1) and the title colour covers [1,7), space
        // included.
        spannable.setSpan(
            StyleSpan(Typeface.BOLD),
            0,
            labelText?.length ?: 0,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        section.labelColour?.let {
            spannable.setSpan(
                ForegroundColorSpan(
                    ContextCompat.getColor(
                        context,
                        it
                    )
                ),
                0,
                labelText?.length ?: 0,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
        }
        section.titleColour?.let {
            spannable.setSpan(
                ForegroundColorSpan(ContextCompat.getColor(context, it)),
                labelText?.length ?: 0,
                string.length,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
        }
        view.findViewById<AppCompatTextView>(R.id.title).apply {
            text = spannable
            // Spans override the appearance's colour and weight within their ranges, so the styled
            // pieces still show after the appearance is set.
            TextViewCompat.setTextAppearance(
                view.findViewById<AppCompatTextView>(R.id.title),
                R.style.TextOverview_SubtitleLabel
            )

            // The cast requires the title's parent to be a ConstraintLayout. Pinning both ends to
            // the parent centres the text vertically between the medium margins.
            val layoutParams =
                view.findViewById<AppCompatTextView>(R.id.title).layoutParams as ConstraintLayout.LayoutParams
            layoutParams.topMargin =
                view.context.resources.getDimensionPixelSize(R.dimen.medium_margin)
            layoutParams.bottomMargin =
                view.context.resources.getDimensionPixelSize(R.dimen.medium_margin)
            layoutParams.topToTop = ConstraintSet.PARENT_ID
            layoutParams.bottomToBottom = ConstraintSet.PARENT_ID

            this.layoutParams = layoutParams
        }
        view.findViewById<LinearLayout>(R.id.sub_items).visibility = View.GONE
    } else {
        section.titleText?.let {
            val amount = view.findViewById<AppCompatTextView>(R.id.title)
            amount?.text = it.toString(context)
        }

        // Signed values are shown only for BANK_BALANCE, CASHFLOW and P_AND_L. All other types
        // show absolute values.
        view.findViewById<LinearLayout>(R.id.amounts)?.addAmountViews(
            section,
            section.type == OverviewItem.Type.BANK_BALANCE || section.type == OverviewItem.Type.CASHFLOW || section.type == OverviewItem.Type.P_AND_L
        )

        section.labelText?.also {
            view.findViewById<AppCompatTextView>(R.id.label).visibility = View.VISIBLE
            view.findViewById<AppCompatTextView>(R.id.label).text = it.toString(context)
            // No amounts (null or empty) uses the subtitle style. Otherwise the style depends on
            // whether this is a title row.
            TextViewCompat.setTextAppearance(
                view.findViewById<AppCompatTextView>(R.id.label),
                if (section.amounts.isNullOrEmpty()) R.style.TextOverview_SubtitleLabel else if (isTitleSection) R.style.TextOverview_TitleLabel else R.style.TextOverview_Label
            )
            // This colour is applied after setTextAppearance because the appearance would reset
            // the text colour.
            section.labelColour?.let { colour ->
                view.findViewById<AppCompatTextView>(R.id.label).setTextColor(
                    ContextCompat.getColor(
                        context,
                        colour
                    )
                )
            }
        } ?: run {
            view.findViewById<AppCompatTextView>(R.id.label).visibility = View.GONE
        }
    }
    addView(view)

    // setOnClickListener makes a view clickable again, so UNCLICKABLE rows must skip it to keep
    // the state set by setSectionUnclickable.
    if (section.type != OverviewItem.Type.UNCLICKABLE) {
        view.setOnClickListener {
            listener.onClicked(
                section.type,
                if (section.type == OverviewItem.Type.EXTERNAL_LINK) section.externalUrl else section.bankUrl
            )
        }
    }
}

private fun View.setBankingLogo(logo: BankLogo?) {
    // A missing logo falls back to the generic bank logo.
    val bankLogo = logo ?: BankLogo.GENERIC
    findViewById<ImageView>(R.id.logo).setImageResource(bankLogo.logoResId)
    findViewById<ImageView>(R.id.logo).visibility = View.VISIBLE
}

private fun View.setSectionUnclickable() {
    setBackgroundColor(ContextCompat.getColor(context, R.color.grey_1))
    findViewById<ImageView>(R.id.chevron).visibility = View.GONE
    isClickable = false
}

private fun View.setSectionClickable(isTitleSection: Boolean) {
    setBackgroundColor(ContextCompat.getColor(context, R.color.white))
    // Uses a safe call because a layout may lack a chevron, while setSectionUnclickable expects
    // one.
    findViewById<ImageView>(R.id.chevron)?.visibility =
        if (isTitleSection) View.VISIBLE else View.GONE
    isClickable = true
}

private fun LinearLayout.addAmountViews(
    fields: OverviewItem.Fields,
    showSignedValue: Boolean
) {
    // Clears amounts from any earlier use of this container before adding new ones.
    removeAllViews()

    // Null amounts hide the container. An empty list keeps it visible with no end padding, and a
    // non-empty list adds 5dp of end padding.
    if (fields.amounts == null) {
        visibility = View.GONE
    } else {
        visibility = View.VISIBLE

        if (fields.amounts.isEmpty()) {
            setPadding(0, 0, dip(0F), 0)
        } else {
            setPadding(0, 0, dip(5F), 0)
        }

        fields.amounts.forEach {
            addView(
                AppCompatTextView(context).apply {
                    layoutParams = LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                    gravity = Gravity.AXIS_PULL_BEFORE
                    TextViewCompat.setTextAppearance(this, R.style.TextMediumSemibold)

                    // A colour set on the section overrides the sign-based colour for every
                    // amount.
                    setAmount(it, fields.amountColour, showSignedValue)
                }
            )
        }
    }
}

/**
 * integer is a colour resource id. When it is null, values of zero and above are green and
 * negatives are red, so -12.50 shows red. With showSignedValue false it shows absStringValue
 * instead.
 */
private fun TextView.setAmount(amount: Amount, integer: Int? = null, showSignedValue: Boolean) {
    text = if (showSignedValue) amount.stringValue else amount.absStringValue
    setTextColor(
        ContextCompat.getColor(
            context,
            integer
                ?: if (amount.value >= BigDecimal.ZERO) R.color.text_green else R.color.text_red
        )
    )
}
