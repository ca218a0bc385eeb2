/*
 * Wraps a list of timeline items, each holding an id and an optional ping.
 */
package com.valvara.internal.libnetwork.model.api.data

import com.valvara.internal.model.Ping

data class PingsListResponse(
    val timelineItems: List<RadarTimelineItem>
) {
    data class RadarTimelineItem(
        val id: Int,
        val ping: Ping?,
    )
}
