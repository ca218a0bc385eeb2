/*
 * Choices for how estimates appear on an invoice, each with a wire value and a title string
 * resource.
 */
package com.valvara.internal.libnetwork.model.api.common

import androidx.annotation.StringRes
import com.valvara.internal.enums.GenericEnumSerializable
import com.valvara.internal.libnetwork.R

enum class InvoiceEstimatesOptions(override val jsonValue: String, @StringRes val title: Int) : GenericEnumSerializable<String> {
    /**
     * NONE sends an empty wire value, while the other two options each name a grouping.
     */
    NONE("", R.string.invoice_option_none),
    INCLUDE_ON_ONE_LINE("billed_grouped_by_single_estimate", R.string.invoice_estimates_one_line),
    INCLUDE_ON_SEPARATE_LINES("billed_grouped_by_estimate", R.string.invoice_estimates_separate_lines)
}
