/*
 * Registers a Koin module that builds the four insights presenters, each from the View it will
 * drive.
 */
package com.valvara.internal.insights

import com.valvara.internal.insights.cashflow.CashflowPresenter
import com.valvara.internal.insights.profitandloss.ProfitAndLossPresenter
import com.valvara.internal.insights.taxtimeline.TaxTimelinePresenter
import org.koin.dsl.module

object KoinModuleInsights {
    val insightsModule = module {
        // Each factory makes a new presenter on every request, taking its View from the injection
        // parameters, so callers must supply one with parametersOf.
        factory { (view: InsightsPresenter.View) -> InsightsPresenter(view) }
        factory { (view: ProfitAndLossPresenter.View) -> ProfitAndLossPresenter(view) }
        factory { (view: CashflowPresenter.View) -> CashflowPresenter(view) }
        factory { (view: TaxTimelinePresenter.View) -> TaxTimelinePresenter(view) }
    }
}
