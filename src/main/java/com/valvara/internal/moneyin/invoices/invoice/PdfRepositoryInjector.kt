/*
 * Resolves a PDFRepositoryProxy from Koin's root scope each time it is invoked, forwarding the
 * optional qualifier and the parameter supplier.
 */
package com.valvara.internal.moneyin.invoices.invoice

import com.valvara.internal.libnetwork.data.repoproxy.PDFRepositoryProxy
import org.koin.core.KoinComponent
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.Qualifier

internal class PdfRepositoryInjector(
  private val component: KoinComponent,
  private val qualifier: Qualifier? = null,
  private val parameters: (() -> DefinitionParameters)? = null
) : () -> PDFRepositoryProxy {
  override fun invoke(): PDFRepositoryProxy =
    with(component.getKoin()) {
      // The type looked up is inferred from the return type of invoke; a null qualifier selects
      // the unqualified definition.
      _scopeRegistry.rootScope.get(qualifier, parameters)
    }
}
