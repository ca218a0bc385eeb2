package com.valvara.internal.libnetwork.data.repos

import com.valvara.internal.libnetwork.data.base.CacheKey
import com.valvara.internal.libnetwork.data.base.IRepository
import com.valvara.internal.libnetwork.data.base.RepositoryToken
import com.valvara.internal.libnetwork.model.api.data.AdminTodoListResponse

interface RadarTodoListRepository : IRepository<AdminTodoListResponse> {

	/**
	 * Pairs the list with a RepositoryToken, and forceNetwork defaults to false.
	 */
	suspend fun getTodoListWithToken(
		cacheKey: CacheKey,
		forceNetwork: Boolean = false
	): Pair<AdminTodoListResponse, RepositoryToken>

}
