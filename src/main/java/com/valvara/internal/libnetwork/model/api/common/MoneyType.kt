package com.valvara.internal.libnetwork.model.api.common

import com.valvara.internal.enums.GenericEnumSerializable

enum class MoneyType(override val jsonValue: String, val value: String) : GenericEnumSerializable<String> {
    MONEY_IN(value = "Money in", jsonValue = "Money in"),
    /**
     * Each constant uses the same string for value and jsonValue, with casing kept exactly as
     * written.
     */
    MONEY_OUT(value = "money out", jsonValue = "money out"),

    UNKNOWN(value = "", jsonValue = "");
}
