/*
 * Serializes an item's sales tax treatment as the server's uppercase strings, where each jsonValue
 * equals its constant name except for UNKNOWN.
 */
package com.valvara.internal.enums

/**
 * The server's sales tax treatment of an item. UNKNOWN stays last, because an unmatched server
 * value falls back to the last constant.
 */
enum class SalesTaxStatus(override val jsonValue: String) : GenericEnumSerializable<String> {
    AUTO("AUTO"),
    EXEMPT("EXEMPT"),
    NOT_APPLICABLE("NOT_APPLICABLE"),
    OUT_OF_SCOPE("OUT_OF_SCOPE"),
    UNKNOWN("")
}
