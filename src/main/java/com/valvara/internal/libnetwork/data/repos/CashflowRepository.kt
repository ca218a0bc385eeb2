package com.valvara.internal.libnetwork.data.repos

import com.valvara.internal.libnetwork.data.base.CacheKey
import com.valvara.internal.libnetwork.data.base.IRepository
import com.valvara.internal.libnetwork.data.base.RepositoryToken
import com.valvara.internal.libnetwork.model.api.data.CashflowResponse
import java.util.Date

/**
 * The return type is non-null, so implementations must produce a CashflowResponse or throw rather
 * than return null, unlike the paged capital asset lookup.
 */
interface CashflowRepository : IRepository<CashflowResponse> {

  /**
   * Loads the cashflow for the given date range.
   *
   * @param fromDate Start date for calculating Cashflow.
   * @param toDate End date for calculating Cashflow.
   * @param cacheKey See [CacheKey]
   * @param forceNetwork Whether to load the data from the network. Default is false
   * @return [CashflowResponse] combined with [RepositoryToken]
   */
  suspend fun getCashflowWithToken(
      fromDate: Date,
      toDate: Date,
      cacheKey: CacheKey,
      forceNetwork: Boolean = false
  ): Pair<CashflowResponse, RepositoryToken>
}
