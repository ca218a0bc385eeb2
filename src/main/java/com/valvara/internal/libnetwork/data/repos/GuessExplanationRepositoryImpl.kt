/*
 * Requests a guessed explanation for a transaction, always forcing the network and built with a
 * null cache. The transaction is kept in a field so that the conversion step, which receives only
 * the response, can pass it into toDataResponse.
 */
package com.valvara.internal.libnetwork.data.repos

import com.valvara.internal.libnetwork.data.base.Repository
import com.valvara.internal.libnetwork.model.api.data.BankTransaction
import com.valvara.internal.libnetwork.model.api.network.response.GuessExplanationNetworkResponse
import com.valvara.internal.libnetwork.network.services.BankTransactionExplanationNetworkService
import retrofit2.Response

internal class GuessExplanationRepositoryImpl constructor() : Repository<GuessExplanationNetworkResponse, BankTransaction.Explanation>(null), GuessExplanationRepository {

  private var transaction: BankTransaction? = null

  override suspend fun guessExplanation(transaction: BankTransaction): BankTransaction.Explanation {
    // Must be set before doRequest, because convertToDataResponse reads it.
    this.transaction = transaction

    val data = doRequest(forceNetwork = true) {
      getOrCreateService(BankTransactionExplanationNetworkService::class.java).guessExplanation(transaction.url)
    }

    return data
  }

  override suspend fun convertToDataResponse(
      networkResponse: Response<GuessExplanationNetworkResponse>,
      nextIndex: Int,
      hasMoreAvailable: Boolean): BankTransaction.Explanation? {
    // With no stored transaction there is nothing to build the explanation from, so the result is
    // null.
    val transaction = transaction ?: return null
    return networkResponse.body()?.bankTransactionExplanation?.toDataResponse(transaction, timestampProvider)
  }
}
