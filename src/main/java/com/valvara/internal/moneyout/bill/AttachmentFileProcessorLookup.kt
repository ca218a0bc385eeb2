/*
 * Resolves an AttachmentFileProcessor from the Koin root scope of the given component each time it
 * is invoked.
 */
package com.valvara.internal.moneyout.bill

import com.valvara.internal.util.AttachmentFileProcessor

import org.koin.core.KoinComponent
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.Qualifier

/**
 * The qualifier and parameter supplier pass straight to Koin, and a null qualifier selects the
 * unqualified definition.
 */
class AttachmentFileProcessorLookup(val component: KoinComponent,
                                    val qualifier: Qualifier?,
                                    val parameters: (() -> DefinitionParameters)?
) : Function0<AttachmentFileProcessor> by { component.getKoin()._scopeRegistry.rootScope.get<AttachmentFileProcessor>(AttachmentFileProcessor::class, qualifier, parameters) }
