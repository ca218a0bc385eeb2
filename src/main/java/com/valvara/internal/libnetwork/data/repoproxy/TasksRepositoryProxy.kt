/*
 * Wraps a TasksRepository, forwarding each repository member to it unchanged, and adds getTasks as
 * a simpler entry point. getTasks builds a cache key from "tasks" and the optional project, then
 * fetches through getTasksWithToken. It records the returned token in localTokens under that key
 * and gives the caller only the paged response.
 */
package com.valvara.internal.libnetwork.data.repoproxy

import com.valvara.internal.libnetwork.data.base.CacheKey
import com.valvara.internal.libnetwork.data.base.RepositoryToken
import com.valvara.internal.libnetwork.data.repos.TasksRepository
import com.valvara.internal.libnetwork.model.api.common.Task
import com.valvara.internal.logger.FreeAgentLogger
import com.valvara.internal.util.PagedListResponse

class TasksRepositoryProxy(private val repository: TasksRepository) :
    BaseClient<PagedListResponse<Task>>(repository), TasksRepository,
    FreeAgentLogger {

    /**
     * The project value is used twice: once as an input to the cache key and once as a filter
     * passed to the fetch. Null is allowed for both uses.
     */
    suspend fun getTasks(
        startIndex: Int = 0,
        forceNetwork: Boolean = false,
        project: String? = null
    ): PagedListResponse<Task> {
        val cacheKey = createCacheKey(
            "tasks",
            project
        )
        return getTasksWithToken(cacheKey, startIndex, forceNetwork, project).also {
            // The token is stored before the response is returned. A repeat call with the same key
            // replaces the earlier token.
            localTokens[cacheKey] = it.second
        }.first
    }

    override suspend fun getTasksWithToken(
        cacheKey: CacheKey,
        startIndex: Int,
        forceNetwork: Boolean,
        project: String?
    ): Pair<PagedListResponse<Task>, RepositoryToken> =
        repository.getTasksWithToken(cacheKey, startIndex, forceNetwork, project)

    override suspend fun updateCache(item: Task) = repository.updateCache(item)

    override fun removeFromCache(item: Task) = repository.removeFromCache(item)

    override fun clearCache() = repository.clearCache()

    override fun isTokenValid(token: RepositoryToken): Boolean = repository.isTokenValid(token)

    override val baseCacheName: String get() = repository.baseCacheName
}
