/*
 * Declares a paged file listing repository that returns pages of FAFile. It also hands back a
 * RepositoryToken along with each page.
 */
package com.valvara.internal.libnetwork.data.repos

import com.valvara.internal.libnetwork.data.base.CacheKey
import com.valvara.internal.libnetwork.data.base.IPagingRepository
import com.valvara.internal.libnetwork.data.base.IRepository
import com.valvara.internal.libnetwork.data.base.RepositoryToken
import com.valvara.internal.libnetwork.model.api.data.FAFile
import com.valvara.internal.util.PagedListResponse

interface FilesRepository : IRepository<PagedListResponse<FAFile>>, IPagingRepository<FAFile> {
    /**
     * startIndex defaults to 0 and forceNetwork to false. The result pairs the page with a token
     * tied to the given cacheKey.
     */
    suspend fun getFilesWithToken(
        cacheKey: CacheKey,
        startIndex: Int = 0,
        forceNetwork: Boolean = false
    ): Pair<PagedListResponse<FAFile>, RepositoryToken>
}
