/*
 * Defines the two kinds of row in the paged estimates list: a clickable estimate, and a marker row
 * that triggers loading more.
 */
package com.valvara.internal.moneyin.estimates

import androidx.annotation.ColorRes
import com.valvara.internal.libcommonui.ViewString
import com.valvara.internal.model.common.Amount

sealed class EstimateViewItem {
    data class Continuation(val nextIndex: Int) : EstimateViewItem()

    data class Estimate(
        val title: ViewString,
        val url: String,
        val value: Amount,
        val reference: ViewString,
        val status: ViewString,
        @ColorRes val statusColour: Int
    ) : EstimateViewItem()
}
