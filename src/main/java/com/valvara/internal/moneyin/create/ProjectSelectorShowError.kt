/*
 * Singleton function object that, when invoked, shows the generic unable-to-process error string
 * on the given presenter view.
 */
package com.valvara.internal.moneyin.create

import com.valvara.internal.libcommonui.ViewString
import com.valvara.internal.moneyin.R

internal object ProjectSelectorShowError : (NewInvoiceablePresenter.View) -> Unit {
    override fun invoke(view: NewInvoiceablePresenter.View) {
        view.showError(ViewString.create(R.string.unable_to_process))
    }
}
