/*
 * Module-internal supplier that fetches a ReviewHandler from the component's Koin root scope each
 * time it is called.
 */
package com.valvara.internal.moneyout.bill

import com.valvara.internal.review.ReviewHandler

import org.koin.core.KoinComponent
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.Qualifier

/**
 * Resolution failures surface from Koin at invoke time, not at construction.
 */
internal class ReviewHandlerLookup(val component: KoinComponent,
                          val qualifier: Qualifier?,
                          val parameters: (() -> DefinitionParameters)?
) : Function0<ReviewHandler> by { component.getKoin()._scopeRegistry.rootScope.get<ReviewHandler>(ReviewHandler::class, qualifier, parameters) }
