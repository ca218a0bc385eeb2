package com.valvara.internal.libnetwork.data.repoproxy

import com.valvara.internal.libnetwork.data.base.CacheKey
import com.valvara.internal.libnetwork.data.repos.FilesRepository
import com.valvara.internal.libnetwork.model.api.data.FAFile
import com.valvara.internal.logger.FreeAgentLogger
import com.valvara.internal.util.PagedListResponse

/**
 * Wraps FilesRepository, delegating its calls and recording the repository token of each files
 * response.
 */
internal class FilesRepositoryProxy(
    repository: FilesRepository
) : FilesRepository by repository, BaseClient<PagedListResponse<FAFile>>(repository), FreeAgentLogger {

    /**
     * Gets the files from a repository proxy and returns data for the consumer
     *
     * @param forceNetwork Whether to force the response to go to the network
     * @param startIndex Index of the first file to fetch
     */
    suspend fun getFiles(forceNetwork: Boolean = false, startIndex: Int = 0): PagedListResponse<FAFile> {
        // The key ignores startIndex, so every page shares one token entry.
        val cacheKey = CacheKey.create("files")

        val result = getFilesWithToken(cacheKey, startIndex, forceNetwork)
        // Only the token of the most recently fetched page is kept.
        localTokens[cacheKey] = result.second
        return result.first
    }
}
