/*
 * Resolves a ReviewHandler from Koin's root scope each time it is invoked, forwarding the optional
 * qualifier and the parameter supplier.
 */
package com.valvara.internal.moneyin.invoices.invoice

import com.valvara.internal.review.ReviewHandler
import org.koin.core.KoinComponent
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.Qualifier

internal class ReviewHandlerInjector(
  private val component: KoinComponent,
  private val qualifier: Qualifier? = null,
  private val parameters: (() -> DefinitionParameters)? = null
) : () -> ReviewHandler {
  override fun invoke(): ReviewHandler =
    with(component.getKoin()) {
      // The type looked up is inferred from the return type of invoke; null parameters resolve it
      // without arguments.
      _scopeRegistry.rootScope.get(qualifier, parameters)
    }
}
