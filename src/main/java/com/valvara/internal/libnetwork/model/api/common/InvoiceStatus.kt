/*
 * Maps invoice status wire values to display resources: each constant has a label, and three
 * lookups give its text, summary text and background colours.
 */
package com.valvara.internal.libnetwork.model.api.common

import com.valvara.internal.enums.GenericEnumSerializable
import com.valvara.internal.libnetwork.R

enum class InvoiceStatus(override val jsonValue: String, val title: Int) : GenericEnumSerializable<String> {

    DRAFT("Draft", R.string.invoice_status_draft),
    OPEN("Open", R.string.invoice_status_open),
    SENT("Sent", R.string.invoice_status_sent),
    OVERDUE("Overdue", R.string.invoice_status_overdue),
    PAID("Paid", R.string.invoice_status_paid),
    REFUNDED("Refunded", R.string.invoice_status_refunded),
    SCHEDULED("Scheduled To Email", R.string.invoice_status_scheduled),
    OVERPAID("Overpaid", R.string.invoice_status_overpaid),
    WRITTEN_OFF("Written-off", R.string.invoice_status_desc_written_off),
    PART_WRITTEN_OFF("Part written-off", R.string.invoice_status_desc_part_written_off),
    ZERO_VALUE("Zero Value", R.string.invoice_status_desc_zero_value),
    /**
     * UNKNOWN has no branch of its own in any colour lookup, so it takes each else branch: black
     * text and summary, grey_4 background.
     */
    UNKNOWN("", R.string.invoice_status_unknown);

    /**
     * Text colour for a status; both written-off states get white, which sits on the black
     * background that backgroundColour() gives them.
     */
    fun colour(): Int = when (this) {
        PAID -> R.color.green_darker
        REFUNDED -> R.color.purple
        OPEN -> R.color.amber_darker
        OVERDUE -> R.color.red
        OVERPAID -> R.color.green_darker
        WRITTEN_OFF -> R.color.white
        PART_WRITTEN_OFF -> R.color.white
        ZERO_VALUE, SCHEDULED, DRAFT -> R.color.grey_6

        else -> R.color.black
    }

    /**
     * Matches colour() except that the two written-off states use black instead of white.
     */
    fun summaryColour(): Int = when (this) {
        PAID -> R.color.green_darker
        REFUNDED -> R.color.purple
        OPEN -> R.color.amber_darker
        OVERDUE -> R.color.red
        OVERPAID -> R.color.green_darker
        WRITTEN_OFF -> R.color.black
        PART_WRITTEN_OFF -> R.color.black
        ZERO_VALUE, SCHEDULED, DRAFT -> R.color.grey_6

        else -> R.color.black
    }

    /**
     * Background tint, usually a lighter shade of the text colour; the else branch gives grey_4,
     * the same as the draft, scheduled and zero-value statuses.
     */
    fun backgroundColour(): Int = when (this) {
        PAID -> R.color.green_lighter
        REFUNDED -> R.color.purple_light
        OPEN -> R.color.amber_lighter
        OVERDUE -> R.color.red_lighter
        OVERPAID -> R.color.green_lighter
        WRITTEN_OFF -> R.color.black
        PART_WRITTEN_OFF -> R.color.black
        ZERO_VALUE, SCHEDULED, DRAFT -> R.color.grey_4

        else -> R.color.grey_4
    }

}
