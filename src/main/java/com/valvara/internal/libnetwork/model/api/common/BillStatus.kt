/*
 * Bill states, each paired with its JSON string and a string resource ID for its title. The title
 * is an Android resource reference, so it has to be resolved through a Context before it is shown.
 */
package com.valvara.internal.libnetwork.model.api.common

import com.valvara.internal.enums.GenericEnumSerializable
import com.valvara.internal.libnetwork.R

enum class BillStatus(override val jsonValue: String, val title: Int) : GenericEnumSerializable<String> {

    OPEN("Open", R.string.open_bill_status),
    OVERDUE("Overdue", R.string.overdue_bill_status),
    PAID("Paid", R.string.paid_bill_status),
    ZERO_VALUE("Zero Value", R.string.zero_value_bill_status),
    REFUNDED("Refunded", R.string.refunded_bill_status),
    UNKNOWN("", R.string.unknown_bill_status)
}
