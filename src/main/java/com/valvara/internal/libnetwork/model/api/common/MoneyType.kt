package com.valvara.internal.libnetwork.model.api.common

import com.valvara.internal.enums.GenericEnumSerializable

enum class MoneyType(override val jsonValue: String, val value: String) : GenericEnumSerializable<String> {
    MONEY_IN(value = "Money in", jsonValue = "Money in"),
    /**
     * Each constant uses the same string for value and jsonValue.
     */
    MONEY_OUT(value = "Money out", jsonValue = "Money out"),

    UNKNOWN(value = "", jsonValue = "");
}
