package com.valvara.internal.featurebanking.newtransaction

import com.valvara.internal.util.AttachmentFileProcessor
import org.koin.core.KoinComponent

/** A property getter delegate for [AttachmentFileProcessor] */
internal class AttachmentFileProcessorInjector(
    component: KoinComponent,
    qualifier: org.koin.core.qualifier.Qualifier?,
    parameters: (() -> org.koin.core.parameter.DefinitionParameters)?
) : Function0<AttachmentFileProcessor> by { component.getKoin()._scopeRegistry.rootScope.run { get<AttachmentFileProcessor>(qualifier, parameters) } }
