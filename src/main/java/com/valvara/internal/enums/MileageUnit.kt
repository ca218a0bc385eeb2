/*
 * Describes the mileage distance units, giving each a JSON value, a title, a singular form and a
 * plural label.
 */
package com.valvara.internal.enums

public enum class MileageUnit(
    override val jsonValue: String,
    public val title: String,
    public val singular: String,
    val label: String
) : GenericEnumSerializable<String> {
    MILES("miles", "Miles", "mile", "miles"),
    KILOMETRES("km", "Kilometres", "km", "kms"),
    UNKNOWN("", "", "", "")
}
