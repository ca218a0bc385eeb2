/*
 * Declares the contract for a repository of single Task values, which can create one from a
 * network request or fetch one by id.
 */
package com.valvara.internal.libnetwork.data.repos

import com.valvara.internal.libnetwork.data.base.IRepository
import com.valvara.internal.libnetwork.model.api.common.Task
import com.valvara.internal.libnetwork.model.api.network.request.TaskNetworkRequest

interface TaskRepository : IRepository<Task> {
    suspend fun createTask(task: TaskNetworkRequest): Task
    suspend fun getTask(taskId: String): Task
}
