/*
 * Lists the company time zones the user can pick. Each constant carries the zone id sent to and
 * read from the server, plus two display strings. groupedSelectors turns the constants into a
 * picker list of region headers, each followed by its zones. Nothing here calls
 * java.util.TimeZone, so no offset is computed: the order and the offsets are both fixed by hand
 * in the list. A new zone goes at its offset in the list, before UNKNOWN, and its region header
 * then appears by itself.
 */
package com.valvara.internal.enums

import com.valvara.internal.libcommonui.ViewString
import com.valvara.internal.model.common.SelectorItem

/**
 * The company time zone. jsonValue is the zone id the server stores, tzName the place shown to
 * the user and timeDiff its standard offset from GMT, as shown beside the name. The constants run
 * from the westernmost offset to the easternmost. This enum shadows java.util.TimeZone in files
 * that import it.
 */
enum class TimeZone(
    override val jsonValue: String,
    val tzName: String,
    val timeDiff: String
) : GenericEnumSerializable<String> {
    /**
     * timeDiff is plain text and is not derived from jsonValue, so it does not change with
     * daylight saving. A zone on summer time still shows the offset written here.
     */
    MIDWAY("Pacific/Midway", "Midway Island", "(GMT-11:00)"),
    HONOLULU("Pacific/Honolulu", "Hawaii", "(GMT-10:00)"),
    JUNEAU("America/Juneau", "Alaska", "(GMT-09:00)"),
    /**
     * Zones that share an offset stay separate constants because each stores its own zone id.
     * Inside a region they keep this listing order, not alphabetical order.
     */
    LOS_ANGELES("America/Los_Angeles", "Pacific Time (US & Canada)", "(GMT-08:00)"),
    TIJUANA("America/Tijuana", "Tijuana", "(GMT-08:00)"),
    PHOENIX("America/Phoenix", "Arizona", "(GMT-07:00)"),
    DENVER("America/Denver", "Mountain Time (US & Canada)", "(GMT-07:00)"),
    CHICAGO("America/Chicago", "Central Time (US & Canada)", "(GMT-06:00)"),
    MEXICO_CITY("America/Mexico_City", "Mexico City", "(GMT-06:00)"),
    NEW_YORK("America/New_York", "Eastern Time (US & Canada)", "(GMT-05:00)"),
    BOGOTA("America/Bogota", "Bogota", "(GMT-05:00)"),
    LIMA("America/Lima", "Lima", "(GMT-05:00)"),
    HALIFAX("America/Halifax", "Atlantic Time (Canada)", "(GMT-04:00)"),
    CARACAS("America/Caracas", "Caracas", "(GMT-04:00)"),
    SANTIAGO("America/Santiago", "Santiago", "(GMT-04:00)"),
    /**
     * Offsets with minutes keep the same (GMT±HH:MM) form, as here with -03:30 and later with
     * +05:45 for Kathmandu.
     */
    ST_JOHNS("America/St_Johns", "Newfoundland", "(GMT-03:30)"),
    SAO_PAULO("America/Sao_Paulo", "Brasilia", "(GMT-03:00)"),
    /**
     * Only the text before the first "/" names the region, so this three-part id is grouped under
     * America with the other American zones.
     */
    BUENOS_AIRES("America/Argentina/Buenos_Aires", "Buenos Aires", "(GMT-03:00)"),
    GODTHAB("America/Godthab", "Greenland", "(GMT-03:00)"),
    SOUTH_GEORGIA("Atlantic/South_Georgia", "Mid-Atlantic", "(GMT-02:00)"),
    AZORES("Atlantic/Azores", "Azores", "(GMT-01:00)"),
    CAPE_VERDE("Atlantic/Cape_Verde", "Cape Verde Is.", "(GMT-01:00)"),
    LONDON("Europe/London", "London", "(GMT+00:00)"),
    DUBLIN("Europe/Dublin", "Dublin", "(GMT+00:00)"),
    LISBON("Europe/Lisbon", "Lisbon", "(GMT+00:00)"),
    CASABLANCA("Africa/Casablanca", "Casablanca", "(GMT+01:00)"),
    REYKJAVIK("Atlantic/Reykjavik", "Reykjavik", "(GMT+00:00)"),
    AMSTERDAM("Europe/Amsterdam", "Amsterdam", "(GMT+01:00)"),
    BERLIN("Europe/Berlin", "Berlin", "(GMT+01:00)"),
    BRUSSELS("Europe/Brussels", "Brussels", "(GMT+01:00)"),
    COPENHAGEN("Europe/Copenhagen", "Copenhagen", "(GMT+01:00)"),
    MADRID("Europe/Madrid", "Madrid", "(GMT+01:00)"),
    PARIS("Europe/Paris", "Paris", "(GMT+01:00)"),
    ROME("Europe/Rome", "Rome", "(GMT+01:00)"),
    STOCKHOLM("Europe/Stockholm", "Stockholm", "(GMT+01:00)"),
    VIENNA("Europe/Vienna", "Vienna", "(GMT+01:00)"),
    WARSAW("Europe/Warsaw", "Warsaw", "(GMT+01:00)"),
    PRAGUE("Europe/Prague", "Prague", "(GMT+01:00)"),
    LAGOS("Africa/Lagos", "West Central Africa", "(GMT+01:00)"),
    ATHENS("Europe/Athens", "Athens", "(GMT+02:00)"),
    BUCHAREST("Europe/Bucharest", "Bucharest", "(GMT+02:00)"),
    CAIRO("Africa/Cairo", "Cairo", "(GMT+02:00)"),
    HELSINKI("Europe/Helsinki", "Helsinki", "(GMT+02:00)"),
    JERUSALEM("Asia/Jerusalem", "Jerusalem", "(GMT+02:00)"),
    JOHANNESBURG("Africa/Johannesburg", "Pretoria", "(GMT+02:00)"),
    KIEV("Europe/Kiev", "Kyiv", "(GMT+02:00)"),
    ISTANBUL("Europe/Istanbul", "Istanbul", "(GMT+03:00)"),
    MOSCOW("Europe/Moscow", "Moscow", "(GMT+03:00)"),
    RIYADH("Asia/Riyadh", "Riyadh", "(GMT+03:00)"),
    NAIROBI("Africa/Nairobi", "Nairobi", "(GMT+03:00)"),
    BAGHDAD("Asia/Baghdad", "Baghdad", "(GMT+03:00)"),
    TEHRAN("Asia/Tehran", "Tehran", "(GMT+03:30)"),
    DUBAI("Asia/Dubai", "Abu Dhabi", "(GMT+04:00)"),
    BAKU("Asia/Baku", "Baku", "(GMT+04:00)"),
    KABUL("Asia/Kabul", "Kabul", "(GMT+04:30)"),
    KARACHI("Asia/Karachi", "Karachi", "(GMT+05:00)"),
    TASHKENT("Asia/Tashkent", "Tashkent", "(GMT+05:00)"),
    KOLKATA("Asia/Kolkata", "New Delhi", "(GMT+05:30)"),
    COLOMBO("Asia/Colombo", "Sri Jayawardenepura", "(GMT+05:30)"),
    KATHMANDU("Asia/Kathmandu", "Kathmandu", "(GMT+05:45)"),
    DHAKA("Asia/Dhaka", "Dhaka", "(GMT+06:00)"),
    RANGOON("Asia/Rangoon", "Rangoon", "(GMT+06:30)"),
    BANGKOK("Asia/Bangkok", "Bangkok", "(GMT+07:00)"),
    JAKARTA("Asia/Jakarta", "Jakarta", "(GMT+07:00)"),
    SHANGHAI("Asia/Shanghai", "Beijing", "(GMT+08:00)"),
    HONG_KONG("Asia/Hong_Kong", "Hong Kong", "(GMT+08:00)"),
    SINGAPORE("Asia/Singapore", "Singapore", "(GMT+08:00)"),
    PERTH("Australia/Perth", "Perth", "(GMT+08:00)"),
    TAIPEI("Asia/Taipei", "Taipei", "(GMT+08:00)"),
    TOKYO("Asia/Tokyo", "Tokyo", "(GMT+09:00)"),
    SEOUL("Asia/Seoul", "Seoul", "(GMT+09:00)"),
    ADELAIDE("Australia/Adelaide", "Adelaide", "(GMT+09:30)"),
    DARWIN("Australia/Darwin", "Darwin", "(GMT+09:30)"),
    BRISBANE("Australia/Brisbane", "Brisbane", "(GMT+10:00)"),
    SYDNEY("Australia/Sydney", "Sydney", "(GMT+10:00)"),
    MELBOURNE("Australia/Melbourne", "Melbourne", "(GMT+10:00)"),
    HOBART("Australia/Hobart", "Hobart", "(GMT+10:00)"),
    GUAM("Pacific/Guam", "Guam", "(GMT+10:00)"),
    NOUMEA("Pacific/Noumea", "New Caledonia", "(GMT+11:00)"),
    AUCKLAND("Pacific/Auckland", "Auckland", "(GMT+12:00)"),
    FIJI("Pacific/Fiji", "Fiji", "(GMT+12:00)"),
    TONGATAPU("Pacific/Tongatapu", "Nuku'alofa", "(GMT+13:00)"),
    // Stays last: an unmatched server value falls back to the last constant.
    UNKNOWN("", "", "");

    /**
     * groupedSelectors is a getter, so every access builds a new list. Trace: the 82 zones fall
     * into seven regions, and toSortedMap orders them by string comparison as Africa, America,
     * Asia, Atlantic, Australia, Europe, Pacific. The result has 89 entries. It starts with the
     * Africa header, then CASABLANCA, LAGOS, CAIRO, JOHANNESBURG and NAIROBI in constant order.
     * Each header's text is the raw region prefix wrapped by ViewString.create, not a string
     * resource.
     */
    companion object {
        /**
         * Every zone except UNKNOWN, under one header per region (the part of the zone id before
         * the first "/", such as "Europe" for "Europe/London"). Regions are sorted by name and
         * keep the west-to-east order of the constants inside each region.
         */
        val groupedSelectors: List<SelectorItem<TimeZone>>
            get() = values().filter { it != UNKNOWN }
                .groupBy { it.jsonValue.substringBefore("/") }
                .toSortedMap()
                .flatMap { (region, zones) ->
                    listOf<SelectorItem<TimeZone>>(SelectorItem.Header(ViewString.create(region))) +
                        zones.map { SelectorItem.Item(value = it) }
                }
    }
}
