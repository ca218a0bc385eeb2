/*
 * Declares expense operations: obtaining a new expense, optionally a mileage one, and creating,
 * fetching, updating and deleting expenses addressed by URL. Every operation except deletion
 * returns the resulting expense.
 */
package com.valvara.internal.libnetwork.data.repos

import com.valvara.internal.libnetwork.data.base.IRepository
import com.valvara.internal.libnetwork.model.api.data.ExpensesItem
import com.valvara.internal.libnetwork.model.api.network.request.ExpenseNetworkRequest

interface ExpenseRepository : IRepository<ExpensesItem> {
    suspend fun newExpense(isMileage: Boolean): ExpensesItem
    suspend fun createExpense(expense: ExpenseNetworkRequest): ExpensesItem
    suspend fun getExpense(url: String): ExpensesItem
    suspend fun deleteExpense(url: String)
    suspend fun updateExpense(url: String, expense: ExpenseNetworkRequest): ExpensesItem
}
