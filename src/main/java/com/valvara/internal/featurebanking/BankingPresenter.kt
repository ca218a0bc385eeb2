/*
 * Loads settings, active bank accounts and home data in parallel, then pushes the results to the
 * View: the sorted account rows, a summary header, the company name as title, the consent banner
 * and the radar unread flag. The row list is built by toBanking, which also fills the header as a
 * side effect, and by createBankAccountItemsList. refresh repeats the fetch with the network
 * forced and no progress gears. An ItemNotFoundException shows an error that closes the screen,
 * and the finally block always stops the trace and hides any progress it showed.
 */
package com.valvara.internal.featurebanking

import java.math.BigDecimal
import androidx.annotation.VisibleForTesting
import androidx.lifecycle.LifecycleOwner
import com.valvara.internal.analytics.AnalyticsHandler
import com.valvara.internal.analytics.TraceProxy
import com.valvara.internal.extension.FADateFormatter
import com.valvara.internal.libcommonui.BasePresenter
import com.valvara.internal.libcommonui.ViewString
import com.valvara.internal.libnetwork.data.repoproxy.BankAccountsRepositoryProxy
import com.valvara.internal.libnetwork.data.repoproxy.HomeRepositoryProxy
import com.valvara.internal.libnetwork.data.repoproxy.SettingsRepositoryProxy
import com.valvara.internal.libnetwork.model.api.common.AccountStatus
import com.valvara.internal.libnetwork.model.api.data.BankAccountsResponse
import com.valvara.internal.libnetwork.model.api.data.BankAccountsResponse.BankAccount
import com.valvara.internal.libnetwork.model.api.data.HomeResponse
import com.valvara.internal.libnetwork.model.api.data.SettingsResponse
import com.valvara.internal.libnetwork.network.base.NetworkConfigProvider
import com.valvara.internal.model.OverviewItem
import com.valvara.internal.model.common.Amount
import com.valvara.internal.model.common.Currency
import com.valvara.internal.overview.RadarNotificationView
import com.valvara.internal.throwable.ItemNotFoundException
import kotlinx.coroutines.async
import org.koin.core.get
import org.koin.core.inject
import org.koin.core.parameter.parametersOf

/**
 * Adds each element to a running total that starts at zero, so an empty list gives ZERO; for
 * example, 1.50 and 2.25 give 3.75.
 */
fun Iterable<BigDecimal>.sum(): BigDecimal {
    var sum = BigDecimal.ZERO
    for (element in this) {
        sum = element.add(sum)
    }
    return sum
}

class BankingPresenter(
    view: View
) : BasePresenter<BankingPresenter.View>(view) {

    private val settingsRepository: SettingsRepositoryProxy by inject()
    private val bankAccountsRepository: BankAccountsRepositoryProxy by inject()
    private val networkConfigProvider by inject<NetworkConfigProvider>()
    private val dateFormatter by inject<FADateFormatter>()
    private val homeRepository by inject<HomeRepositoryProxy>()
    /**
     * Fetched eagerly at construction with the view as a parameter, unlike the lazy injections
     * above.
     */
    private val analytics: AnalyticsHandler = get { parametersOf(view) }

    /**
     * Assigned only after a successful fetch, so reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var settingsResponse: SettingsResponse
    private lateinit var bankAccountsResponse: BankAccountsResponse

    /**
     * showProgress also controls whether hideProgress runs in the finally block, so the show and
     * hide calls stay paired.
     */
    fun fetchBanking(forceNetwork: Boolean = false, showProgress: Boolean = true) {
        if (showProgress) {
            view.showProgress()
        }
        val performanceTrace: TraceProxy = analytics.getPerformanceTrace()
        coroutineLaunch {
            try {
                performanceTrace.start()

                // All three requests start before any await, so they run at the same time; the
                // awaits then collect them in this order.
                val settingsDeferred = async { settingsRepository.getSettings(forceNetwork) }
                val bankAccountsDeferred =
                    async { bankAccountsRepository.getBankAccounts(AccountStatus.ACTIVE, forceNetwork) }
                val homeDeferred = async { homeRepository.getHome(forceNetwork) }

                settingsResponse = settingsDeferred.await()
                bankAccountsResponse = bankAccountsDeferred.await()
                val homeResponse: HomeResponse = homeDeferred.await()

                safeView {
                    showData(bankAccountsResponse.toBanking(settingsResponse.currentCompany.currency))
                    setTitle(ViewString.create(settingsResponse.currentCompany.companyName))
                    showBankingConsentNotice(
                        isVisible = bankAccountsResponse.isBankingConsentNoticeRequired,
                        url = if (settingsResponse.features.fieldagentReconsents) null else "${networkConfigProvider.hostWithSubdomain(
                            settingsResponse.currentCompany.subdomain
                        )}/bank_accounts"
                    )
                    // A missing radar section counts as no unread items.
                    showRadarUnread(homeResponse.radar?.hasUnread ?: false)
                }
            } catch (e: ItemNotFoundException) {
                safeView {
                    showError(ViewString.create(R.string.item_not_found)) { close() }
                }
            } finally {
                // Runs on success, on ItemNotFoundException and on any other exception, which this
                // block does not catch and which passes on after it.
                performanceTrace.stop()
                if (showProgress) {
                    safeView {
                        this.hideProgress()
                    }
                }
            }
        }
    }

    /**
     * Only balances in the company currency go into the header, but every account still gets a
     * row; for example, balances of GBP 100, GBP 50 and USD 20 with company currency GBP give a
     * count of 2 and a total of 150.
     */
    internal fun BankAccountsResponse.toBanking(currency: Currency): List<OverviewItem> {
        val balances = bankAccounts.map { it.currentBalance }.filter { it.currency == currency }
        val accountsInCurrencyLabel = ViewString.create(R.string.across_acounts, balances.size, currency.jsonValue)
        val totalAmount = Amount(currency, balances.map { it.value }.sum())
        view.populateBankSummaryHeader(accountsInCurrencyLabel, ViewString.create(totalAmount.stringValue))

        return createBankAccountItemsList(bankAccounts)
    }

    // Primary account first, then the others by most recent activity.
    private fun createBankAccountItemsList(
        bankAccounts: List<BankAccount>
    ): List<OverviewItem> {
        val items = mutableListOf<OverviewItem>()

        // Only the first account flagged primary is placed at the head of the list.
        val primaryBankAccount = bankAccounts.firstOrNull { it.isPrimary }
        if (primaryBankAccount != null) {
            items.add(convertBankAccountToOverviewItem(primaryBankAccount))
        }

        // Newest latestActivityDate first; this sort is stable, so accounts with the same date
        // keep their input order.
        bankAccounts.filterNot { it.isPrimary }
            .sortedByDescending { it.latestActivityDate }
            .forEach { bankAccount ->
                items.add(convertBankAccountToOverviewItem(bankAccount))
            }

        return items
    }

    /**
     * Each account becomes three sections (balance, unexplained and for approval), and each
     * carries the account URL, so a tap on any of them can navigate with it. A count above zero
     * gets its highlight colour, while zero shows grey_7.
     */
    @VisibleForTesting
    fun convertBankAccountToOverviewItem(account: BankAccount) =
        OverviewItem(sections = listOf(
            OverviewItem.Fields(
                type = OverviewItem.Type.BANK_BALANCE,
                titleText = ViewString.create(account.name),
                logo = account.logo,
                amounts = listOf(account.currentBalance),
                labelText = ViewString.create(dateFormatter.toShortDateString(account.latestActivityDate)),
                labelColour = R.color.text,
                bankUrl = account.url
            ),
            OverviewItem.Fields(
                type = OverviewItem.Type.BANK_UNEXPLAINED,
                titleText = ViewString.create(R.string.unexplained),
                labelText = ViewString.createHtml(
                    R.string.unexplained_count,
                    account.unexplainedCount
                ),
                labelColour =
                if (account.unexplainedCount > 0) {
                    R.color.unexplained_colour
                } else {
                    R.color.grey_7
                },
                bankUrl = account.url
            ),
            OverviewItem.Fields(
                type = OverviewItem.Type.BANK_FOR_APPROVAL,
                titleText = ViewString.create(R.string.for_approval),
                labelText = ViewString.createHtml(
                    R.string.for_approval_count,
                    account.forApprovalCount
                ),
                labelColour =
                if (account.forApprovalCount > 0) {
                    R.color.for_approval_colour
                } else {
                    R.color.grey_7
                },
                bankUrl = account.url
            )
        ))

    /**
     * No progress gears are shown, because the swipe spinner set by the fragment already shows
     * activity.
     */
    fun refresh() {
        fetchBanking(forceNetwork = true, showProgress = false)
    }

    interface View : BasePresenter.View, RadarNotificationView, LifecycleOwner {
        fun showData(overViewItems: List<OverviewItem>)
        fun showProgress()
        fun hideProgress()
        fun setTitle(title: ViewString)
        /**
         * A null url is the signal for the fragment to fall back to the in-app integrations
         * screen.
         */
        fun showBankingConsentNotice(isVisible: Boolean, url: String?)
        fun populateBankSummaryHeader(title: ViewString, amount: ViewString)
    }
}
