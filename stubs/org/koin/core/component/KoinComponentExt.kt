// Stand-in for the Koin 2.2 names org.koin.core.component.get/inject, which this build's Koin 2.1.6
// lacks: they hand on to Koin 2.1.6's org.koin.core.get/inject on its KoinComponent.
package org.koin.core.component

import org.koin.core.KoinComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import org.koin.core.get as koinGet
import org.koin.core.inject as koinInject

inline fun <reified T> KoinComponent.get(
    qualifier: Qualifier? = null,
    noinline parameters: ParametersDefinition? = null
): T = koinGet(qualifier, parameters)

inline fun <reified T> KoinComponent.inject(
    qualifier: Qualifier? = null,
    noinline parameters: ParametersDefinition? = null
): Lazy<T> = koinInject(qualifier, parameters)
