/*
 * Fetches project lists page by page through the base paging repository and turns network bodies
 * into paged data responses. Each call converts a start index into a one-based page number for the
 * network services. Listing calls pass a cache key and return a token with that key and its cache
 * timestamp. Searches always go to the network with no key. Conversion needs the contact
 * repository and the current company from settings, both injected through Koin.
 */
package com.valvara.internal.libnetwork.data.repos

import com.valvara.internal.libnetwork.data.base.CacheKey
import com.valvara.internal.libnetwork.data.base.PagingRepository
import com.valvara.internal.libnetwork.data.base.RepositoryToken
import com.valvara.internal.libnetwork.data.cache.PagingMemoryCache
import com.valvara.internal.libnetwork.data.repoproxy.ContactRepositoryProxy
import com.valvara.internal.libnetwork.data.repoproxy.SettingsRepositoryProxy
import com.valvara.internal.libnetwork.model.api.common.Project
import com.valvara.internal.libnetwork.model.api.network.response.ProjectsNetworkResponse
import com.valvara.internal.libnetwork.network.services.ProjectsNetworkService
import com.valvara.internal.libnetwork.network.services.SearchNetworkService
import com.valvara.internal.util.PagedListResponse
import kotlinx.coroutines.withContext
import org.koin.core.inject
import retrofit2.Response

internal class ProjectsRepositoryImpl(cache: PagingMemoryCache<PagedListResponse<Project>, Project>)
    :
    PagingRepository<ProjectsNetworkResponse, PagedListResponse<Project>, Project>(cache),
    ProjectsRepository
{
    private val settingsRepository by inject<SettingsRepositoryProxy>()
    private val contactRepository by inject<ContactRepositoryProxy>()

    override suspend fun getProjectsWithToken(cacheKey: CacheKey,
                                              startIndex: Int,
                                              forceNetwork: Boolean,
                                              contact: String?) :
            Pair<PagedListResponse<Project>, RepositoryToken>
    {
        // Pair arguments are evaluated in order, so timestamp(cacheKey) reads the cache only after
        // doRequest has finished.
        return Pair(withContext(coroutineContextProvider.main) {
            doRequest(forceNetwork, cacheKey, startIndex) {
                // Page is startIndex / pageSize + 1; with pageSize 20, startIndex 40 gives page 3.
                // The second argument is sent only when contact is null.
                getOrCreateService(ProjectsNetworkService::class.java).getProjects(
                    "active",
                    if (contact == null) "contact_display_name" else null,
                    "true",
                    startIndex / pageSize + 1, pageSize, contact)
            }
            },
            RepositoryToken(cacheKey, timestamp(cacheKey)))
    }

    override suspend fun searchProjects(query: String, startIndex: Int): PagedListResponse<Project>
    {
        return withContext(coroutineContextProvider.main) {
            // A forced request with a null cache key means search results are neither read from
            // nor kept under any key.
            doRequest(true, null, startIndex) {
                getOrCreateService(SearchNetworkService::class.java).searchProjects(
                    "all", startIndex / pageSize + 1, pageSize, query)
            }
        }
    }

    override suspend fun convertToDataResponse(networkResponse: Response<ProjectsNetworkResponse>,
                                               nextIndex: Int,
                                               hasMoreAvailable: Boolean): PagedListResponse<Project>?
    {
        // Yields null when the response has no body.
        return networkResponse.body()?.toDataResponse(nextIndex,
            hasMoreAvailable,
            contactRepository,
            settingsRepository.getSettings().currentCompany)
    }

    override suspend fun updateCache(item: Project)
    {
        // Keep the cached list sorted by name; if the updated project ends up last, drop the whole cache
        pagingCache?.refresh(item) {
            // sortedBy returns a new list, so the cached list is replaced rather than changed in
            // place. A null list stays null and does not clear the cache.
            val filtered = it?.sortedBy { it.name }
            if (filtered?.lastOrNull() == item) {
                clearCache()
                return@refresh null
            }

            filtered
        }
    }
}
