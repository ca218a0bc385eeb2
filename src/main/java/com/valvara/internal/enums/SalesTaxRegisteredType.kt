/*
 * Holds the sales tax registration type with its JSON value.
 */
package com.valvara.internal.enums

public enum class SalesTaxRegisteredType(val jsonValue: String) {
    REGISTERED("Registered")
}
