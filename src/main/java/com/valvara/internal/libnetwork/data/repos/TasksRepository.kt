/*
 * Declares the repository for paged task lists. Its added method returns one page of tasks paired
 * with a RepositoryToken for the cache key used.
 */
package com.valvara.internal.libnetwork.data.repos

import com.valvara.internal.libnetwork.data.base.CacheKey
import com.valvara.internal.libnetwork.data.base.IPagingRepository
import com.valvara.internal.libnetwork.data.base.IRepository
import com.valvara.internal.libnetwork.data.base.RepositoryToken
import com.valvara.internal.libnetwork.model.api.common.Task
import com.valvara.internal.util.PagedListResponse

interface TasksRepository : IRepository<PagedListResponse<Task>>, IPagingRepository<Task> {
    /**
     * The defaults request the first item offset with no forced network load and no project
     * filter.
     */
    suspend fun getTasksWithToken(
        cacheKey: CacheKey,
        startIndex: Int = 0,
        forceNetwork: Boolean = false,
        project: String? = null
    ): Pair<PagedListResponse<Task>, RepositoryToken>
}
