/*
 * Loads one page of sales tax periods together with the current company's settings, then turns
 * each period into a list item for a paged list screen. Both requests run at the same time, and
 * the company from the settings is kept in a field so that item building can read it. Tapping a
 * period comes back from the adapter and is passed to the view as a navigation request.
 */
package com.valvara.internal.navdrawer.salestaxes

import com.valvara.internal.enums.CompanyType
import com.valvara.internal.libcommonui.PagedListPresenter
import com.valvara.internal.libcommonui.PagedListPresenter.EmptyMessage
import com.valvara.internal.libcommonui.ViewString
import com.valvara.internal.libnetwork.data.repoproxy.SalesTaxPeriodsRepositoryProxy
import com.valvara.internal.libnetwork.data.repoproxy.SettingsRepositoryProxy
import com.valvara.internal.libnetwork.model.api.common.SalesTaxPeriod
import com.valvara.internal.libnetwork.model.api.data.SettingsResponse
import com.valvara.internal.navdrawer.R
import kotlinx.coroutines.async
import kotlinx.coroutines.supervisorScope
import org.koin.core.inject

class SalesTaxesPresenter(view: View) : PagedListPresenter<SalesTaxesPresenter.View, SalesTaxPeriod, SalesTaxesViewItem>(view),
                                        SalesTaxesAdapter.Listener {

    interface View : PagedListPresenter.View<SalesTaxesViewItem> {
        fun navigateToPeriod(url: String)
    }

    private val salesTaxPeriodsRepository by inject<SalesTaxPeriodsRepositoryProxy>()
    private val settingsRepository by inject<SettingsRepositoryProxy>()

    /**
     * This is set only in fetchNetworkData. createViewItems reads it, so reading it before a fetch
     * has assigned it throws UninitializedPropertyAccessException.
     */
    private lateinit var company: SettingsResponse.Company

    // Periods and settings are loaded in parallel; the company is needed to build the view items
    override suspend fun fetchNetworkData(forceNetwork: Boolean, startIndex: Int) = supervisorScope {
        // Under supervisorScope, a failing child does not cancel its sibling; its exception comes
        // out at the matching await.
        val dataRequest = async {
            salesTaxPeriodsRepository.getSalesTaxPeriods(startIndex = startIndex, forceNetwork = forceNetwork)
        }
        val settingsRequest = async {
            settingsRepository.getSettings()
        }

        // Awaiting settings first makes sure company is assigned before the periods result becomes
        // the lambda's last expression and thus the return value.
        company = settingsRequest.await().currentCompany
        dataRequest.await()
    }

    /**
     * supportsSecondRate comes from the company, not the period, so every item gets the same
     * value.
     */
    override fun createViewItems(data: List<SalesTaxPeriod>) = data.map {
        with(it) {
            SalesTaxesViewItem.Period(
                effectiveDate = effectiveDate,
                status = status,
                isLocked = isLocked,
                name = name?.let { ViewString.create(it) },
                rate1 = rate1,
                rate2 = rate2,
                rate3 = rate3,
                supportsSecondRate = company.type == CompanyType.UNIVERSAL,
                secondName = secondName,
                secondRate1 = secondRate1,
                secondRate2 = secondRate2,
                secondRate3 = secondRate3,
                url = url
            )
        }
    }

    override fun createContinuation(nextIndex: Int) = SalesTaxesViewItem.Continuation(nextIndex)

    override fun getTitle() = ViewString.create(R.string.sales_tax_periods)

    override fun getEmptyMessage() = EmptyMessage(ViewString.create(R.string.sales_tax_periods_empty_message))

    /**
     * The adapter passes the clicked period's url, and it goes to the view unchanged.
     */
    override fun onPeriodClicked(url: String) {
        view.navigateToPeriod(url)
    }

}
