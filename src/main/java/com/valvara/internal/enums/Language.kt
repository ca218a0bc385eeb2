/*
 * Lists the selectable languages, each with a JSON code and a display name, plus a selector list
 * sorted for display that is built once on first access.
 */
package com.valvara.internal.enums

import com.valvara.internal.model.common.SelectorItem

public enum class Language(override val jsonValue: String, val displayName: String) : GenericEnumSerializable<String> {
    CATALAN("ca", "Catalan"),
    FINNISH("fi", "Finnish"),
    CZECH("cz", "Czech"),
    ENGLISH("en", "English"),
    ENGLISH_US("en-US", "English (United States)"),
    DANISH("dk", "Danish"),
    DUTCH("nl", "Dutch"),
    DUTCH_BE("nl-BE", "Dutch Belgium"),
    FRENCH("fr", "French"),
    FRENCH_BE("fr-BE", "French (Belgium)"),
    FRENCH_CA("fr-CA", "French (Canada)"),
    GERMAN("de", "German"),
    ICELANDIC("is", "Icelandic"),
    ITALIAN("it", "Italian"),
    LATVIAN("lv-LV", "Latvian"),
    NORWEGIAN("nk", "Norwegian"),
    PORTUGUESE_BR("pt-BR", "Brazilian Portuguese"),
    ROMANIAN("ro", "Romanian"),
    SERBIAN("rs", "Serbian"),
    SPANISH("es", "Spanish"),
    ESTONIAN("et", "Estonian"),
    SWEDISH("se", "Swedish"),
    POLISH("pl-PL", "Polish"),
    BULGARIAN("bg", "Bulgarian"),
    SLOVAK("sk", "Slovak"),
    TURKISH("tr", "Turkish"),
    RUSSIAN("ru", "Russian"),
    WELSH("cy", "Welsh"),
    /**
     * UNKNOWN must stay the last entry, because orderedSelectors removes it by position and not by
     * name.
     */
    UNKNOWN("", "")
    ;

    companion object {
        /**
         * Takes every entry in declaration order, drops the last one, then sorts by displayName.
         * The result starts with "Brazilian Portuguese" (it sorts before "Bulgarian") and ends
         * with "Welsh", and "Dutch" comes before "Dutch Belgium".
         */
        val orderedSelectors: List<SelectorItem.Item<Language>> by lazy {
            values().toList()
                .dropLast(1)
                .sortedBy { it.displayName }
                .map { SelectorItem.Item(it) }
        }
    }
}
