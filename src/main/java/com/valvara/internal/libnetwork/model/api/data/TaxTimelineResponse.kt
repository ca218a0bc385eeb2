/*
 * Models a tax timeline reply: a fingerprint string and a list of dated entries, each with a type,
 * subtype, status and personal flag.
 */
package com.valvara.internal.libnetwork.model.api.data

import com.valvara.internal.libnetwork.model.api.common.TaxTimelineStatus
import com.valvara.internal.libnetwork.model.api.common.TaxTimelineSubtype
import com.valvara.internal.libnetwork.model.api.common.TaxTimelineType
import com.valvara.internal.model.common.Amount
import java.util.Date

/**
 * The fingerprint has a default, so a reply can be built from the timeline items alone.
 */
data class TaxTimelineResponse(val fingerprint: String = "", val timelineItems: List<TimelineItem>) {

    /**
     * Only amountDue is nullable, so an entry may carry no amount, while every other field is
     * required.
     */
    data class TimelineItem(val nature: String,
                            val subtype: TaxTimelineSubtype,
                            val description: String,
                            val datedOn: Date,
                            val amountDue: Amount?,
                            val type: TaxTimelineType,
                            val isPersonal: Boolean,
                            val status: TaxTimelineStatus)

}
