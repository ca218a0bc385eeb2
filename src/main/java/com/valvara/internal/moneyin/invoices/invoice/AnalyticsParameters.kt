/*
 * Supplies Koin definition parameters that carry the invoice view, so a dependency resolved with
 * them receives that view when it is created.
 */
package com.valvara.internal.moneyin.invoices.invoice

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.parameter.parametersOf

internal class AnalyticsParameters(
  private val view: InvoicePresenter.View
) : () -> DefinitionParameters {
  override fun invoke(): DefinitionParameters =
    parametersOf(view)
}
