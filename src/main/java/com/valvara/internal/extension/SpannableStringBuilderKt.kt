/*
 * Wraps only the text the action appends in one span.
 */
package com.valvara.internal.extension

import android.text.Spannable
import android.text.SpannableStringBuilder

fun SpannableStringBuilder.withSpan(
    span: Any,
    action: SpannableStringBuilder.() -> Unit
): SpannableStringBuilder {
    val spanStart = length
    action()
    // Exclusive bounds keep text later inserted at either edge outside the span.
    setSpan(span, spanStart, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    return this
}
