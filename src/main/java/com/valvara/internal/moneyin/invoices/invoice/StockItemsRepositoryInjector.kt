/*
 * Resolves a StockItemsRepositoryProxy from Koin's root scope on each call, passing the optional
 * qualifier and the parameter supplier through unchanged.
 */
package com.valvara.internal.moneyin.invoices.invoice

import com.valvara.internal.libnetwork.data.repoproxy.StockItemsRepositoryProxy
import org.koin.core.KoinComponent
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.Qualifier

internal class StockItemsRepositoryInjector(
  private val component: KoinComponent,
  private val qualifier: Qualifier? = null,
  private val parameters: (() -> DefinitionParameters)? = null
) : () -> StockItemsRepositoryProxy {
  override fun invoke(): StockItemsRepositoryProxy =
    with(component.getKoin()) {
      // The type looked up is inferred from the return type of invoke; a null qualifier selects
      // the unqualified definition.
      _scopeRegistry.rootScope.get(qualifier, parameters)
    }
}
