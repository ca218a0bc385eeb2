/*
 * Declares a repository of bank transactions that looks up one transaction by URL and currency and
 * may yield null.
 */
package com.valvara.internal.libnetwork.data.repos

import com.valvara.internal.libnetwork.data.base.IRepository
import com.valvara.internal.libnetwork.model.api.data.BankTransaction
import com.valvara.internal.model.common.Currency

interface BankTransactionRepository : IRepository<BankTransaction> {
    suspend fun getTransaction(url: String, currency: Currency): BankTransaction?
}
