/*
 * Resolves an AttachmentFileProcessor from the given component's Koin container on demand, passing
 * through an optional qualifier and parameter supplier.
 */
package com.valvara.internal.featurebanking.explanation

import com.valvara.internal.util.AttachmentFileProcessor
import org.koin.core.KoinComponent
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.Qualifier

class AttachmentFileProcessorLookup(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> DefinitionParameters)?
) : Function0<AttachmentFileProcessor> {
    override fun invoke(): AttachmentFileProcessor {
        // The lookup runs on every invoke, not at construction.
        return component.getKoin().get(qualifier = qualifier, parameters = parameters)
    }
}
