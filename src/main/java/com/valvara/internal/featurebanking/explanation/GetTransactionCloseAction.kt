/*
 * Zero-argument action that closes the presenter's view when invoked.
 */
package com.valvara.internal.featurebanking.explanation

internal class GetTransactionCloseAction(
    private val presenter: ExplanationPresenter
) : Function0<Unit> {

    override fun invoke() {
        presenter.view.close()
    }
}
