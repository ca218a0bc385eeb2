/*
 * Wraps a RadarTodoListRepository, forwarding its members by delegation, and adds a to-do list
 * fetch. It returns the response and keeps the token that comes with it in localTokens under the
 * request's cache key.
 */
package com.valvara.internal.libnetwork.data.repoproxy

import com.valvara.internal.libnetwork.data.repos.RadarTodoListRepository
import com.valvara.internal.libnetwork.model.api.data.AdminTodoListResponse

class RadarTodoListRepositoryProxy(
    repository: RadarTodoListRepository,
) : RadarTodoListRepository by repository,
    BaseClient<AdminTodoListResponse>(repository) {

    suspend fun getTodoList(forceNetwork: Boolean = false): AdminTodoListResponse {
        val cacheKey = this.createCacheKey("admin_todo_items")
        val responseWithToken = getTodoListWithToken(
            cacheKey = cacheKey,
            forceNetwork = forceNetwork
        )

        // Only the pair's second element is stored, and it replaces any token already kept for
        // this fixed key.
        localTokens[cacheKey] = responseWithToken.second
        return responseWithToken.first
    }
}
