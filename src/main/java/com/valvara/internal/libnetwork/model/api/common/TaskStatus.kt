/*
 * Lists task states, each pairing its jsonValue with a readable status label.
 */
package com.valvara.internal.libnetwork.model.api.common

import com.valvara.internal.enums.GenericEnumSerializable

enum class TaskStatus(override val jsonValue: String, val status: String) : GenericEnumSerializable<String> {
    ACTIVE("Active", "Active"),
    COMPLETED("Completed", "Completed"),
    HIDDEN("Hidden", "Hidden"),
    UNKNOWN("", "Unknown task status")
}
