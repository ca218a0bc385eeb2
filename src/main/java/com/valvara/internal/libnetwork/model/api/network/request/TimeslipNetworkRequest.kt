/*
 * Holds the body for sending a timeslip, nested under a "timeslip" key that Gson takes from the
 * property name. Each inner field is nullable and defaults to null, so callers set only the values
 * they need.
 */
package com.valvara.internal.libnetwork.model.api.network.request

import com.valvara.internal.model.common.DateWrapper
import com.google.gson.annotations.SerializedName
import java.math.BigDecimal

data class TimeslipNetworkRequest(
    val timeslip: Timeslip
) : InvoicingNetworkRequest {
    /**
     * The snake_case JSON keys come from SerializedName; hours uses BigDecimal to keep decimal
     * fractions exact.
     */
    data class Timeslip(
        @SerializedName("add_timer")
        val addTimer: Boolean? = null,
        @SerializedName("comment")
        val comment: String? = null,
        @SerializedName("dated_on")
        val datedOn: DateWrapper? = null,
        @SerializedName("hours")
        val hours: BigDecimal? = null,
        @SerializedName("name")
        val name: String? = null,
        @SerializedName("project")
        val project: String? = null,
        @SerializedName("task")
        val task: String? = null,
        @SerializedName("user")
        val user: String? = null
    )
}
