/*
 * Koin-style definition that builds a PDFRepositoryImpl on a FileCache rather than an in-memory
 * cache.
 */
package com.valvara.internal.libnetwork

import com.valvara.internal.libnetwork.data.cache.FileCache
import com.valvara.internal.libnetwork.data.repos.PDFRepositoryImpl
import java.util.concurrent.TimeUnit
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object PDFRepositoryDefinition : (Scope, DefinitionParameters) -> PDFRepositoryImpl {
    /**
     * Arguments go unused. The FileCache receives one minute in milliseconds (60,000) and the name
     * string "InvoicePDF".
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters): PDFRepositoryImpl =
        PDFRepositoryImpl(FileCache(TimeUnit.MINUTES.toMillis(1), "InvoicePDF"))
}
