/*
 * Names the roles a form field can play, each tied to an integer xmlValue from 1 to 15 in
 * declaration order.
 */
package com.valvara.internal.enums

enum class FieldRole(val xmlValue: Int) {
    CATEGORY(1),
    CURRENCY(2),
    CONTACT(3),
    DATE(4),
    EC_STATUS(5),
    EXPLANATION_TYPE(6),
    MOSS_SELECTED(7),
    PLACE_OF_SUPPLY(8),
    PRIMARY_TAX_RATE(9),
    PRIMARY_TAX_VALUE(10),
    SECONDARY_TAX_RATE(11),
    SECONDARY_TAX_VALUE(12),
    VALUE(13),
    INCLUDE_VAT_IN_TOTALS(14),
    INFO_BANNER(15)
}
