/*
 * Implements single-bill fetch, create, update and delete on the generic Repository base, which is
 * built here with a null cache. Each call passes true as doRequest's first argument, the position
 * where BusinessCategoriesRepositoryImpl passes forceNetwork. Each call obtains a
 * BillsNetworkService from getOrCreateService. convertToDataResponse maps the Retrofit body to a
 * Bill using the base's timestampProvider.
 */
package com.valvara.internal.libnetwork.data.repos

import com.valvara.internal.extension.uriStrToId
import com.valvara.internal.libnetwork.data.base.Repository
import com.valvara.internal.libnetwork.model.api.data.Bill
import com.valvara.internal.libnetwork.model.api.network.request.BillNetworkRequest
import com.valvara.internal.libnetwork.model.api.network.response.BillNetworkResponse
import com.valvara.internal.libnetwork.network.services.BillsNetworkService
import retrofit2.Response

internal class BillRepositoryImpl: Repository<BillNetworkResponse, Bill>(null), BillRepository {

    /**
     * The paging arguments are ignored because the result is a single Bill; a response with no
     * body yields null.
     */
    override suspend fun convertToDataResponse(networkResponse: Response<BillNetworkResponse>, nextIndex: Int, hasMoreAvailable: Boolean): Bill? {
        return networkResponse.body()?.toDataResponse(timestampProvider)
    }

    override suspend fun getBill(url: String): Bill {
        return doRequest(true) { getOrCreateService<BillsNetworkService>().getBill(url) }
    }

    override suspend fun updateBill(url: String, bill: BillNetworkRequest): Bill {
        // Unlike getBill, which hands the URL to the service whole, this call first reduces it
        // with uriStrToId.
        return doRequest(true) { getOrCreateService<BillsNetworkService>().updateBill(url.uriStrToId(), bill) }
    }

    override suspend fun createBill(bill: BillNetworkRequest): Bill {
        return doRequest(true) { getOrCreateService<BillsNetworkService>().createBill(bill) }
    }

    override suspend fun deleteBill(url: String) {
        delete(url)
    }
}
