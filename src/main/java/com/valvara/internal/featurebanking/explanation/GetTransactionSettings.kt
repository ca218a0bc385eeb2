/*
 * Suspending call that loads settings from the presenter's settings repository.
 */
package com.valvara.internal.featurebanking.explanation

internal class GetTransactionSettings(
    private val presenter: ExplanationPresenter
) {
    suspend fun invoke() = presenter.settingsRepository.getSettings()
}
