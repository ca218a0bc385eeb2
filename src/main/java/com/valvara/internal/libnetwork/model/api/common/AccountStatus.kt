/*
 * Account states, each paired with its JSON string through GenericEnumSerializable.
 */
package com.valvara.internal.libnetwork.model.api.common

import com.valvara.internal.enums.GenericEnumSerializable

enum class AccountStatus(override val jsonValue: String) : GenericEnumSerializable<String> {

    ACTIVE("active"),
    HIDDEN("hidden"),
    UNKNOWN("")
}
