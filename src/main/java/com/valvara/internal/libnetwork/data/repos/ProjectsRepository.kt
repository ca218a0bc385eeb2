/*
 * Declares the paged Project list repository, which loads pages either by cache key or by search
 * query.
 */
package com.valvara.internal.libnetwork.data.repos

import com.valvara.internal.libnetwork.data.base.CacheKey
import com.valvara.internal.libnetwork.data.base.IPagingRepository
import com.valvara.internal.libnetwork.data.base.IRepository
import com.valvara.internal.libnetwork.data.base.RepositoryToken
import com.valvara.internal.libnetwork.model.api.common.Project
import com.valvara.internal.util.PagedListResponse

interface ProjectsRepository :
	IRepository<PagedListResponse<Project>>, IPagingRepository<Project> {

	/**
	 * Returns the page together with a RepositoryToken. The defaults start at index 0, do not
	 * force the network and give no contact.
	 */
	suspend fun getProjectsWithToken(
		cacheKey: CacheKey,
		startIndex: Int = 0,
		forceNetwork: Boolean = false,
		contact: String? = null
	): Pair<PagedListResponse<Project>, RepositoryToken>

	/**
	 * Unlike getProjectsWithToken, search takes no cache key or force flag.
	 */
	suspend fun searchProjects(
		query: String,
		startIndex: Int = 0
	): PagedListResponse<Project>
}
