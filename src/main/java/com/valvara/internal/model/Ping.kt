package com.valvara.internal.model

import java.util.Date

/**
 * Represents a single "ping" in a Radar feed. Any properties which are `null` represent
 * optional fields on the object.
 */
data class Ping(
    val type: RadarPingType = RadarPingType.INSIGHT,
    val date: Date?,
    val hasDrawer: Boolean = false,
    val openDrawerAnalyticsTag: String? = null,
    val status: Content? = null,
    val summary: List<Content> = listOf(),
    val drawer: List<Content> = listOf(),
)
