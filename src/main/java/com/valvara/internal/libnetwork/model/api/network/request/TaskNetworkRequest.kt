/*
 * Builds a task request body. The outer class holds a single Task, which Gson writes under the
 * "task" key.
 */
package com.valvara.internal.libnetwork.model.api.network.request

import com.valvara.internal.libnetwork.model.api.common.BillingPeriod
import com.valvara.internal.libnetwork.model.api.common.TaskStatus
import com.google.gson.annotations.SerializedName
import java.math.BigDecimal

data class TaskNetworkRequest(val task: Task
) {
    /**
     * Every property defaults to null, so a Task can carry just the fields a caller sets.
     */
    data class Task(

            @SerializedName("billing_period") val billingPeriod: BillingPeriod? = null,
            @SerializedName("billing_rate") val billingRate: BigDecimal? = null,
            @SerializedName("is_billable") val isBillable: Boolean? = null,
            @SerializedName("name") val name: String? = null,
            @SerializedName("project") val project: String? = null,
            @SerializedName("status") val status: TaskStatus? = null
    )
}
