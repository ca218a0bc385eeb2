/*
 * Declares the paged capital-asset contract. getCapitalAssetsWithToken takes a
 * CapitalAssetRequestType nested in CapitalAssetsRepositoryImpl, a cache key and a start index,
 * and returns one page of CapitalAsset with its RepositoryToken. By default it starts at index
 * zero without forcing the network.
 */
package com.valvara.internal.libnetwork.data.repos

import com.valvara.internal.libnetwork.data.base.CacheKey
import com.valvara.internal.libnetwork.data.base.IPagingRepository
import com.valvara.internal.libnetwork.data.base.IRepository
import com.valvara.internal.libnetwork.data.base.RepositoryToken
import com.valvara.internal.libnetwork.model.api.data.CapitalAsset
import com.valvara.internal.util.PagedListResponse

interface CapitalAssetsRepository: IRepository<PagedListResponse<CapitalAsset>>, IPagingRepository<CapitalAsset> {
    suspend fun getCapitalAssetsWithToken(requestType: CapitalAssetsRepositoryImpl.CapitalAssetRequestType, cacheKey: CacheKey, startIndex: Int = 0, forceNetwork: Boolean = false): Pair<PagedListResponse<CapitalAsset>, RepositoryToken>
}
