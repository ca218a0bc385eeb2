/*
 * Koin definition producing a PDF repository proxy whose repository comes from the scope.
 */
package com.valvara.internal.libnetwork

import com.valvara.internal.libnetwork.data.repoproxy.PDFRepositoryProxy
import com.valvara.internal.libnetwork.data.repos.PDFRepository
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object PDFRepositoryProxyDefinition : Function2<Scope, DefinitionParameters, PDFRepositoryProxy> {
    override fun invoke(scope: Scope, params: DefinitionParameters): PDFRepositoryProxy {
        // The parameters are never read, so any values passed at injection are dropped; a missing
        // PDFRepository binding makes scope.get throw.
        return PDFRepositoryProxy(repository = scope.get<PDFRepository>())
    }
}
