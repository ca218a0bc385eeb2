/*
 * Loads bank integrations from a repository proxy, splits them by whether each is fully active and
 * hands two name-sorted lists to a view. fetchBanking does the load inside a coroutine wrapped in
 * a performance trace, shows an error that closes the screen when an ItemNotFoundException is
 * thrown, and pairs showProgress with hideProgress. refresh reruns the load with forceNetwork set
 * and no progress indicator. fromBankIntegration turns each response entry into a
 * BankFeedViewItem, and row clicks are passed to the view by id.
 */
package com.valvara.internal.featurebanking.integrations

import androidx.lifecycle.LifecycleOwner
import com.valvara.internal.analytics.AnalyticsHandler
import com.valvara.internal.featurebanking.R
import com.valvara.internal.libcommonui.BasePresenter
import com.valvara.internal.libcommonui.ViewString
import com.valvara.internal.libnetwork.data.repoproxy.BankIntegrationsRepositoryProxy
import com.valvara.internal.libnetwork.model.api.data.BankIntegrationsResponse
import com.valvara.internal.reference.InstitutionLogo
import com.valvara.internal.throwable.ItemNotFoundException
import org.koin.core.get
import org.koin.core.inject
import org.koin.core.parameter.parametersOf

class BankIntegrationsPresenter(view: View) :
        BasePresenter<BankIntegrationsPresenter.View>(view),
        BankIntegrationsAdapter.Listener {
    private val analytics: AnalyticsHandler = get { parametersOf(view) }
    val bankIntegrationsRepository: BankIntegrationsRepositoryProxy by inject()
    /**
     * Assigned only inside the fetchBanking coroutine, so it stays uninitialised until the first
     * load returns.
     */
    private lateinit var bankIntegrationsResponse: BankIntegrationsResponse

    fun fetchBanking(forceNetwork: Boolean = false, showProgress: Boolean = true) {
        if (showProgress) {
            view.showProgress()
        }
        // The trace is fetched before launch and stopped in finally, so it stops whether the load
        // succeeds or throws.
        val performanceTrace = analytics.getPerformanceTrace()
        coroutineLaunch {
            try {
                performanceTrace.start()

                bankIntegrationsResponse =
                        bankIntegrationsRepository.getBankIntegrations(
                                forceNetwork = forceNetwork
                        )

                // groupBy yields at most two keys; for example three entries with two expired give
                // false to two items and true to one.
                val activeFeeds =
                        bankIntegrationsResponse.bankIntegrations.map { fromBankIntegration(it) }
                                .groupBy { it.isFullyActive }

                safeView {
                    // The map is empty only when the response has no integrations; if every entry
                    // is needy the true key is absent and the active list falls back to empty.
                    if (activeFeeds.isEmpty()) {
                        showEmptyMessage(ViewString.create(R.string.no_integrations))
                    } else {
                        hideEmptyMessage()
                        val needyIntegrations = activeFeeds[false]?.sortedBy { it.bankName }
                                ?: listOf()
                        showNeedyData(data = needyIntegrations)

                        val activeIntegrations = activeFeeds[true]?.sortedBy { it.bankName }
                                ?: listOf()
                        showActiveData(data = activeIntegrations)
                    }
                }
            } catch (error: ItemNotFoundException) {
                safeView {
                    showError(ViewString.create(R.string.item_not_found)) {
                        close()
                    }
                }
            } finally {
                performanceTrace.stop()
                // Checks the same flag as the start, so hideProgress runs only when showProgress
                // did.
                if (showProgress) {
                    safeView {
                        hideProgress()
                    }
                }
            }
        }
    }

    fun refresh() {
        // The empty message is cleared first; the reload shows it again if the list is still
        // empty.
        view.hideEmptyMessage()
        fetchBanking(forceNetwork = true, showProgress = false)
    }

    override fun onBankFeedClicked(bankIntegrationId: Int) {
         view.showIntegration(bankIntegrationId)
    }

    fun fromBankIntegration(bankIntegration: BankIntegrationsResponse.BankIntegration): BankFeedViewItem {
        // Either flag makes the item needy; expired takes precedence below, so an entry with both
        // flags gets the expired text and red.
        val isFullyActive = !bankIntegration.hasExpired && !bankIntegration.hasExpiresSoon
        val statusText = when {
            bankIntegration.hasExpired -> ViewString.create(R.string.expired)
            bankIntegration.hasExpiresSoon -> ViewString.create(R.string.needs_attention)
            else -> ViewString.create(R.string.active)
        }
        val statusColour = when {
            bankIntegration.hasExpired -> R.color.red
            bankIntegration.hasExpiresSoon -> R.color.amber
            else -> R.color.green
        }
        val bankName = bankIntegration.bankName
        val logo = bankIntegration.bankLogo
        val providerName = bankIntegration.providerName
        val bankId = bankIntegration.id
        return BankFeedViewItem(
                isFullyActive,
                statusText,
                statusColour,
                bankName,
                providerName,
                logo,
                bankId)
    }

    interface View : LifecycleOwner, BasePresenter.View {
        fun showProgress()
        fun hideProgress()
        fun showEmptyMessage(string: ViewString)
        fun hideEmptyMessage()
        fun showNeedyData(data: List<BankFeedViewItem>)
        fun showActiveData(data: List<BankFeedViewItem>)
        /**
         * Takes a nullable id, though onBankFeedClicked always passes a non-null Int.
         */
        fun showIntegration(integrationId: Int?)
    }

    /**
     * statusColour holds a colour resource id from R.color, not a packed colour value.
     */
    data class BankFeedViewItem(
            val isFullyActive: Boolean,
            val statusText: ViewString,
            val statusColour: Int,
            val bankName: String,
            val providerName: String,
            val logo: InstitutionLogo,
            val bankId: Int
    )
}
