/*
 * Refreshes the view's item list on every sales tax change by calling showItems.
 */
package com.valvara.internal.moneyin.estimates.estimate

import com.valvara.internal.salestax.SalesTaxListener

class EstimatePresenterSalesTaxListener(private val view: EstimatePresenter.View) : SalesTaxListener {
    override fun onSalesTaxChanged() {
        view.showItems()
    }
}
