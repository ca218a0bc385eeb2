/*
 * Lists duration units, each holding the suffix text shown after formatted amounts.
 */
package com.valvara.internal.model.common

enum class DurationUnit(val value: String) {
    HOURS("hrs")
}
