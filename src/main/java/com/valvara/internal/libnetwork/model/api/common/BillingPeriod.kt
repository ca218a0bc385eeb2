/*
 * Billing periods, each paired with its JSON value and an English label such as "per Day" for
 * showing rates.
 */
package com.valvara.internal.libnetwork.model.api.common

import com.valvara.internal.enums.GenericEnumSerializable

enum class BillingPeriod (override val jsonValue: String, val label: String) : GenericEnumSerializable<String> {

    DAY("day", "per Day"),
    HOUR("hour", "per Hour"),
    UNKNOWN("", "");
}
