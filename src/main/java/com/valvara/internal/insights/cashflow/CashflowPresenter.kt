/*
 * Loads cashflow totals and graph data for a chosen month range and pushes them to a view.
 * onResume, range selection and refresh all go through getData, which reads company settings,
 * works out the start date, fetches cashflow data, and only then records the new range as
 * selectedMonthRange. Selecting a graph entry fills a per-month detail panel from that entry
 * alone, with no new fetch.
 */
package com.valvara.internal.insights.cashflow

import android.content.res.Resources

import androidx.lifecycle.LifecycleOwner

import com.valvara.internal.analytics.AnalyticsHandler
import com.valvara.internal.form.ToStringWithResources
import com.valvara.internal.insights.R
import com.valvara.internal.libcommonui.BasePresenter
import com.valvara.internal.libcommonui.ViewString
import com.valvara.internal.libnetwork.data.repoproxy.CashflowRepositoryProxy
import com.valvara.internal.libnetwork.data.repoproxy.SettingsRepositoryProxy
import com.valvara.internal.model.common.Amount
import com.valvara.internal.throwable.ItemNotFoundException
import com.valvara.internal.util.TimestampProvider

import java.util.Calendar

import org.koin.core.get
import org.koin.core.inject
import org.koin.core.parameter.parametersOf

class CashflowPresenter(view: View) : BasePresenter<CashflowPresenter.View>(view) {
  /**
   * range is how many months are subtracted from the first day of the current month, so
   * LAST_3_MONTHS (2) in May starts on 1 March.
   */
  enum class MonthRange(val range: Int, val title: ViewString) : ToStringWithResources {
    CURRENT(0, ViewString.create(R.string.cashflow_current_month)),
    LAST_3_MONTHS(2, ViewString.create(R.string.cashflow_last_three_months)),
    LAST_6_MONTHS(5, ViewString.create(R.string.cashflow_last_six_months));

    override fun toString(resources: Resources): String = title.toString(resources).toString()
  }

  companion object {
    val DEFAULT_MONTH_RANGE = MonthRange.LAST_3_MONTHS
  }

  private val cashflowRepository: CashflowRepositoryProxy by inject()
  private val settingsRepository: SettingsRepositoryProxy by inject()
  private val timestampProvider: TimestampProvider by inject()
  /**
   * Changed only after a successful fetch in getData, so a failed load keeps the previous range
   * for onResume and refresh.
   */
  private var selectedMonthRange = DEFAULT_MONTH_RANGE
  private val analytics: AnalyticsHandler = get { parametersOf(view) }

  override fun onStart() {
    // getData later re-shows selectedMonthRange once data arrives.
    view.showSelectedMonthRange(DEFAULT_MONTH_RANGE)
    view.setTitle(ViewString.create(R.string.cashflow))
  }

  override fun onResume() {
    super.onResume()
    getData(selectedMonthRange, false, true)
  }

  fun selectDateRangeIndex(selectedRange: MonthRange) {
    // Clears any selected-month detail; the new range is recorded only when getData's fetch
    // succeeds.
    view.hideSelectedMonthView()
    getData(selectedRange, false, true)
  }

  fun dateRangeSpinnerPressed() {
    view.showMonthRangeSpinner(selectedMonthRange)
  }

  fun graphEntrySelected(dataEntry: CashflowGraphData.Entry?) {
    debug { dataEntry?.let { "selected graph for month ${it.month}" } ?: "deselected graph" }
    if (dataEntry != null) {
      view.setSelectedIncomings(dataEntry.incoming)
      view.setSelectedOutgoings(dataEntry.outgoing)
      // Net uses the incoming currency: 1200 in and 450 out gives 750.
      view.setSelectedNetCashflow(Amount(dataEntry.incoming.currency, dataEntry.incoming.value.subtract(dataEntry.outgoing.value)))
      view.showSelectedMonthView()
    } else {
      view.hideSelectedMonthView()
    }
  }

  fun refresh() {
    // Forces a network fetch without showing progress, though hideProgress still runs in getData's
    // finally block.
    getData(selectedMonthRange, true, false)
  }

  private fun getData(newRange: MonthRange, forceNetwork: Boolean, showProgress: Boolean) {
    if (showProgress) {
      view.showProgress()
    }

    val performanceTrace = analytics.getPerformanceTrace()

    coroutineLaunch {
      performanceTrace.start()
      try {
        val settingsData = settingsRepository.getSettings()
        val endDate = timestampProvider.getCalendar().time
        val freeagentStartDate = settingsData.currentCompany.freeagentStartDate
        // Example: LAST_6_MONTHS (5) on 20 August gives 1 March at hour 0.
        val monthRangeStart = timestampProvider.getCalendar().apply {
          set(Calendar.DAY_OF_MONTH, 1)
          set(Calendar.HOUR_OF_DAY, 0)
          add(Calendar.MONTH, -newRange.range)
        }.time
        // A company start of 15 April against a range start of 1 March yields 15 April; a null
        // start date falls back to the range start.
        val startDate = freeagentStartDate?.takeUnless {
          // If the chosen start date less than the start of the month range, show from
          // the month range start date
          it.before(monthRangeStart)
        } ?: monthRangeStart

        val cashflowData = cashflowRepository.getCashflow(startDate, endDate, forceNetwork)

        // Set after the fetch so the stored range always matches data that loaded.
        selectedMonthRange = newRange
        view.showSelectedMonthRange(selectedMonthRange)
        safeView {
          showIncomings(cashflowData.incoming.total)
          showOutgoings(cashflowData.outgoing.total)
          showNetCashflow(cashflowData.balance)
          populateGraph(cashflowData.toGraphData())
        }
      } catch (e: ItemNotFoundException) {
        safeView { showError(ViewString.create(R.string.item_not_found)) { close() } }
        error { e.stackTrace.joinToString("\n") }
      } finally {
        performanceTrace.stop()
        safeView { hideProgress() }
      }
    }
  }

  interface View : LifecycleOwner, BasePresenter.View {
    fun showIncomings(value: Amount)
    fun showOutgoings(value: Amount)
    fun showNetCashflow(value: Amount)
    fun populateGraph(graphData: CashflowGraphData)
    fun showSelectedMonthRange(monthRange: MonthRange)
    fun setSelectedIncomings(value: Amount)
    fun setSelectedOutgoings(value: Amount)
    fun setSelectedNetCashflow(value: Amount)
    fun showSelectedMonthView()
    fun hideSelectedMonthView()
    fun showMonthRangeSpinner(selectedMonthRange: MonthRange)
    fun setTitle(title: ViewString)
    fun showProgress()
    fun hideProgress()
  }
}
