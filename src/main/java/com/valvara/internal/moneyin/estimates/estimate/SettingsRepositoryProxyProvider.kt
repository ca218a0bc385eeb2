/*
 * Resolves a SettingsRepositoryProxy from Koin when invoked. The component, qualifier and optional
 * parameter factory are captured at construction and used only at call time.
 */
package com.valvara.internal.moneyin.estimates.estimate

import com.valvara.internal.libnetwork.data.repoproxy.SettingsRepositoryProxy
import org.koin.core.KoinComponent
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.Qualifier

public class SettingsRepositoryProxyProvider(
	private val component: KoinComponent,
	private val qualifier: Qualifier?,
	private val parameters: (() -> DefinitionParameters)?
) : () -> SettingsRepositoryProxy {

	override fun invoke(): SettingsRepositoryProxy {
		// The lookup runs against the root scope on every invocation, and this class caches
		// nothing.
		return component.getKoin()._scopeRegistry.rootScope.get(
			clazz = SettingsRepositoryProxy::class,
			qualifier = qualifier,
			parameters = parameters,
		)
	}
}
