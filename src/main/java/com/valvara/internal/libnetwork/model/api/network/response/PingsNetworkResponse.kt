/*
 * Maps a list of pings, each an id with an HTML snippet, to PingsListResponse. Every snippet is
 * parsed with Jsoup as a body fragment, and a ping is taken from the parsed document with
 * parsePing.
 */
package com.valvara.internal.libnetwork.model.api.network.response

import com.valvara.internal.extension.parsePing
import com.valvara.internal.libnetwork.model.api.data.PingsListResponse

import org.jsoup.Jsoup
import org.koin.core.KoinComponent

data class PingsNetworkResponse(
        val pings: List<RadarTimelineNetworkItem>
) {

    fun toDataResponse(): PingsListResponse =
        PingsListResponse(pings.map { it.toDataResponse() })

    data class RadarTimelineNetworkItem(
            val id: Int,
            val html: String
    ) : KoinComponent {

        fun toDataResponse(): PingsListResponse.RadarTimelineItem {
            // The safe call gives a null ping if doc is null.
            val doc = Jsoup.parseBodyFragment(html)
            return PingsListResponse.RadarTimelineItem(
                    id = id,
                    ping = doc?.parsePing()
            )
        }
    }
}
