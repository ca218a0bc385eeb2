/*
 * Declares suspend operations for bills: fetch, update and delete address a bill by its URL, while
 * creation takes only request data and returns the new bill.
 */
package com.valvara.internal.libnetwork.data.repos

import com.valvara.internal.libnetwork.data.base.IRepository
import com.valvara.internal.libnetwork.model.api.data.Bill
import com.valvara.internal.libnetwork.model.api.network.request.BillNetworkRequest

interface BillRepository : IRepository<Bill> {
    suspend fun getBill(url: String): Bill
    suspend fun updateBill(url: String, bill: BillNetworkRequest): Bill
    suspend fun deleteBill(url: String)
    suspend fun createBill(bill: BillNetworkRequest): Bill
}
