/*
 * Budget units, each paired with its JSON value and a display name. The two match for HOURS and
 * DAYS; MONETARY shows as "Value".
 */
package com.valvara.internal.libnetwork.model.api.common

import com.valvara.internal.enums.GenericEnumSerializable

enum class BudgetUnit(override val jsonValue: String, val displayName: String) : GenericEnumSerializable<String> {

    HOURS("Hours", "Hours"),
    DAYS("Days", "Days"),
    MONETARY("Monetary", "Value"),
    UNKNOWN("", "Unknown unit")
}
