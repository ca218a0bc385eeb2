package com.valvara.internal.libnetwork

import com.valvara.internal.loginflow.BuildConfig
import com.valvara.internal.libnetwork.network.base.NetworkConfigProvider
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object NetworkConfigProviderDefinition : (Scope, DefinitionParameters) -> NetworkConfigProvider {

    override fun invoke(scope: Scope, parameters: DefinitionParameters): NetworkConfigProvider {
        // The environment follows the build flavour. The definition parameters are ignored, so a
        // caller cannot choose another environment here.
        return NetworkConfigProvider(flavour = BuildConfig.FLAVOR)
    }

}
