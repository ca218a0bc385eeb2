/*
 * Loads a profit-and-loss summary from the repository proxy and shows it as a dated title and a
 * list of summary items. onStart and refresh both go through fetchData, which runs the request in
 * a coroutine, times it with a performance trace and turns a missing item into an error that
 * closes the screen.
 */
package com.valvara.internal.insights.profitandloss

import androidx.lifecycle.LifecycleOwner

import com.valvara.internal.analytics.AnalyticsHandler
import com.valvara.internal.extension.FADateFormatter
import com.valvara.internal.insights.R
import com.valvara.internal.insights.profitandloss.model.ProfitAndLossSummaryItem
import com.valvara.internal.insights.profitandloss.model.processResponse
import com.valvara.internal.libcommonui.BasePresenter
import com.valvara.internal.libcommonui.ViewString
import com.valvara.internal.libnetwork.data.repoproxy.ProfitAndLossRepositoryProxy
import com.valvara.internal.throwable.ItemNotFoundException

import org.koin.core.get
import org.koin.core.inject
import org.koin.core.parameter.parametersOf

class ProfitAndLossPresenter(view: View) : BasePresenter<ProfitAndLossPresenter.View>(view) {

	private val profitAndLossRepository by inject<ProfitAndLossRepositoryProxy>()
	private val dateFormatter: FADateFormatter by inject()

	/**
	 * Resolved at once with the view as a parameter, unlike the lazily injected fields above.
	 */
	private val analytics: AnalyticsHandler = get { parametersOf(view) }

	override fun onStart() {
		fetchData(false)
		// The title is set at once without a subtitle; the dated subtitle follows only once data
		// arrives.
		view.setTitle(
			title = ViewString.create(R.string.profit_and_loss_title)
		)
	}

	/**
	 * Forces the network and skips showProgress, yet the finally block still calls hideProgress.
	 */
	fun refresh() = fetchData(true, false)

	private fun fetchData(forceNetwork: Boolean, showProgress: Boolean = true) {
		if (showProgress) view.showProgress()

		val performanceTrace = analytics.getPerformanceTrace()
		coroutineLaunch {
			performanceTrace.start()

			try {
				val profitAndLoss = profitAndLossRepository.getProfitAndLoss(forceNetwork = forceNetwork)

				safeView {
					// The subtitle carries the short form of the period's end date,
					// profitAndLoss.to.
					setTitle(
						title = ViewString.create(R.string.profit_and_loss_title),
						subtitle = ViewString.create(R.string.p_and_l_header_title_format, dateFormatter.toShortDateString(profitAndLoss.to))
					)
					showData(profitAndLoss.processResponse(dateFormatter))
				}

			} catch (itemNotFound: ItemNotFoundException) {
				// Only ItemNotFoundException is caught; any other failure leaves after the finally
				// block runs.
				safeView {
					showError(ViewString.create(R.string.item_not_found)) { close() }
				}
			} finally {
				// The trace is stopped and the progress hidden whatever the outcome
				performanceTrace.stop()
				safeView { hideProgress() }
			}
		}
	}

	interface View : LifecycleOwner, BasePresenter.View {
		fun setTitle(title: ViewString, subtitle: ViewString? = null)
		fun showData(profitAndLossSummaryItems: List<ProfitAndLossSummaryItem>)
		fun showProgress()
		fun hideProgress()
	}

}
