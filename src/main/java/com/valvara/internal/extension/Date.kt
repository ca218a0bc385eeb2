/*
 * Date helpers built on Calendar in the device time zone: formatting through the shared
 * FADateFormatter patterns, parsing the yyyy-MM-dd network form, comparing calendar days, and
 * shifting by months or days. Several helpers first cut a Calendar's time fields to midnight so
 * that comparisons and day counts work on whole days. relativeToNow combines today() with that
 * midnight cut to pick a phrase.
 */
package com.valvara.internal.extension

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import kotlin.math.roundToInt

/**
 * hh is the 12-hour clock, so 13:05 formats as 01:05 with no AM or PM marker.
 */
internal fun Date.toTimestampString() = FADateFormatter.format("hh:mm:ss.SSS", this)
internal fun Date.toShortMonthString() = FADateFormatter.format("MMM yyyy", this).toString()
internal fun Date.toFullDateWithDay() = FADateFormatter.format("EEE dd MMM yyyy", this).toString()
internal fun Date.toDayOfWeek() = FADateFormatter.format("EEEE", this)
internal fun Date.toLongMonth() = FADateFormatter.format("MMMM yyyy", this).toString()
internal fun Date.toNetworkRequestFormatString() = FADateFormatter.format("yyyy-MM-dd", this).toString()

/**
 * Throws ParseException when the text does not begin with a yyyy-MM-dd date.
 */
@Throws(ParseException::class)
internal fun dateFromNetworkRequestFormat(dateString: String) = (FADateFormatter.formatters["yyyy-MM-dd"] as SimpleDateFormat?)?.parse(dateString)

/**
 * Zero-based, as in Calendar, so January gives 0 and December 11.
 */
internal val Date.calendarMonth: Int
    get() {
        val calendar = Calendar.getInstance()
        calendar.time = this
        return calendar.get(Calendar.MONTH)
    }

/**
 * Compares calendar days in the default time zone, ignoring time of day, so 23:59 and 00:01 of the
 * same day match.
 */
internal fun Date.isSameDateAs(date: Date): Boolean {
    val firstCalendar = Calendar.getInstance().apply { time = this@isSameDateAs }
    val secondCalendar = Calendar.getInstance().apply { time = date }

    val sameYear = firstCalendar.get(Calendar.YEAR) == secondCalendar.get(Calendar.YEAR)
    val sameMonth = firstCalendar.get(Calendar.MONTH) == secondCalendar.get(Calendar.MONTH)
    val sameDayOfYear = firstCalendar.get(Calendar.DAY_OF_YEAR) == secondCalendar.get(Calendar.DAY_OF_YEAR)
    return sameYear && sameMonth && sameDayOfYear
}

internal fun Date.isNotSameDateAs(date: Date): Boolean = !isSameDateAs(date)

/**
 * Both dates are cut to midnight, the gap is rounded to whole days, and that count is bucketed
 * into a phrase; useApproximateLanguage only adds "about" to the month phrases.
 */
internal fun Date.relativeToNow(useApproximateLanguage: Boolean = true): String {
    val today = today()
    val otherCal = Calendar.getInstance(Locale.getDefault())
    otherCal.time = this
    otherCal.set(Calendar.HOUR_OF_DAY, 0)
    otherCal.set(Calendar.MINUTE, 0)
    otherCal.set(Calendar.SECOND, 0)
    otherCal.set(Calendar.MILLISECOND, 0)

    val other = otherCal.time

    val diff = other.time - today.time
    // Half a day in ms; the difference in days is rounded to the nearest day either way, e.g. 36
    // hours gives 2 days and -36 hours -2 days.
    val aboutOneDay = 1000 * 60 * 60 * 12
    // Rounding also absorbs daylight-saving shifts, where one midnight to the next can be 23 or 25
    // hours.
    val daysAway = (diff.toDouble() / (aboutOneDay * 2)).roundToInt()

    val about = if (useApproximateLanguage) "about " else ""

    // Ranges are checked in order: -10 gives "10 days ago", -50 gives "about 2 months ago" because
    // 50/30 rounds to 2, and 45 gives "in about 2 months".
    return when (daysAway) {
        in -45 downTo -10_000 -> about + Math.abs((daysAway.toDouble() / 30).roundToInt()) + " months ago"
        in -30 downTo -44 -> about + "a month ago"
        in -2 downTo -29 -> Math.abs(daysAway).toString() + " days ago"
        -1 -> "yesterday"
        0 -> "today"
        1 -> "tomorrow"
        in 2..29 -> "in " + daysAway + " days"
        in 30..44 -> "in " + about + "a month"
        else -> "in " + about + (daysAway.toDouble() / 30).roundToInt() + " months"
    }
}

/**
 * Whole days from other to this after cutting both to midnight, positive when this is later; this
 * on the 10th at 08:00 and other on the 7th at 22:00 give 3.
 */
internal fun Date.daysSince(other: Date): Long {
    val otherCal = Calendar.getInstance().apply { time = other }
    otherCal.set(Calendar.HOUR_OF_DAY, 0)
    otherCal.set(Calendar.MINUTE, 0)
    otherCal.set(Calendar.SECOND, 0)
    otherCal.set(Calendar.MILLISECOND, 0)

    val myCal = Calendar.getInstance().apply { time = this@daysSince }
    myCal.set(Calendar.HOUR_OF_DAY, 0)
    myCal.set(Calendar.MINUTE, 0)
    myCal.set(Calendar.SECOND, 0)
    myCal.set(Calendar.MILLISECOND, 0)

    return (myCal.time.time - otherCal.time.time) / (24 * 60 * 60 * 1000)
}

/**
 * Ignores the receiver and returns the current day at midnight in the default time zone.
 */
internal fun Date.today(): Date = Calendar.getInstance(Locale.getDefault()).apply {
    set(Calendar.HOUR_OF_DAY, 0)
    set(Calendar.MINUTE, 0)
    set(Calendar.SECOND, 0)
    set(Calendar.MILLISECOND, 0)
}.time

/**
 * Calendar.add clamps to the month's length, so January 31 plus one month gives the last day of
 * February.
 */
internal fun Date.addMonths(numMonthsToAdd: Int) = Calendar.getInstance(Locale.getDefault()).apply {
    time = this@addMonths
    add(Calendar.MONTH, numMonthsToAdd)
}.time

/**
 * Adding to DAY_OF_YEAR rolls over into later months and years, so December 31 plus one is January
 * 1; negative counts go back.
 */
internal fun Date.addDays(numDaysToAdd: Int) = Calendar.getInstance(Locale.getDefault()).apply {
    time = this@addDays
    add(Calendar.DAY_OF_YEAR, numDaysToAdd)
}.time

/**
 * month is zero-based as in Calendar, so createDate(y, 0, 15) is 15 January of year y at local
 * midnight.
 */
internal fun createDate(year: Int, month: Int, day: Int) = Calendar.getInstance().apply {
    set(year, month, day, 0, 0, 0)
    set(Calendar.MILLISECOND, 0)
}.time
