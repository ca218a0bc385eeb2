/*
 * Fetches categories for the given date while showing progress, passes them to the presenter's
 * formatter, then repopulates the form from the current explanation.
 */
package com.valvara.internal.featurebanking.newtransaction

import com.valvara.internal.featurebanking.R
import com.valvara.internal.libcommonui.ViewString
import java.util.Date

internal class DateChangedLoader(private val date: Date, private val presenter: NewTransactionPresenter) {

   suspend fun load() {
        try {
            presenter.view.showProgress(ViewString.create(R.string.refreshing_categories))
            presenter.categories = presenter.categoriesRepository.getCategories(date)
            presenter.formatter.categories = presenter.categories
            presenter.formatter.populateForm(presenter.currentExplanation, true)
        } finally {
            // Runs even when fetching throws, so the progress indicator is always hidden.
            presenter.safeView(HideProgress)
        }
    }
}
