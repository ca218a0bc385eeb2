/*
 * Hands Koin a ConsentRepositoryImpl built without a cache or arguments; because it is a factory
 * binding, each injection receives a new instance.
 */
package com.valvara.internal.libnetwork

import com.valvara.internal.libnetwork.data.repos.ConsentRepositoryImpl
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ConsentRepositoryImplDefinition : (Scope, DefinitionParameters) -> ConsentRepositoryImpl {

    override fun invoke(scope: Scope, parameters: DefinitionParameters): ConsentRepositoryImpl {
        return ConsentRepositoryImpl()
    }

}
