package com.valvara.internal.extension

import java.text.ParseException
import java.util.Date

/**
 * FreeAgent date string is this format 2017-08-18T00:00:00Z; tries each known
 * format in turn and falls back to the epoch if none of them parses the string
 */
fun String.toDate(): Date {
    var string = this
    // The string must be non-empty, since last() throws otherwise. A trailing Z becomes " UTC" for
    // the zzzz patterns, e.g. 2017-08-18T00:00:00Z to 2017-08-18T00:00:00 UTC.
    if (string.last() == 'Z') {
        string = string.dropLast(1) + " UTC"
    } else if (Regex(".*([+-]\\d\\d:\\d\\d)\$").matches(string)) {
        // Turn a "+hh:mm" zone offset into "+hhmm"
        string = string.replace(Regex("([+-]\\d\\d:\\d\\d)\$")) {
            val hourMinuteTz = it.value
            hourMinuteTz.replace(":", "")
        }
    }
    // The first non-null parse wins. "yyyy-MM-dd" accepts any string that starts with a date, so
    // it must stay last.
    StringDateFormatters.formatters.forEach { mapEntry ->
        try {
            // The formatters are shared between threads and SimpleDateFormat keeps parse state.
            val date = synchronized(mapEntry.value) { mapEntry.value.parse(string) }
            if (date != null) {
                return date
            }
        } catch (e: ParseException) { }
    }
    return Date(0)
}

// Given a url, returns the ID of entity at the end e.g. 12345
// url could just be the ID so if we couldn't find the ID in the end just return the given string e.g. this == 123
fun String.uriStrToId(): String {
    // First remove query string
    val queryString = split("?").first()
    // For example, "/invoices/123?x=1" gives "123". A trailing slash gives an empty string.
    return queryString.split("/").last()
}
