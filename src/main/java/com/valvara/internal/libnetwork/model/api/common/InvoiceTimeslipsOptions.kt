/*
 * Lists the choices for how timeslips are billed on an invoice (none, one line, separate lines, or
 * grouped by task or date), each with a wire value and a label resource.
 */
package com.valvara.internal.libnetwork.model.api.common

import com.valvara.internal.enums.GenericEnumSerializable
import com.valvara.internal.libnetwork.R

enum class InvoiceTimeslipsOptions(override val jsonValue: String, val title: Int) : GenericEnumSerializable<String> {
    NONE("", R.string.invoice_option_none),
    INCLUDE_ON_ONE_LINE("billed_grouped_by_single_timeslip", R.string.invoice_timeslip_one_line),
    INCLUDE_ON_SEPARATE_LINES("billed_grouped_by_timeslip", R.string.invoice_timeslip_separate_lines),
    GROUP_TIMESLIPS_BY_TASK("billed_grouped_by_timeslip_task", R.string.invoice_timeslip_group_task),
    GROUP_TIMESLIPS_BY_DATE("billed_grouped_by_timeslip_date", R.string.invoice_timeslip_group_date);
}
