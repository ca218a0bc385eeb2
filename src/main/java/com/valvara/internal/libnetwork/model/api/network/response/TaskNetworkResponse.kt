/*
 * Wraps a single task item and unwraps it into a Task by delegating to the item.
 */
package com.valvara.internal.libnetwork.model.api.network.response

data class TaskNetworkResponse(
    val task: TaskNetworkItem
) {
    // ----------------------------------------------------------------------------------
    // region Public Methods
    fun toDataResponse() = task.toDataResponse()
    // endregion
}
