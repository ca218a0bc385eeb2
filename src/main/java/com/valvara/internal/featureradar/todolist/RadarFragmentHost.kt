/*
 * Callbacks that let fragments open detail, admin and bank screens and look up pings by id.
 */
package com.valvara.internal.featureradar.todolist

import com.valvara.internal.enums.BankTransactionsType
import com.valvara.internal.model.Ping

interface RadarFragmentHost {
    fun startDetailFragment(id: Int)
    fun openAdminTodoList()
    fun getPing(id: Int?): Ping?
    fun openBankIntegration()
    fun openBankTransactions(bankAccountUrl: String, type: BankTransactionsType)
}
