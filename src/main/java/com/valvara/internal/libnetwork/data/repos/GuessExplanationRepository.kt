/*
 * Declares a repository that asks the server to guess an explanation for one given bank
 * transaction.
 */
package com.valvara.internal.libnetwork.data.repos

import com.valvara.internal.libnetwork.data.base.IRepository
import com.valvara.internal.libnetwork.model.api.data.BankTransaction

interface GuessExplanationRepository : IRepository<BankTransaction.Explanation> {
  suspend fun guessExplanation(transaction: BankTransaction): BankTransaction.Explanation
}
