/*
 * Resolves an AttachmentFileProcessor from Koin only when invoked, so construction does no lookup.
 * Each call repeats the resolution with the stored qualifier and parameter supplier.
 */
package com.valvara.internal.moneyout.expense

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
       // Looks in the root scope only, never in a narrower scope.
       return component.getKoin()._scopeRegistry.rootScope.get(com.valvara.internal.util.AttachmentFileProcessor::class, qualifier, parameters)
    }
}
