/*
 * Loads an expense into the presenter and renders it: it sets the new-item flag, shows progress
 * and the toolbar title, awaits the item, then fetches categories and settings concurrently. It
 * then renders the item and either restores saved state or starts change tracking. A missing item
 * shows an error with a close action, and the finally block always passes a view update to
 * safeView, whether the load succeeds or throws.
 */
package com.valvara.internal.moneyout.expense

import com.valvara.internal.libcommonui.ViewString
import com.valvara.internal.libnetwork.model.api.data.Expense
import com.valvara.internal.moneyout.R
import com.valvara.internal.throwable.ItemNotFoundException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

internal suspend fun CoroutineScope.fetchExpense(
    presenter: ExpensePresenter,
    url: String,
    type: String
) {
    try {

        // Only the two sentinel urls mark a new item, and any other url is treated as an existing
        // one.
        presenter.isNewExpenseItem = "new_expense" == url || "new_mileage" == url

        presenter.view.showProgress(presenter.view.progressMessage(presenter.isNewExpenseItem, type))
        presenter.view.setToolbarTitle(presenter.titleForType(type))

        presenter.expensesItem = presenter.obtainExpenseItem(url).await()

        // Both fetches start before either is awaited, so they run in parallel in this scope.
        val categories = async { FetchExpenseCategories(presenter).fetch() }
        val settings = async { FetchExpenseSettings(presenter).fetch() }

        presenter.categories = categories.await()
        presenter.settings = settings.await()

        presenter.showExpenseItem(presenter.expensesItem)
        presenter.showLockedStatus(presenter.expensesItem)
        presenter.showRecurrenceView(presenter.expensesItem)

        if (presenter.expensesItem is Expense) {
            presenter.salesTaxHandler.setup(
                ViewString.create(R.string.expense_display_name),
                presenter.expensesItem.datedOn
            )
        }

        if (presenter.bundleToRestore != null) {
            presenter.restoreBundle()
        } else if (!presenter.isNewExpenseItem) {
            presenter.view.form.trackChangesFromNow()
            with(presenter) { debug(TrackingChangesMessage) }
        }
    } catch (e: ItemNotFoundException) {
        presenter.view.showError(ViewString.create(R.string.item_not_found), FetchExpenseCloseAction(presenter))
    } finally {
        presenter.safeView(FetchExpenseViewUpdate(presenter))
    }
}
