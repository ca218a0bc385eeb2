/*
 * Models the home data response as one immutable value: seven sections use shared common types,
 * and three use the nested count-and-total classes below.
 */
package com.valvara.internal.libnetwork.model.api.data

import com.valvara.internal.libnetwork.model.api.base.DataResponse
import com.valvara.internal.libnetwork.model.api.common.BankAccounts
import com.valvara.internal.libnetwork.model.api.common.CashFlow
import com.valvara.internal.libnetwork.model.api.common.Contacts
import com.valvara.internal.libnetwork.model.api.common.Expenses
import com.valvara.internal.libnetwork.model.api.common.Notice
import com.valvara.internal.libnetwork.model.api.common.ProfitAndLoss
import com.valvara.internal.libnetwork.model.api.common.Radar
import com.valvara.internal.model.common.Amount

/**
 * Every section is nullable and has no default, so callers must pass each one, and readers must
 * allow for any of them being null.
 */
data class HomeResponse(
    val bankAccounts: BankAccounts?,
    val bills: Bills?,
    val cashflow: CashFlow?,
    val contacts: Contacts?,
    val estimates: Estimates?,
    val expenses: Expenses?,
    val invoices: Invoices?,
    val profitAndLoss: ProfitAndLoss?,
    val notice: Notice?,
    val radar: Radar?,
) : DataResponse {

    /**
     * Each total is a List of Amount rather than a single value, so it may hold several amounts or
     * none.
     */
    data class Invoices(
        val draftInvoicesCount: Int,
        val draftInvoicesTotal: List<Amount>,
        val openInvoicesCount: Int,
        val openInvoicesTotal: List<Amount>,
        val overdueInvoicesCount: Int,
        val overdueInvoicesTotal: List<Amount>
    )

    /**
     * Bills keeps only open and overdue groups and has no draft group.
     */
    data class Bills(
        val openBillsCount: Int,
        val openBillsTotal: List<Amount>,
        val overdueBillsCount: Int,
        val overdueBillsTotal: List<Amount>,
    )

    /**
     * Here an approved group takes the place of the overdue group.
     */
    data class Estimates(
        val draftEstimatesCount: Int,
        val draftEstimatesTotal: List<Amount>,
        val openEstimatesCount: Int,
        val openEstimatesTotal: List<Amount>,
        val approvedEstimatesCount: Int,
        val approvedEstimatesTotal: List<Amount>
    )

}
