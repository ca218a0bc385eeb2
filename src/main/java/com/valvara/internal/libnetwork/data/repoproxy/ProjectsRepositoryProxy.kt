/*
 * Wraps a ProjectsRepository, forwarding its members by delegation, and adds a paged project
 * fetch. It builds a cache key, fetches one page with its token, keeps the token in localTokens
 * and returns the page.
 */
package com.valvara.internal.libnetwork.data.repoproxy

import com.valvara.internal.libnetwork.data.repos.ProjectsRepository
import com.valvara.internal.libnetwork.model.api.common.Project
import com.valvara.internal.logger.FreeAgentLogger
import com.valvara.internal.util.PagedListResponse

class ProjectsRepositoryProxy(
    repository: ProjectsRepository,
) : ProjectsRepository by repository,
    BaseClient<PagedListResponse<Project>>(repository),
    FreeAgentLogger {

    suspend fun getProjects(
        startIndex: Int = 0,
        forceNetwork: Boolean = false,
        contact: String? = null,
    ): PagedListResponse<Project> {
        // contact goes to the key builder as well as to the fetch, so the key can follow the
        // contact filter. startIndex is left out, so every page for one contact shares one key.
        val cacheKey = this.createCacheKey(
            "projects",
            contact
        )

        val responseWithToken = getProjectsWithToken(
            cacheKey = cacheKey,
            startIndex = startIndex,
            forceNetwork = forceNetwork,
            contact = contact
        )

        // Each page fetched overwrites this entry, so it holds the token from the latest page for
        // that key.
        localTokens[cacheKey] = responseWithToken.second
        return responseWithToken.first
    }
}
