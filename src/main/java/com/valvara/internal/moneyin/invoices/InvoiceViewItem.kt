/*
 * Models the rows of the invoice list: either a displayable invoice with its click URL and status
 * colour, or a marker holding the index to fetch next.
 */
package com.valvara.internal.moneyin.invoices

import androidx.annotation.ColorRes
import com.valvara.internal.libcommonui.ViewString
import com.valvara.internal.model.common.Amount

sealed class InvoiceViewItem {

    data class Invoice(
        val title: ViewString,
        val url: String,
        val value: Amount,
        val reference: ViewString,
        val status: ViewString,
        @ColorRes
        val statusColour: Int,
    ) : InvoiceViewItem()

    data class Continuation(val nextIndex: Int) : InvoiceViewItem()
}
