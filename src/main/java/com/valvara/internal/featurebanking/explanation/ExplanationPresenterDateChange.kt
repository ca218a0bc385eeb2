package com.valvara.internal.featurebanking.explanation

import com.valvara.internal.featurebanking.R
import com.valvara.internal.libcommonui.ViewString
import java.util.Date

// Reloads the categories for the new date and repopulates the form; progress is hidden in every case.
private class ExplanationPresenterDateChange(private val date: Date, private val presenter: ExplanationPresenter) {
  suspend fun invoke() {
    try {
      presenter.view.showProgress(ViewString.create(R.string.refreshing_categories))
      presenter.categories = presenter.categoriesRepository.getCategories(date)
      presenter.formatter.categories = presenter.categories
      presenter.formatter.populateForm(presenter.currentExplanation, true)
    } finally {
      // Runs in finally so the progress shown above is hidden even when loading categories throws
      // or the coroutine is cancelled.
      presenter.safeView(ExplanationPresenterDateHideProgress())
    }
  }
}
