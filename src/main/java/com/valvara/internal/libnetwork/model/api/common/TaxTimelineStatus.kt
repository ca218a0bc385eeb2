/*
 * Lists whether a tax timeline entry is filed, each constant pairing its jsonValue with a readable
 * status label.
 */
package com.valvara.internal.libnetwork.model.api.common

import com.valvara.internal.enums.GenericEnumSerializable

enum class TaxTimelineStatus(override val jsonValue: String, val status: String) : GenericEnumSerializable<String> {
    FILED("Filed", "Filed"),
    UNFILED("Unfiled", "Unfiled"),
    UNDEFINED("", "Unknown tax timeline status")
}
