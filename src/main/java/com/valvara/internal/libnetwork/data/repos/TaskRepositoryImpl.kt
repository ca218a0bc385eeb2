/*
 * Implements the single-task repository on top of the tasks network service. Both request methods
 * pass their service call to the inherited doRequest, with true as its first argument.
 * convertToDataResponse turns the Retrofit response into a Task.
 */
package com.valvara.internal.libnetwork.data.repos

import com.valvara.internal.libnetwork.data.base.Repository
import com.valvara.internal.libnetwork.model.api.common.Task
import com.valvara.internal.libnetwork.model.api.network.request.TaskNetworkRequest
import com.valvara.internal.libnetwork.model.api.network.response.TaskNetworkResponse
import com.valvara.internal.libnetwork.network.services.TasksNetworkService
import retrofit2.Response

class TaskRepositoryImpl : Repository<TaskNetworkResponse, Task>(null), TaskRepository {
    override suspend fun convertToDataResponse(
        networkResponse: Response<TaskNetworkResponse>,
        nextIndex: Int,
        hasMoreAvailable: Boolean
    ): Task? {
        // Retrofit's body() is null for an unsuccessful response, so the result is then null. The
        // paging arguments are unused because a single task has no pages.
        val response = networkResponse.body()
        return response?.toDataResponse()
    }

    override suspend fun createTask(task: TaskNetworkRequest): Task {
        return doRequest(true) {
            getOrCreateService(TasksNetworkService::class.java).createTask(task)
        }
    }

    override suspend fun getTask(taskId: String): Task {
        return doRequest(true) {
            getOrCreateService(TasksNetworkService::class.java).getTask(taskId)
        }
    }
}
