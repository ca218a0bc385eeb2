/*
 * Hands Koin an EmailRepositoryImpl built without a cache or arguments; the factory binding
 * creates a new one on every injection.
 */
package com.valvara.internal.libnetwork

import com.valvara.internal.libnetwork.data.repos.EmailRepositoryImpl
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object EmailRepositoryImplDefinition : (Scope, DefinitionParameters) -> EmailRepositoryImpl {

    override fun invoke(scope: Scope, parameters: DefinitionParameters): EmailRepositoryImpl {
        return EmailRepositoryImpl()
    }

}
