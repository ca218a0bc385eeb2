/*
 * Describes one task as Gson reads it from JSON, with each property bound to a snake_case key, and
 * turns it into the shared Task model through toDataResponse, which copies all seven fields across
 * unchanged.
 */
package com.valvara.internal.libnetwork.model.api.network.response

import com.valvara.internal.libnetwork.model.api.common.BillingPeriod
import com.valvara.internal.libnetwork.model.api.common.Task
import com.valvara.internal.libnetwork.model.api.common.TaskStatus
import com.google.gson.annotations.SerializedName

import java.math.BigDecimal

/**
 * Every parameter has a default, so Kotlin also generates a no-arg constructor; a key missing from
 * the payload then keeps its default, such as is_billable reading as true.
 */
data class TaskNetworkItem(
    @SerializedName("billing_period")
    val billingPeriod: BillingPeriod = BillingPeriod.UNKNOWN,
    @SerializedName("billing_rate")
    val billingRate: BigDecimal = BigDecimal.ZERO,
    @SerializedName("url")
    val url: String = "",
    @SerializedName("is_billable")
    val isBillable: Boolean = true,
    @SerializedName("name")
    val name: String = "",
    @SerializedName("project")
    val project: String = "",
    @SerializedName("status")
    val status: TaskStatus = TaskStatus.UNKNOWN
) {
    // ----------------------------------------------------------------------------------
    // region Public Methods
    fun toDataResponse() = Task(
        billingPeriod = billingPeriod,
        billingRate = billingRate,
        name = name,
        project = project,
        isBillable = isBillable,
        url = url,
        status = status
    )
    // endregion
}
