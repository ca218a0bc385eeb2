/*
 * Converts typed text into a BigDecimal number of hours, accepting decimal hours or
 * colon-separated hours and minutes.
 */
package com.valvara.internal.form.time

import com.valvara.internal.model.common.Duration
import com.valvara.internal.model.common.DurationUnit
import java.math.BigDecimal
import java.math.MathContext
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * Colon forms are parsed as UTC times, and their milliseconds are divided by 3,600,000. "1:30"
 * gives 5,400,000 ms, which is 1.5, and ":45" gives 0.75. Empty text, an unparsable decimal such
 * as ".", and any other shape give zero.
 */
fun String.toQuantity(locale: Locale): BigDecimal =
    if (isEmpty()) {
        BigDecimal.ZERO
    } else if (this matches "\\d*[.]?\\d*".toRegex()) {
        toBigDecimalOrNull() ?: BigDecimal.ZERO
    } else {
        (if (this matches "\\d+:\\d+".toRegex()) {
            "HH:mm".let { parseTime(it, locale) }
        } else if (this matches ":\\d+".toRegex()) {
            substringAfter(':').parseTime("mm", locale)
        } else {
            Date(0)
        }).time
            .toBigDecimal()
            // milliseconds to hours
            .divide(BigDecimal(3_600_000), MathContext.DECIMAL128)
    }

fun String.toDuration(locale: Locale) = Duration(DurationUnit.HOURS, toQuantity(locale))

/**
 * UTC keeps the epoch milliseconds free of the device's zone offset. parse throws if the text does
 * not fit the pattern.
 */
fun String.parseTime(pattern: String, locale: Locale): Date =
    SimpleDateFormat(pattern, locale).apply {
        timeZone = TimeZone.getTimeZone("UTC")
    }.parse(this)!!
