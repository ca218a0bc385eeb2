/*
 * Implements SalesTaxPeriodRepository on the shared Repository base. Reads, creates and updates
 * each become a SalesTaxPeriodsNetworkService call run through doRequest, while deletes go to the
 * base delete. Reads pass on the caller's cache key and forceNetwork flag, but create and update
 * always pass true with no key. convertToDataResponse maps every response body to a
 * SalesTaxPeriod.
 */
package com.valvara.internal.libnetwork.data.repos

import com.valvara.internal.extension.uriStrToId
import com.valvara.internal.libnetwork.data.base.Cache
import com.valvara.internal.libnetwork.data.base.CacheKey
import com.valvara.internal.libnetwork.data.base.Repository
import com.valvara.internal.libnetwork.model.api.common.SalesTaxPeriod
import com.valvara.internal.libnetwork.model.api.network.request.SalesTaxPeriodNetworkRequest
import com.valvara.internal.libnetwork.model.api.network.response.SalesTaxPeriodNetworkResponse
import com.valvara.internal.libnetwork.network.services.SalesTaxPeriodsNetworkService

import kotlinx.coroutines.withContext

import retrofit2.Response

class SalesTaxPeriodRepositoryImpl(cache: Cache<SalesTaxPeriod>) :
    Repository<SalesTaxPeriodNetworkResponse, SalesTaxPeriod>(cache), SalesTaxPeriodRepository {
    override suspend fun getSalesTaxPeriod(
        periodUrl: String,
        cacheKey: CacheKey?,
        forceNetwork: Boolean
    ): SalesTaxPeriod {
        // Only this read switches to coroutineContextProvider.main; the create and update methods
        // run doRequest on the caller's context.
        return withContext(coroutineContextProvider.main) {
            doRequest(forceNetwork, cacheKey) {
                getOrCreateService<SalesTaxPeriodsNetworkService>().getSalesTaxPeriod(periodUrl)
            }
        }
    }

    override suspend fun createSalesTaxPeriod(period: SalesTaxPeriodNetworkRequest): SalesTaxPeriod {
       // There is no cache key and forceNetwork is true, so a create never asks doRequest for a
       // cached result.
       return doRequest(true) {
            getOrCreateService<SalesTaxPeriodsNetworkService>().createSalesTaxPeriod(period)
        }
    }

    override suspend fun updateSalesTaxPeriod(
        url: String,
        period: SalesTaxPeriodNetworkRequest
    ): SalesTaxPeriod {
        return doRequest(true) {
            // The service gets url.uriStrToId() here, whereas getSalesTaxPeriod passes its URL
            // unchanged.
            getOrCreateService<SalesTaxPeriodsNetworkService>().updateSalesTaxPeriod(url.uriStrToId(), period)
        }
    }

    override suspend fun deleteSalesTaxPeriod(url: String) {
        // The raw URL goes straight to the base class delete, with no service call made here.
        delete(url)
    }

    override suspend fun convertToDataResponse(
        networkResponse: Response<SalesTaxPeriodNetworkResponse>,
        nextIndex: Int,
        hasMoreAvailable: Boolean
    ): SalesTaxPeriod?{
        // Returns null when Retrofit gives no body; the paging arguments are ignored.
        return networkResponse.body()?.toDataResponse()
    }
}
