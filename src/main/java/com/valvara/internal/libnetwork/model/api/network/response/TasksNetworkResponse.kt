/*
 * Maps a page of task items to Task models in their original order and packs them into a
 * PagedListResponse.
 */
package com.valvara.internal.libnetwork.model.api.network.response

import com.valvara.internal.libnetwork.model.api.common.Task
import com.valvara.internal.util.PagedListResponse

data class TasksNetworkResponse(
    val tasks: List<TaskNetworkItem>
) {
    // ----------------------------------------------------------------------------------
    // region Public Methods
    fun toDataResponse(
        nextIndex: Int,
        hasMoreItems: Boolean
    ): PagedListResponse<Task> = PagedListResponse(
        hasMoreItems = hasMoreItems,
        nextIndex = nextIndex,
        listData = tasks.map { it.toDataResponse() }
    )
    // endregion
}
