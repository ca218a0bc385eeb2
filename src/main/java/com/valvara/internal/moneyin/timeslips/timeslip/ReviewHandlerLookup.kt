/*
 * Defers resolving a ReviewHandler from the Koin component until invoked, passing the optional
 * qualifier and parameters through.
 */
package com.valvara.internal.moneyin.timeslips.timeslip

import com.valvara.internal.review.ReviewHandler
import org.koin.core.KoinComponent
import org.koin.core.get
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.Qualifier

internal class ReviewHandlerLookup(
  private val component: KoinComponent,
  private val qualifier: Qualifier?,
  private val parameters: (() -> DefinitionParameters)?,
) : () -> ReviewHandler {
  override fun invoke(): ReviewHandler {
    // Each call performs a new lookup, and a null qualifier or parameters lambda means none are
    // passed.
    return component.get<ReviewHandler>(qualifier, parameters)
  }
}
