/*
 * Resolves a FADateFormatter from Koin's root scope each time it is invoked, forwarding the
 * optional qualifier and the parameter supplier.
 */
package com.valvara.internal.moneyin.invoices.invoice

import com.valvara.internal.extension.FADateFormatter
import org.koin.core.KoinComponent
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.Qualifier

internal class FADateFormatterInjector(
  private val component: KoinComponent,
  private val qualifier: Qualifier? = null,
  private val parameters: (() -> DefinitionParameters)? = null
) : () -> FADateFormatter {
  override fun invoke(): FADateFormatter =
    with(component.getKoin()) {
      // The type looked up is inferred from the return type of invoke; null parameters resolve the
      // definition without arguments.
      _scopeRegistry.rootScope.get(qualifier, parameters)
    }
}
