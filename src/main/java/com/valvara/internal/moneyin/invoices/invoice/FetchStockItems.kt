/*
 * Suspending function object that returns the presenter's stock item repository result, typed only
 * as Any?.
 */
package com.valvara.internal.moneyin.invoices.invoice

/**
 * Fetches the stock items.
 */
class FetchStockItems(private val presenter: InvoicePresenter) : suspend () -> Any? {

    override suspend operator fun invoke(): Any? = presenter.stockItemRepository.getStockItems()
}
