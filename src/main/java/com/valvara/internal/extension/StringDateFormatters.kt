/*
 * Holds one shared UTC parser per pattern, keyed by that pattern. Date parsing tries them in the
 * map's insertion order and locks each one while parsing, because SimpleDateFormat keeps state.
 */
package com.valvara.internal.extension

import java.text.SimpleDateFormat
import java.util.Locale
import java.util.SimpleTimeZone

object StringDateFormatters {
    val formatters = mapOf(
        "yyyy-MM-dd'T'HH:mm:ss.SSS zzzz" to SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS zzzz", Locale.ROOT).apply {
            timeZone = SimpleTimeZone.getTimeZone("UTC")
        },
        "yyyy-MM-dd'T'HH:mm:ss zzzz" to SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss zzzz", Locale.ROOT).apply {
            timeZone = SimpleTimeZone.getTimeZone("UTC")
        },
        "yyyy-MM-dd'T'HH:mm:ssZ" to SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.ROOT).apply {
            timeZone = SimpleTimeZone.getTimeZone("UTC")
        },
        "yyyy-MM-dd" to SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).apply {
            // With no zone in the text, 2017-08-18 parses as midnight UTC.
            timeZone = SimpleTimeZone.getTimeZone("UTC")
        }
    )
}
