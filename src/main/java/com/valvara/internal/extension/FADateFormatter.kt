/*
 * Formats dates with a fixed set of UK-locale SimpleDateFormat patterns held in one shared map
 * keyed by the pattern text. Instances only hold a changeable short-date pattern; all formatting
 * goes through the companion format function, which resets the chosen formatter's time zone to the
 * device default before each use. A pattern missing from the map yields a message string instead
 * of an exception.
 */
package com.valvara.internal.extension

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.SimpleTimeZone

class FADateFormatter

{
    // Must be a key of formatters, or toShortDateString returns the unsupported-format message.
    var shortDateFormat = DEFAULT_SHORT_DATE_FORMAT

    fun toShortDateString(date: Date) : String {
        return format(shortDateFormat, date)
    }

    companion object {
        const val DEFAULT_SHORT_DATE_FORMAT = "dd MMM yyyy"

        /**
         * Where a key appears twice, the later pair wins, and here both use the same pattern;
         * every caller shares these mutable formatter instances.
         */
        val formatters: Map<String, SimpleDateFormat> = mapOf(
                DEFAULT_SHORT_DATE_FORMAT to SimpleDateFormat("dd MMM yyyy", Locale.UK),
                "MMM yyyy" to SimpleDateFormat("MMM yyyy", Locale.UK),
                "EEE dd MMM yyyy" to SimpleDateFormat("EEE dd MMM yyyy", Locale.UK),
                "EEEE" to SimpleDateFormat("EEEE", Locale.UK),
                "MMMM yyyy" to SimpleDateFormat("MMMM yyyy", Locale.UK),
                "yyyy-MM-dd" to SimpleDateFormat("yyyy-MM-dd", Locale.UK),

                "dd MMM yyyy" to SimpleDateFormat("dd MMM yyyy", Locale.UK),
                "dd MMM yy" to SimpleDateFormat("dd MMM yy", Locale.UK),
                "dd-MM-yyyy" to SimpleDateFormat("dd-MM-yyyy", Locale.UK),
                "MM/dd/yyyy" to SimpleDateFormat("MM/dd/yyyy", Locale.UK),
                "yyyy-MM-dd" to SimpleDateFormat("yyyy-MM-dd", Locale.UK),
                "hh:mm:ss.SSS" to SimpleDateFormat("hh:mm:ss.SSS", Locale.UK)
        )

        fun format(format: String, date: Date): String {
            if (formatters.containsKey(format)) {
                formatters[format]?.let {
                    // Setting the zone on each call means a change to the device zone applies from
                    // the next format onward.
                    it.timeZone = SimpleTimeZone.getDefault()
                    return it.format(date)
                }
            }
            return "Unsupported format: $format"
        }
    }
}
