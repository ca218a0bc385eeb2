/*
 * Lists the choices for how expenses appear on an invoice, pairing each wire value from
 * GenericEnumSerializable with a string resource for its label.
 */
package com.valvara.internal.libnetwork.model.api.common

import com.valvara.internal.enums.GenericEnumSerializable
import com.valvara.internal.libnetwork.R

enum class InvoiceExpensesOptions(override val jsonValue: String, val title: Int) : GenericEnumSerializable<String> {
    NONE("", R.string.invoice_option_none),
    INCLUDE_ON_ONE_LINE("billed_grouped_by_single_expense", R.string.invoice_expenses_one_line),
    INCLUDE_ON_SEPARATE_LINES("billed_grouped_by_expense", R.string.invoice_expenses_separate_lines);
}
