/*
 * Redraws the invoice view's items whenever the sales tax changes.
 */
package com.valvara.internal.moneyin.invoices.invoice

import com.valvara.internal.salestax.SalesTaxListener

class SalesTaxHandlerListener(private val view: InvoicePresenter.View) : SalesTaxListener {

  override fun onSalesTaxChanged() {
    view.showItems()
  }
}
