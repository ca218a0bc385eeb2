/*
 * Koin-style definition: a function of Scope and DefinitionParameters that builds an
 * AttachmentRepositoryImpl.
 */
package com.valvara.internal.libnetwork

import com.valvara.internal.libnetwork.data.repos.AttachmentRepositoryImpl
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object AttachmentRepositoryDefinition
    : (Scope, DefinitionParameters) -> AttachmentRepositoryImpl {
    // Both arguments go unused, and each call returns a new instance.
    override fun invoke(scope: Scope, parameters: DefinitionParameters): AttachmentRepositoryImpl =
        AttachmentRepositoryImpl()
}
