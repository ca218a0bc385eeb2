/*
 * Lists the countries offered for MOSS, each with a JSON value and a display name, plus a selector
 * list built lazily on first access. For every named country the JSON value and the display name
 * are the same string.
 */
package com.valvara.internal.enums

import com.valvara.internal.model.common.SelectorItem

enum class MOSSCountry(
    override val jsonValue: String,
    val countryName: String
) : GenericEnumSerializable<String> {
    AUSTRIA("Austria", "Austria"),
    BELGIUM("Belgium", "Belgium"),
    BULGARIA("Bulgaria", "Bulgaria"),
    CROATIA("Croatia", "Croatia"),
    CYPRUS("Cyprus", "Cyprus"),
    CZECH_REPUBLIC("Czech Republic", "Czech Republic"),
    DENMARK("Denmark", "Denmark"),
    ESTONIA("Estonia", "Estonia"),
    FINLAND("Finland", "Finland"),
    FRANCE("France", "France"),
    GERMANY("Germany", "Germany"),
    GREECE("Greece", "Greece"),
    HUNGARY("Hungary", "Hungary"),
    IRELAND("Ireland", "Ireland"),
    ITALY("Italy", "Italy"),
    LATVIA("Latvia", "Latvia"),
    LITHUANIA("Lithuania", "Lithuania"),
    LUXEMBOURG("Luxembourg", "Luxembourg"),
    MALTA("Malta", "Malta"),
    NETHERLANDS("Netherlands", "Netherlands"),
    POLAND("Poland", "Poland"),
    PORTUGAL("Portugal", "Portugal"),
    ROMANIA("Romania", "Romania"),
    SLOVAKIA("Slovakia", "Slovakia"),
    SLOVENIA("Slovenia", "Slovenia"),
    SPAIN("Spain", "Spain"),
    SWEDEN("Sweden", "Sweden"),
    /**
     * UNKNOWN is the only entry whose jsonValue and countryName differ, and selectors leaves it
     * out.
     */
    UNKNOWN("", "Unknown country")
    ;

    companion object {
        /**
         * Filters out UNKNOWN by identity, so the 27 country entries stay in declaration order,
         * which is alphabetical from Austria to Sweden.
         */
        val selectors: List<SelectorItem.Item<MOSSCountry>> by lazy {
            values().filter { it != UNKNOWN }.map { SelectorItem.Item(it) }
        }
    }
}
