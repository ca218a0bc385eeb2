/*
 * Names the admin list item kinds and gives each the jsonValue required by
 * GenericEnumSerializable.
 */
package com.valvara.internal.enums

public enum class RadarAdminListItemType(override val jsonValue: String) : GenericEnumSerializable<String> {
    RECONNECT_FEED("reconnect_feed"),
    EXPLAIN_TRANSACTIONS("explain_transactions"),
    REVIEW_TRANSACTIONS("review_transactions"),
    UNKNOWN("")
}
