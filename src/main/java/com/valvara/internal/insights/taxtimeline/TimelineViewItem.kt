/*
 * Sealed list model for a tax timeline: a Header row carries only a date, while a TimelineItem row
 * carries display text.
 */
package com.valvara.internal.insights.taxtimeline

import com.valvara.internal.libcommonui.ViewString

sealed class TimelineViewItem {
    data class Header(val date: ViewString): TimelineViewItem()

    data class TimelineItem(
        val title: ViewString,
        val subtitle: ViewString,
        val amount: ViewString,
        val date: ViewString,
        val dueMessage: ViewString,
    ): TimelineViewItem()
}
