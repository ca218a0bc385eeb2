/*
 * Hands Koin an EmailTemplateRepositoryImpl with no cache and no arguments; because it is
 * registered as a factory, it is constructed again for each injection request.
 */
package com.valvara.internal.libnetwork

import com.valvara.internal.libnetwork.data.repos.EmailTemplateRepositoryImpl
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object EmailTemplateRepositoryImplDefinition : (Scope, DefinitionParameters) -> EmailTemplateRepositoryImpl {

    override fun invoke(scope: Scope, parameters: DefinitionParameters): EmailTemplateRepositoryImpl {
        return EmailTemplateRepositoryImpl()
    }

}
