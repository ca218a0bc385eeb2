/*
 * Names the money-in document kinds, each holding a string resource id for its display name.
 */
package com.valvara.internal.enums

import com.valvara.internal.libcommonui.R

enum class MoneyInType(val displayName: Int) {
    INVOICE(R.string.invoice_display_name),
    CREDIT_NOTE(R.string.credit_note_display_name),
    ESTIMATE(R.string.estimate_display_name)
}
