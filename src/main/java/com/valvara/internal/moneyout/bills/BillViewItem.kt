/*
 * Row models for the bills list: a Bill row holding display-ready values, or a Continuation marker
 * that asks for more rows.
 */
package com.valvara.internal.moneyout.bills

import com.valvara.internal.libcommonui.ViewString
import com.valvara.internal.model.common.Amount

sealed class BillViewItem {
    data class Bill(
        val contactName: ViewString,
        val amount: Amount,
        val reference: ViewString,
        val statusDescription: ViewString,
        val hasAttachment: Boolean,
        val statusColour: Int,
        val url: String,
        val isLocked: Boolean
    ) : BillViewItem()

    /**
     * nextIndex is passed unchanged to the listener's getMoreItems when this row is bound.
     */
    data class Continuation(
        val nextIndex: Int
    ) : BillViewItem()
}
