/*
 * Declares the contract for updating, creating and deleting bank transaction explanations, each as
 * a suspending call. The update and create calls take the currency used to interpret the returned
 * explanation.
 */
package com.valvara.internal.libnetwork.data.repos

import com.valvara.internal.libnetwork.data.base.IRepository
import com.valvara.internal.libnetwork.model.api.data.BankTransaction
import com.valvara.internal.libnetwork.model.api.network.request.ExplanationNetworkRequest
import com.valvara.internal.model.common.Currency

interface ExplanationRepository : IRepository<BankTransaction.Explanation> {

    /**
     * Targets an existing explanation by its id; the result is null when no explanation comes
     * back.
     */
    suspend fun sendExplanation(
        id: Int,
        currency: Currency,
        networkRequest: ExplanationNetworkRequest
    ): BankTransaction.Explanation?

    suspend fun createExplanation(
        currency: Currency,
        networkRequest: ExplanationNetworkRequest
    ): BankTransaction.Explanation?

    suspend fun deleteExplanation(id: Int)
}
