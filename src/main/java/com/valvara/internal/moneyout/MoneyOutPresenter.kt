/*
 * Fetches settings and home data in parallel, turns the home data into overview cards for expenses
 * and bills, and sends them to the view along with the company name as the title and the radar
 * unread flag. fetchMoneyOut drives the whole flow, and refresh reruns it straight from the
 * network without the progress indicator. The two responses are kept in lateinit fields that are
 * set only once their awaits finish, so reading them before the first successful fetch throws.
 */
package com.valvara.internal.moneyout

import androidx.lifecycle.LifecycleOwner
import com.valvara.internal.analytics.AnalyticsHandler
import com.valvara.internal.libcommonui.BasePresenter
import com.valvara.internal.libcommonui.ViewString
import com.valvara.internal.libnetwork.data.repoproxy.HomeRepositoryProxy
import com.valvara.internal.libnetwork.data.repoproxy.SettingsRepositoryProxy
import com.valvara.internal.libnetwork.model.api.data.HomeResponse
import com.valvara.internal.libnetwork.model.api.data.SettingsResponse
import com.valvara.internal.libnetwork.model.api.data.User
import com.valvara.internal.model.OverviewItem
import com.valvara.internal.model.common.Amount
import com.valvara.internal.model.common.Currency
import com.valvara.internal.overview.RadarNotificationView
import com.valvara.internal.throwable.ItemNotFoundException
import kotlinx.coroutines.async
import org.koin.core.get
import org.koin.core.inject
import org.koin.core.parameter.parametersOf

internal class MoneyOutPresenter(view: View) : BasePresenter<MoneyOutPresenter.View>(view) {

    internal val homeRepository: HomeRepositoryProxy by inject<HomeRepositoryProxy>()
    internal val settingsRepository: SettingsRepositoryProxy by inject<SettingsRepositoryProxy>()
    /**
     * Unlike the lazily injected repositories, analytics is resolved from Koin as soon as the
     * presenter is built, with the view passed in as a parameter.
     */
    private val analytics: AnalyticsHandler = get { parametersOf(view) }

    private lateinit var homeResponse: HomeResponse
    lateinit var settingsResponse: SettingsResponse

    interface View : LifecycleOwner, BasePresenter.View, RadarNotificationView {
        fun showData(overViewItems: List<OverviewItem>)

        fun setTitle(title: ViewString)

        fun showProgress()

        fun hideProgress()
    }

    /**
     * forceNetwork goes to both repositories. showProgress controls both showing and hiding, so
     * the two calls always come in pairs.
     */
    fun fetchMoneyOut(forceNetwork: Boolean = false, showProgress: Boolean = true) {
        if (showProgress) {
            view.showProgress()
        }

        coroutineLaunch {
            try {
                // Both requests start before either is awaited, so they run at the same time. Home
                // is awaited first, then settings.
                val settingsAsync = async {
                    settingsRepository.getSettings(forceNetwork)
                }
                val homeAsync = async {
                    homeRepository.getHome(forceNetwork)
                }
                homeResponse = homeAsync.await()
                settingsResponse = settingsAsync.await()

                // The mapping needs the company currency and the current user from settings, so it
                // can only run after both awaits.
                val moneyOut = homeResponse.toMoneyOut(settingsResponse.currentCompany.currency, settingsResponse.currentUser)

                safeView {
                    showData(moneyOut)
                    setTitle(ViewString.create(settingsResponse.currentCompany.companyName))
                    // A missing radar section counts as having no unread items.
                    showRadarUnread(homeResponse.radar?.hasUnread ?: false)
                }

            } catch (e: ItemNotFoundException) {
                safeView {
                    showError(ViewString.create(R.string.item_not_found)) {
                        close()
                    }
                }
                // The error dialog, whose callback closes the view, is set up first, and then the
                // exception is rethrown so it still leaves the coroutine. Other exception types
                // skip this block.
                throw e
            } finally {
                // Hiding in finally clears the progress indicator on success and on any failure.
                if (showProgress) {
                    safeView { hideProgress() }
                }
            }
        }
    }

    /**
     * Builds at most two cards, and each is included only when its section is non-null. For
     * example, if expenses is null and bills is present, the result holds one card; if both are
     * null, the list is empty.
     */
    internal fun HomeResponse.toMoneyOut(currency: Currency, currentUser: User): List<OverviewItem> {

        val expensesItem = expenses?.let {

            OverviewItem(
                listOf(
                    OverviewItem.Fields(
                        OverviewItem.Type.EXPENSES,
                        ViewString.create(R.string.expenses),
                        labelText = ViewString.create("${currentUser.firstName} ${currentUser.lastName}")
                    ),
                    OverviewItem.Fields(
                        OverviewItem.Type.UNCLICKABLE,
                        ViewString.create(R.string.last_3_months),
                        listOf(Amount(currency, it.spentExpenses)),
                        amountColour = R.color.black
                    ),
                    OverviewItem.Fields(
                        OverviewItem.Type.UNCLICKABLE,
                        ViewString.create(R.string.balance_owed),
                        listOf(Amount(currency, it.expensesBalance)),
                        amountColour = R.color.black
                    )
                )
            )
        }

        val billsItem = bills?.let {

            OverviewItem(
                listOf(
                    OverviewItem.Fields(
                        OverviewItem.Type.BILLS,
                        ViewString.create(R.string.bills)
                    ),
                    OverviewItem.Fields(
                        OverviewItem.Type.BILLS_OVERDUE,
                        ViewString.create(R.string.bills_overdue, it.overdueBillsCount),
                        it.overdueBillsTotal,
                        amountColour = R.color.bills_overdue
                    ),
                    OverviewItem.Fields(
                        OverviewItem.Type.BILLS_OPEN,
                        ViewString.create(R.string.bills_open, it.openBillsCount),
                        it.openBillsTotal,
                        amountColour = R.color.open_bills
                    )
                )
            )
        }

        return listOfNotNull(expensesItem, billsItem)
    }

    fun refresh() {
        // Positional arguments: forceNetwork is true and showProgress is false.
        fetchMoneyOut(true, false)
    }
}
