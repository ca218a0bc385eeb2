/*
 * Lists a user's role as director, employee or owner, each with its jsonValue, plus UNKNOWN.
 */
package com.valvara.internal.libnetwork.model.api.common

import com.valvara.internal.enums.GenericEnumSerializable

enum class UserRole(override val jsonValue: String) : GenericEnumSerializable<String> {
    DIRECTOR("Director"),
    EMPLOYEE("Employee"),
    OWNER("Owner"),
    UNKNOWN("")
}
