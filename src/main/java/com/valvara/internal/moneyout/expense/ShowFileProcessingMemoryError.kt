/*
 * A shared view action that shows the file-processing memory error when applied.
 */
package com.valvara.internal.moneyout.expense

private object ShowFileProcessingMemoryError : (ExpensePresenter.View) -> Unit {
    override fun invoke(view: ExpensePresenter.View) {
        view.showFileProcessingMemoryError()
    }
}
