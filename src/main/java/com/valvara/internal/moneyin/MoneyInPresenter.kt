/*
 * Loads the home and settings responses for the money-in screen and turns them into overview
 * cards. fetchMoneyIn shows progress, starts both repository calls at once inside coroutineLaunch
 * and stores the results in the two lateinit fields. It then goes through safeView to show the
 * cards from toMoneyIn, the company name as the title and the radar flag. toMoneyIn builds the
 * invoices, estimates and timeslips cards, using countedRow and countedTitle for each counted row.
 * refresh runs the same load from the network, without a spinner.
 */
package com.valvara.internal.moneyin

import androidx.lifecycle.LifecycleOwner
import com.valvara.internal.libcommonui.BasePresenter
import com.valvara.internal.libcommonui.ViewString
import com.valvara.internal.libnetwork.data.repoproxy.HomeRepositoryProxy
import com.valvara.internal.libnetwork.data.repoproxy.SettingsRepositoryProxy
import com.valvara.internal.libnetwork.model.api.data.HomeResponse
import com.valvara.internal.libnetwork.model.api.data.SettingsResponse
import com.valvara.internal.model.OverviewItem
import com.valvara.internal.model.common.Amount
import com.valvara.internal.overview.RadarNotificationView
import com.valvara.internal.throwable.ItemNotFoundException
import kotlinx.coroutines.async
import org.koin.core.inject

/**
 * view, safeView and coroutineLaunch are inherited from BasePresenter.
 */
class MoneyInPresenter(view: View) : BasePresenter<MoneyInPresenter.View>(view) {

    /**
     * Resolved through Koin on first use, which is the first fetchMoneyIn call.
     */
    internal val homeRepository: HomeRepositoryProxy by inject<HomeRepositoryProxy>()
    internal val settingsRepository: SettingsRepositoryProxy by inject<SettingsRepositoryProxy>()

    /**
     * Assigned only after a successful fetch. Reading it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var homeResponse: HomeResponse
    /**
     * Set together with homeResponse by a successful fetch. If only the settings request fails,
     * homeResponse already holds the new value while this field keeps the previous one or stays
     * unset.
     */
    lateinit var settingsResponse: SettingsResponse

    interface View : LifecycleOwner, BasePresenter.View, RadarNotificationView {
        fun showData(overViewItems: List<OverviewItem>)

        fun setTitle(title: ViewString)

        fun showProgress()

        fun hideProgress()
    }

    /**
     * By default a cached response may be used and the progress indicator is shown.
     */
    fun fetchMoneyIn(forceNetwork: Boolean = false, showProgress: Boolean = true) {
        // Shown synchronously, before the coroutine starts, so the spinner appears even when the
        // cache answers at once.
        if (showProgress) {
            view.showProgress()
        }

        coroutineLaunch {
            try {
                // Both calls are async children of the coroutineLaunch scope and get the same
                // forceNetwork flag.
                val settingsAsync = async {
                    settingsRepository.getSettings(forceNetwork)
                }
                val homeAsync = async {
                    homeRepository.getHome(forceNetwork)
                }
                // Both requests are started before either is awaited, so they run at the same
                // time. A failure in either one ends the block here.
                homeResponse = homeAsync.await()
                settingsResponse = settingsAsync.await()

                val moneyIn = homeResponse.toMoneyIn()

                safeView {
                    showData(moneyIn)
                    setTitle(ViewString.create(settingsResponse.currentCompany.companyName))
                    // A missing radar section counts as having nothing unread.
                    showRadarUnread(homeResponse.radar?.hasUnread ?: false)
                }

            } catch (e: ItemNotFoundException) {
                // Only ItemNotFoundException leads to an error shown here; any other exception
                // skips the view and propagates after the finally block.
                safeView {
                    showError(ViewString.create(R.string.item_not_found)) {
                        close()
                    }
                }
                // Rethrown after showing the error so it still propagates out of coroutineLaunch.
                // The finally block still runs first.
                throw e
            } finally {
                // Matches the check at the start, so progress is hidden only when this call showed
                // it.
                if (showProgress) {
                    safeView { hideProgress() }
                }
            }
        }
    }

    /**
     * Invoice and estimate totals are taken from the response as they are. Each row's title
     * carries its count, e.g. "Overdue invoices (2)". Timeslips have no summary in the response,
     * so that card is only the link to the timeslips list.
     */
    internal fun HomeResponse.toMoneyIn(): List<OverviewItem> {

        // A null invoices section gives no card. Otherwise the card has a header, then overdue
        // (red), open (blue) and draft (black) rows, each built by countedRow.
        val invoicesItem = invoices?.let {

            OverviewItem(
                listOf(
                    OverviewItem.Fields(
                        OverviewItem.Type.INVOICES,
                        ViewString.create(R.string.invoices)
                    ),
                    countedRow(OverviewItem.Type.INVOICES_OVERDUE, R.string.invoices_title_overdue, it.overdueInvoicesCount, it.overdueInvoicesTotal, R.color.text_red),
                    countedRow(OverviewItem.Type.INVOICES_OPEN, R.string.invoices_title_open, it.openInvoicesCount, it.openInvoicesTotal, R.color.blue),
                    countedRow(OverviewItem.Type.INVOICES_DRAFT, R.string.invoices_title_draft, it.draftInvoicesCount, it.draftInvoicesTotal, R.color.black)
                )
            )
        }

        // Open estimates use the ESTIMATES_OPEN type but the sent title; the rows run draft, sent
        // and approved, with black, blue and green amounts.
        val estimatesItem = estimates?.let {

            OverviewItem(
                listOf(
                    OverviewItem.Fields(
                        OverviewItem.Type.ESTIMATES,
                        ViewString.create(R.string.estimates)
                    ),
                    countedRow(OverviewItem.Type.ESTIMATES_DRAFT, R.string.estimates_title_draft, it.draftEstimatesCount, it.draftEstimatesTotal, R.color.black),
                    countedRow(OverviewItem.Type.ESTIMATES_OPEN, R.string.estimates_title_sent, it.openEstimatesCount, it.openEstimatesTotal, R.color.blue),
                    countedRow(OverviewItem.Type.ESTIMATES_APPROVED, R.string.estimates_title_approved, it.approvedEstimatesCount, it.approvedEstimatesTotal, R.color.text_green)
                )
            )
        }

        // Built without reading the response, so this card looks the same on every load.
        val timeslipsItem = OverviewItem(
            listOf(
                OverviewItem.Fields(
                    OverviewItem.Type.TIMESLIPS,
                    ViewString.create(R.string.timeslips),
                    amounts = null
                )
            )
        )

        // A section whose data is null is left out; the timeslips card is always shown.
        return listOfNotNull(invoicesItem, estimatesItem, timeslipsItem)
    }

    /**
     * The title resource fills %s and the count fills %d. A count of 0 gives a title ending in
     * (0), so the row is still shown rather than dropped.
     */
    private fun countedTitle(titleResId: Int, count: Int): ViewString =
        ViewString.create("%s (%d)", ViewString.create(titleResId), count)

    /**
     * total may be null and is passed on unchanged. The count goes into both the title and the
     * count field, and amountColour is a colour resource id for the amounts.
     */
    private fun countedRow(type: OverviewItem.Type, titleResId: Int, count: Int, total: List<Amount>?, amountColour: Int) =
        OverviewItem.Fields(type, countedTitle(titleResId, count), total, amountColour = amountColour, count = count)

    /**
     * With showProgress false, the finally block in fetchMoneyIn also skips hideProgress, so a
     * spinner shown elsewhere is left alone.
     */
    fun refresh() {
        // Skips the cache (forceNetwork = true) and shows no progress indicator.
        fetchMoneyIn(true, false)
    }
}
