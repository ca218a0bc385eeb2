/*
 * Defines a Koin module that builds a new money-out presenter on every request and passes the
 * caller's View into its constructor.
 */
package com.valvara.internal.moneyout

import com.valvara.internal.moneyout.bill.BillPresenter
import com.valvara.internal.moneyout.bills.BillsPresenter
import com.valvara.internal.moneyout.expense.ExpensePresenter
import com.valvara.internal.moneyout.expenses.ExpensesPresenter
import org.koin.dsl.module

object KoinModuleMoneyOut {

    /*
    * Inject the Presenter and it
    * will receive the View instance
    * inside the Dto
    * */
    val moneyOutModule = module {
        // The View comes in as the first injection parameter, so callers must supply it with
        // parametersOf(view); factory scope keeps presenter instances from being shared.
        factory { (dto: MoneyOutPresenter.View) -> MoneyOutPresenter(dto) }
        factory { (dto: ExpensesPresenter.View) -> ExpensesPresenter(dto) }
        factory { (dto: BillsPresenter.View) -> BillsPresenter(dto) }
        factory { (dto: ExpensePresenter.View) -> ExpensePresenter(dto) }
        factory { (dto: BillPresenter.View) -> BillPresenter(dto) }
    }
}
