/*
 * Resolves a SalesTaxHandler from Koin's root scope on each call, passing the optional qualifier
 * and the parameter supplier through unchanged.
 */
package com.valvara.internal.moneyin.invoices.invoice

import com.valvara.internal.salestax.SalesTaxHandler
import org.koin.core.KoinComponent
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.Qualifier

internal class SalesTaxHandlerInjector(
  private val component: KoinComponent,
  private val qualifier: Qualifier? = null,
  private val parameters: (() -> DefinitionParameters)? = null
) : () -> SalesTaxHandler {
  override fun invoke(): SalesTaxHandler =
    with(component.getKoin()) {
      // The type looked up is inferred from the return type of invoke; null parameters resolve it
      // without arguments.
      _scopeRegistry.rootScope.get(qualifier, parameters)
    }
}
