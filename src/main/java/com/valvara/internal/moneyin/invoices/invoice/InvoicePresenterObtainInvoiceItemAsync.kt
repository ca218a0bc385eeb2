/*
 * Starts a deferred fetch of an invoice item, first recording its url on the property delegate.
 */
package com.valvara.internal.moneyin.invoices.invoice

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

internal fun CoroutineScope.obtainInvoiceItemAsync(presenter: InvoicePresenter, url: String) = async {
    presenter.invoicingPropertyDelegate.url = url
    presenter.invoicingDelegate.obtainInvoiceItem(url)
}
