/*
 * Loads pages of active tasks from the tasks network service through the inherited paging logic,
 * using the memory cache passed to the constructor. getTasksWithToken runs doRequest on the main
 * dispatcher from the context provider and pairs the page with a token. convertToDataResponse
 * passes the next index and the more-available flag on to the response's own conversion.
 */
package com.valvara.internal.libnetwork.data.repos

import com.valvara.internal.libnetwork.data.base.CacheKey
import com.valvara.internal.libnetwork.data.base.PagingRepository
import com.valvara.internal.libnetwork.data.base.RepositoryToken
import com.valvara.internal.libnetwork.data.cache.PagingMemoryCache
import com.valvara.internal.libnetwork.model.api.common.Task
import com.valvara.internal.libnetwork.model.api.network.response.TasksNetworkResponse
import com.valvara.internal.libnetwork.network.services.TasksNetworkService
import com.valvara.internal.util.PagedListResponse
import kotlinx.coroutines.withContext
import retrofit2.Response

class TasksRepositoryImpl(cache: PagingMemoryCache<PagedListResponse<Task>, Task>): PagingRepository<TasksNetworkResponse, PagedListResponse<Task>, Task>(cache),
    TasksRepository {

    override suspend fun getTasksWithToken(
        cacheKey: CacheKey,
        startIndex: Int,
        forceNetwork: Boolean,
        project: String?
    ): Pair<PagedListResponse<Task>, RepositoryToken> {
        val data = withContext(coroutineContextProvider.main) {
            // The item offset is turned into a page number by integer division. For example,
            // startIndex 40 with pageSize 20 gives page 3.
            doRequest(forceNetwork, cacheKey, startIndex) {
                // pages requested from the service are 1-based
                getOrCreateService(TasksNetworkService::class.java).getTasks(
                    view = "active",
                    page = (startIndex / pageSize + 1),
                    pageSize = pageSize,
                    project = project
                )
            }
        }
        // timestamp is read only after doRequest returns, so the token carries the key's timestamp
        // as it stands after this load.
        return data to RepositoryToken(cacheKey, timestamp(cacheKey))
    }

    override suspend fun convertToDataResponse(
        networkResponse: Response<TasksNetworkResponse>,
        nextIndex: Int,
        hasMoreAvailable: Boolean
    ): PagedListResponse<Task>? {
        // A missing body, as on an unsuccessful response, yields null instead of a page.
        val response = networkResponse.body()
        return response?.toDataResponse(nextIndex, hasMoreAvailable)
    }
}
