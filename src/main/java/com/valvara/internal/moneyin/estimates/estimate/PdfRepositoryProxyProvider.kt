/*
 * Obtains a PDFRepositoryProxy from Koin at call time. The provider holds the component, qualifier
 * and nullable parameter factory until it is invoked.
 */
package com.valvara.internal.moneyin.estimates.estimate

import com.valvara.internal.libnetwork.data.repoproxy.PDFRepositoryProxy
import org.koin.core.KoinComponent
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.Qualifier

public class PdfRepositoryProxyProvider(
	private val component: KoinComponent,
	private val qualifier: Qualifier?,
	private val parameters: (() -> DefinitionParameters)?
) : () -> PDFRepositoryProxy {

	override fun invoke(): PDFRepositoryProxy {
		// Resolution goes through the root scope on each call, and no instance is cached inside
		// this provider.
		return component.getKoin()._scopeRegistry.rootScope.get(
			clazz = PDFRepositoryProxy::class,
			qualifier = qualifier,
			parameters = parameters,
		)
	}
}
