/*
 * Supplies Koin definition parameters holding the given timeslip view, building a new parameter
 * set on each invocation.
 */
package com.valvara.internal.moneyin.timeslips.timeslip

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.parameter.parametersOf

internal class AnalyticsParameters(
  private val view: TimeslipPresenter.View
) : () -> DefinitionParameters {
  override fun invoke(): DefinitionParameters {
    return parametersOf(view)
  }
}
