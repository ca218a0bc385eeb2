/*
 * Gson-facing model of the home screen payload that maps into the app-level HomeResponse. Gson
 * fills HomeNetworkResponse and its nested classes from snake_case JSON keys. toDataResponse then
 * passes most sections through unchanged and rebuilds bills, estimates and invoices, turning their
 * per-currency totals into sorted Amount lists. Three outgoing figures in cashflow, expenses and
 * profit-and-loss have their sign flipped on the way.
 */
package com.valvara.internal.libnetwork.model.api.network.response

import com.valvara.internal.libnetwork.model.api.common.BankAccounts
import com.valvara.internal.libnetwork.model.api.common.CashFlow
import com.valvara.internal.libnetwork.model.api.common.Contacts
import com.valvara.internal.libnetwork.model.api.common.Expenses
import com.valvara.internal.libnetwork.model.api.common.Notice
import com.valvara.internal.libnetwork.model.api.common.ProfitAndLoss
import com.valvara.internal.libnetwork.model.api.common.Radar
import com.valvara.internal.libnetwork.model.api.data.HomeResponse
import com.valvara.internal.model.common.Amount
import com.valvara.internal.model.common.Currency
import com.google.gson.annotations.SerializedName
import java.math.BigDecimal

data class HomeNetworkResponse(
    val home: Home
) {
    /**
     * A null section stays null in the result. The cashflow outgoing total, the spent expenses and
     * the profit-and-loss expenses are negated, so a value of 120.50 becomes -120.50 in
     * HomeResponse and a negative value becomes positive.
     */
    fun toDataResponse() = HomeResponse(
        bankAccounts = home.bankAccounts,
        bills = billsFromNetwork(home.bills),
        cashflow = home.cashflow?.copy(outgoingTotal = home.cashflow.outgoingTotal.negate()),
        contacts = home.contacts,
        estimates = estimatesFromNetwork(home.estimates),
        expenses = home.expenses?.copy(spentExpenses = home.expenses.spentExpenses.negate()),
        invoices = invoicesFromNetwork(home.invoices),
        profitAndLoss = home.profitAndLoss?.copy(expenses = home.profitAndLoss.expenses.negate()),
        notice = home.notice,
        radar = home.radar
    )

    /**
     * Returns null when the payload had no bills section, and otherwise wraps each total map with
     * toAmountList.
     */
    private fun billsFromNetwork(networkBills: Bills?) =
        networkBills?.let {
            HomeResponse.Bills(
                it.openBillsCount,
                it.openBillsTotal.toAmountList(),
                it.overdueBillsCount,
                it.overdueBillsTotal.toAmountList(),
            )
        }

    private fun estimatesFromNetwork(networkEstimates: Estimates?) =
        networkEstimates?.let {
            // The arguments are passed by position in the order draft, open, approved, which
            // differs from the field order of Estimates, so reordering either side would silently
            // swap figures.
            HomeResponse.Estimates(
                it.draftEstimatesCount,
                it.draftEstimatesTotal.toAmountList(),
                it.openEstimatesCount,
                it.openEstimatesTotal.toAmountList(),
                it.approvedEstimatesCount,
                it.approvedEstimatesTotal.toAmountList()
            )
        }

    private fun invoicesFromNetwork(networkInvoices: Invoices?) =
        networkInvoices?.let {
            // The arguments are passed by position, so they must keep the order of the
            // HomeResponse.Invoices constructor parameters.
            HomeResponse.Invoices(
                it.draftInvoicesCount,
                it.draftInvoicesTotal.toAmountList(),
                it.openInvoicesCount,
                it.openInvoicesTotal.toAmountList(),
                it.overdueInvoicesCount,
                it.overdueInvoicesTotal.toAmountList()
            )
        }

    /**
     * Turns each currency-to-value entry into one Amount and sorts the list by currency name, so
     * the output order does not depend on the map's iteration order. An empty map yields an empty
     * list.
     */
    private fun Map<Currency, BigDecimal>.toAmountList() = map { Amount(it.key, it.value) }.sortedBy {
        it.currency.name
    }

    /**
     * Only bankAccounts is non-nullable. Every other section may be absent in the JSON and is then
     * handed on as null.
     */
    data class Home(
        @SerializedName("bank_accounts")
        val bankAccounts: BankAccounts,
        val bills: Bills?,
        val cashflow: CashFlow?,
        val contacts: Contacts?,
        val estimates: Estimates?,
        val expenses: Expenses?,
        val invoices: Invoices?,
        @SerializedName("profit_and_loss")
        val profitAndLoss: ProfitAndLoss?,
        val notice: Notice?,
        val radar: Radar?
    )

    /**
     * Unlike Invoices and Estimates, the counts here declare no default value.
     */
    data class Bills(
        @SerializedName("open_bills_count")
        val openBillsCount: Int,
        @SerializedName("open_bills_total")
        val openBillsTotal: Map<Currency, BigDecimal>,
        @SerializedName("overdue_bills_count")
        val overdueBillsCount: Int,
        @SerializedName("overdue_bills_total")
        val overdueBillsTotal: Map<Currency, BigDecimal>
    )

    /**
     * The defaults of 0 on the counts only take effect when the class is constructed from Kotlin
     * code without those arguments.
     */
    data class Invoices(
        @SerializedName("draft_invoices_count")
        val draftInvoicesCount: Int = 0,
        @SerializedName("draft_invoices_total")
        val draftInvoicesTotal: Map<Currency, BigDecimal>,
        @SerializedName("open_invoices_count")
        val openInvoicesCount: Int = 0,
        @SerializedName("open_invoices_total")
        val openInvoicesTotal: Map<Currency, BigDecimal>,
        @SerializedName("overdue_invoices_count")
        val overdueInvoicesCount: Int = 0,
        @SerializedName("overdue_invoices_total")
        val overdueInvoicesTotal: Map<Currency, BigDecimal>
    )

    data class Estimates(
        @SerializedName("approved_estimates_count")
        val approvedEstimatesCount: Int = 0,
        @SerializedName("approved_estimates_total")
        val approvedEstimatesTotal: Map<Currency, BigDecimal>,
        @SerializedName("draft_estimates_count")
        val draftEstimatesCount: Int = 0,
        @SerializedName("draft_estimates_total")
        val draftEstimatesTotal: Map<Currency, BigDecimal>,
        @SerializedName("open_estimates_count")
        val openEstimatesCount: Int = 0,
        @SerializedName("open_estimates_total")
        val openEstimatesTotal: Map<Currency, BigDecimal>
    )
}
