/*
 * View callback that shows a generic unable-to-process error on the presenter's view.
 */
package com.valvara.internal.featurebanking.newtransaction

import com.valvara.internal.featurebanking.R
import com.valvara.internal.libcommonui.ViewString

internal class ShowCreateErrorAction(
    private val presenter: NewTransactionPresenter
) : (NewTransactionPresenter.View) -> Unit {
    override fun invoke(safeView: NewTransactionPresenter.View) {
        // The trailing lambda closes the view whenever showError invokes it.
        presenter.view.showError(ViewString.create(R.string.unable_to_process)) {
            presenter.view.close()
        }
    }
}
