/*
 * Describes one shortcut entry with a target key, two labels and an icon resource; the constants
 * name four known targets.
 */
package com.valvara.internal.loginflow

import com.valvara.internal.libcommonui.ViewString

data class ShortcutViewModel(
    val target: String,
    val shortLabel: ViewString,
    val longLabel: ViewString,
    val iconResId: Int,
) {
    companion object {
        const val EXPENSE_TARGET = "expense"
        const val INVOICE_TARGET = "invoice"
        const val MILEAGE_TARGET = "mileage"
        const val TIMESLIP_TARGET = "timeslip"
    }
}
