/*
 * Loads the home and settings data in parallel, turns the home data into an ordered list of
 * overview cards, and passes them to the view with the company name and radar unread flag.
 * fetchInsights saves both responses in fields before it calls toInsights. toInsights reads
 * settingsResponse, so it only works after a fetch has assigned that field. refresh reruns the
 * same load with different flags, and the nested View interface lists the calls the presenter
 * makes on its screen.
 */
package com.valvara.internal.insights

import androidx.lifecycle.LifecycleOwner
import com.valvara.internal.analytics.AnalyticsHandler
import com.valvara.internal.analytics.Event
import com.valvara.internal.libcommonui.BasePresenter
import com.valvara.internal.libcommonui.ViewString
import com.valvara.internal.libnetwork.data.repoproxy.HomeRepositoryProxy
import com.valvara.internal.libnetwork.data.repoproxy.SettingsRepositoryProxy
import com.valvara.internal.libnetwork.model.api.data.HomeResponse
import com.valvara.internal.libnetwork.model.api.data.SettingsResponse
import com.valvara.internal.model.OverviewItem
import com.valvara.internal.model.OverviewItem.Fields
import com.valvara.internal.model.common.Amount
import com.valvara.internal.model.common.Currency
import com.valvara.internal.overview.RadarNotificationView
import com.valvara.internal.throwable.ItemNotFoundException
import kotlinx.coroutines.async
import org.koin.core.get
import org.koin.core.inject
import org.koin.core.parameter.parametersOf

class InsightsPresenter(view: View) : BasePresenter<InsightsPresenter.View>(view) {

	private val homeRepository: HomeRepositoryProxy by inject()

	private val settingsRepository: SettingsRepositoryProxy by inject()

	/**
	 * Resolved as soon as the presenter is built, with the view passed as the injection parameter.
	 */
	private val analytics: AnalyticsHandler = get { parametersOf(view) }

	private lateinit var homeResponse: HomeResponse

	/**
	 * Reading this before the first fetch has assigned it throws
	 * UninitializedPropertyAccessException.
	 */
	lateinit var settingsResponse: SettingsResponse

	fun fetchInsights(forceNetwork: Boolean = false, showProgress: Boolean = true) {

		if (showProgress) view?.showProgress()
		// Started inside the try and stopped in finally, so the trace also ends when loading
		// fails.
		val performanceTrace = analytics.getPerformanceTrace()

		coroutineLaunch {

			try {
				performanceTrace.start()
				// Both requests start before either is awaited, so they run at the same time;
				// awaiting home first does not make them run one after the other.
				val settingsRequest = async { settingsRepository.getSettings(forceNetwork) }
				val homeRequest = async { homeRepository.getHome(forceNetwork) }

				homeResponse = homeRequest.await()
				settingsResponse = settingsRequest.await()

				// This must come after settingsResponse is assigned, because toInsights reads it
				// to decide on the tax timeline card.
				val insightList: List<OverviewItem> = homeResponse.toInsights(settingsResponse.currentCompany.currency)

				safeView {

					showData(insightList)

					setTitle(ViewString.create(settingsResponse.currentCompany.companyName))

					// A missing radar section counts as having no unread items.
					showRadarUnread(homeResponse.radar?.hasUnread ?: false)

				}

			} catch (exception: ItemNotFoundException) {

				// Only ItemNotFoundException is caught here, and its error's action closes the
				// screen; any other exception passes on after finally runs.
				safeView { showError(ViewString.create(R.string.item_not_found)) { close() } }

			} finally {
				performanceTrace.stop()
				// Always hide, so a refresh that ends in an error also clears its indicator.
				safeView { hideProgress() }
			}
		}
	}

	fun refresh() {
		// Skips the cache and does not show the progress indicator.
		fetchInsights(forceNetwork = true, showProgress = false)
	}

	fun externalLinkPressed() {
		analytics.logEvent(Event(Event.CategoryType.INSIGHTS, "info_banner_clicked"))
	}

	// region Parser
	internal fun HomeResponse.toInsights(currency: Currency): List<OverviewItem> {
		// listOfNotNull drops missing sections but keeps the order notice, cash flow, profit and
		// loss, tax timeline; with no notice and no cash flow, the list starts with the profit and
		// loss card.
		return listOfNotNull(

			// notice
			notice?.let {
				// A notice without a link becomes UNCLICKABLE; with a link it is EXTERNAL_LINK and
				// carries that URL.
				OverviewItem(
					listOf(
						OverviewItem.Fields(
							externalUrl = it.link,
							type = if (it.link == null) OverviewItem.Type.UNCLICKABLE else OverviewItem.Type.EXTERNAL_LINK,
							titleText = ViewString.create(it.title),
							labelText = it.text?.let { text -> ViewString.create(text) }
						)
					)
				)
			},

			// cash flow
			cashflow?.let {
				// A header row and two detail rows, all with amounts in the current company's
				// currency.
				OverviewItem(
					listOf(
						Fields(
							type = OverviewItem.Type.CASHFLOW,
							titleText = ViewString.create(R.string.cashflow),
							amounts = listOf(Amount(currency, it.balance)),
							labelText = ViewString.create(R.string.for_last_3_months),
							labelColour = R.color.text
						),
						Fields(
							type = OverviewItem.Type.UNCLICKABLE,
							titleText = ViewString.create(R.string.incomings),
							amounts = listOf(Amount(currency, it.incomingTotal))
						),
						Fields(
							type = OverviewItem.Type.UNCLICKABLE,
							titleText = ViewString.create(R.string.outgoings),
							amounts = listOf(Amount(currency, it.outgoingTotal))
						)
					)
				)
			},

			// profit and loss
			profitAndLoss?.run {
				OverviewItem(
					listOf(
						Fields(
							type = OverviewItem.Type.P_AND_L,
							titleText = ViewString.create(R.string.operating_profit),
							amounts = listOf(Amount(currency, operatingProfit)),
							labelText = ViewString.create(R.string.for_current_year),
							labelColour = R.color.text
						),
						Fields(
							type = OverviewItem.Type.UNCLICKABLE,
							titleText = ViewString.create(R.string.income),
							amounts = listOf(Amount(currency, income))
						),
						Fields(
							type = OverviewItem.Type.UNCLICKABLE,
							titleText = ViewString.create(R.string.running_costs),
							amounts = listOf(Amount(currency, expenses))
						)
					)
				)
			},

			// tax timeline, only for UK companies and users with permission level 7 or above
			if (settingsResponse.currentUser.permissionLevel >= 7) {
				// Both checks must pass; a level 7 user on a non-UK company gets no card. The two
				// empty Fields() rows use every default value.
				if (settingsResponse.currentCompany.isUKCompany) {
					OverviewItem(
						listOf(
							Fields(
								type = OverviewItem.Type.TAX_TIMELINE,
								titleText = ViewString.create(R.string.tax_timeline),
								labelText = ViewString.create(settingsResponse.currentCompany.companyName)
							),
							Fields(),
							Fields()
						)
					)
				} else {
					null
				}
			} else {
				null
			}
		)
	}
	// endregion

	// region Contract
	interface View : RadarNotificationView, LifecycleOwner, BasePresenter.View {

		/**
		 * Receives the cards in the order toInsights built them.
		 */
		fun showData(overViewItems: List<OverviewItem>)

		fun showProgress()

		fun hideProgress()

		fun setTitle(title: ViewString)

		fun showBankingConsentNotice(isVisible: Boolean)

	}
	// endregion

}
