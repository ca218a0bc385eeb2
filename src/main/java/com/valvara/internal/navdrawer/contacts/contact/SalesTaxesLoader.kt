/*
 * Suspending loader that asks the presenter's sales-tax settings repository for sales taxes as of
 * today.
 */
package com.valvara.internal.navdrawer.contacts.contact

import com.valvara.internal.extension.today
import java.util.Date

internal class SalesTaxesLoader(private val presenter: ContactPresenter) {

    suspend operator fun invoke() =
        presenter.salesTaxSettingsRepository.getSalesTaxes(Date().today())

}
