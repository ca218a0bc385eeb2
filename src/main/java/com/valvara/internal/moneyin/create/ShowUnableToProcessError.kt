/*
 * Stateless callable that makes the given view show an error built from the unable-to-process
 * string resource.
 */
package com.valvara.internal.moneyin.create

import com.valvara.internal.libcommonui.ViewString
import com.valvara.internal.moneyin.R

internal object ShowUnableToProcessError : (NewInvoiceablePresenter.View) -> Unit {
    override fun invoke(view: NewInvoiceablePresenter.View) {
        view.showError(ViewString.create(R.string.unable_to_process))
    }
}
