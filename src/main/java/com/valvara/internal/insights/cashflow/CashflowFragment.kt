/*
 * Shows a cash-flow screen whose content is set by a presenter. The fragment passes user actions
 * (graph bar taps, spinner presses, pull-to-refresh and picker choices) to the presenter. The
 * presenter calls back the View overrides to fill totals, the graph, the title and the
 * selected-month panel. The picker popup is built in onAttach, before the view exists, so its
 * listener looks up views with requireView only when it fires. The incomings, outgoings and net
 * child ids appear in two parent layouts, so each lookup first finds cashflow_layout or
 * selected_month_layout.
 */
package com.valvara.internal.insights.cashflow

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.valvara.internal.extension.FADateFormatter
import com.valvara.internal.extension.rotateAntiClockwiseFrom
import com.valvara.internal.extension.rotateClockwiseTo
import com.valvara.internal.fab.FABHost
import com.valvara.internal.fab.ScreenType
import com.valvara.internal.form.PickerPopup
import com.valvara.internal.insights.R
import com.valvara.internal.libcommonui.BaseFragment
import com.valvara.internal.libcommonui.ViewString
import com.valvara.internal.model.common.Amount
import com.valvara.internal.view.ProgressGears
import java.math.BigDecimal
import org.koin.core.get
import org.koin.core.inject
import org.koin.core.parameter.parametersOf

class CashflowFragment : BaseFragment(), CashflowPresenter.View {
  companion object {
    const val INTRO_SCALE_TIME_MS = 1000L
    const val SELECTED_MONTH_VIEW_ANIM_TIME_MS = 250L
  }

  private lateinit var pickerPopup: PickerPopup<CashflowPresenter.MonthRange>

  /**
   * Injected lazily with this fragment as its parameter, so it is first created by the initialise
   * call in onViewCreated.
   */
  internal val presenter: CashflowPresenter by inject { parametersOf(this) }

  // The layout editor preview has no Koin container, so build the formatter directly there
  private val dateFormatter: FADateFormatter by lazy {
    // The first access comes from onAttach, when view is still null, so that call resolves through
    // Koin, and lazy keeps the result for the fragment's lifetime.
    val v = view
    if (v != null && v.isInEditMode) FADateFormatter() else get<FADateFormatter>()
  }

  override val menuResId: Int = R.menu.empty_menu

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
      inflater.inflate(R.layout.fragment_cashflow, container, false)

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // Stays hidden until hideProgress makes it visible, so neither the content nor pull-to-refresh
    // is available during the first load.
    view.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh).visibility = View.GONE
    presenter.initialise()
    setupSwipeRefresh()
    activity?.let { view.findViewById<View>(R.id.selected_month_layout).setBackgroundColor(ContextCompat.getColor(it, R.color.grey_2)) }
    // Bar taps and spinner presses are passed on unchanged. The fragment opens the picker only
    // when showMonthRangeSpinner is called.
    view.findViewById<CashflowGraphView>(R.id.graph).barClickListener = { presenter.graphEntrySelected(it) }
    view.findViewById<TextView>(R.id.timespan_spinner).setOnClickListener { presenter.dateRangeSpinnerPressed() }
  }

  override fun onResume() {
    super.onResume()
    (context as? FABHost)?.configureFabFor(ScreenType.CASHFLOW)
  }
  
  override fun onAttach(context: Context) {
    super.onAttach(context)
    // Created here so it exists before showMonthRangeSpinner can use it. Its callbacks call
    // requireView, so they must fire only while the fragment's view exists.
    pickerPopup = PickerPopup<CashflowPresenter.MonthRange>(context, dateFormatter).apply {
      listener = object: PickerPopup.Listener<CashflowPresenter.MonthRange> {
        // Both cancelling and choosing turn the arrow back from 180 degrees over 250 ms, undoing
        // the clockwise turn made in showMonthRangeSpinner.
        override fun onCancelled() { requireView().findViewById<ImageView>(R.id.timespan_drowdown_arrow).rotateAntiClockwiseFrom(180f, 250L) }
        override fun itemSelected(item: CashflowPresenter.MonthRange) {
          // The popup is closed here before the chosen range goes to the presenter.
          hidePopup()
          requireView().findViewById<ImageView>(R.id.timespan_drowdown_arrow).rotateAntiClockwiseFrom(180f, 250L)
          debug { "Spinner item selected ${item.toString(resources)}" }
          presenter.selectDateRangeIndex(item)
        }
      }
    }
  }

  override fun showMonthRangeSpinner(selectedMonthRange: CashflowPresenter.MonthRange) {
    requireView().findViewById<ImageView>(R.id.timespan_drowdown_arrow).rotateClockwiseTo(180f, 250L)
    // Lists every MonthRange constant in declaration order, marks the current one, and anchors the
    // popup to the arrow.
    pickerPopup.showPopup(CashflowPresenter.MonthRange.values().toList(), selectedMonthRange, true, requireView().findViewById<ImageView>(R.id.timespan_drowdown_arrow))
  }

  private fun setupSwipeRefresh() {
    with(requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh)) {
      val progressOffset = this@CashflowFragment.resources.getDimensionPixelOffset(R.dimen.swipe_end_offset)
      setProgressViewEndTarget(true, progressOffset)

      setColorSchemeResources(R.color.blue)
      // Marks the refresh as running before asking the presenter to reload. hideProgress is what
      // sets isRefreshing back to false.
      setOnRefreshListener { requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh).isRefreshing = true; presenter.refresh() }
    }
  }
  
  override fun showIncomings(value: Amount) { requireView().findViewById<View>(R.id.cashflow_layout).findViewById<TextView>(R.id.incomings_amount).text = value.stringValue }
  override fun showOutgoings(value: Amount) { requireView().findViewById<View>(R.id.cashflow_layout).findViewById<TextView>(R.id.outgoings_amount).text = value.stringValue }
  override fun showNetCashflow(value: Amount) {
    requireView().findViewById<View>(R.id.cashflow_layout).findViewById<TextView>(R.id.net_cashflow_amount).text = value.stringValue
    // A negative net value is coloured red, while zero or positive is green. For example, -0.01
    // shows red and 0 shows green.
    activity?.let { requireView().findViewById<View>(R.id.cashflow_layout).findViewById<TextView>(R.id.net_cashflow_amount).setTextColor(if (value.value < BigDecimal.ZERO) ContextCompat.getColor(it, R.color.text_red) else ContextCompat.getColor(it, R.color.text_green)) }
  }

  override fun setTitle(title: ViewString) = setFragmentTitles(title)
  override fun populateGraph(graphData: CashflowGraphData) {
    // Starts the 1000 ms intro animation before the new data is assigned.
    requireView().findViewById<CashflowGraphView>(R.id.graph).animateIntro(INTRO_SCALE_TIME_MS)
    requireView().findViewById<CashflowGraphView>(R.id.graph).graphData = graphData
  }
  /**
   * Skipped if the fragment has no context, since resolving the title text needs one.
   */
  override fun showSelectedMonthRange(monthRange: CashflowPresenter.MonthRange) { context?.let { requireView().findViewById<TextView>(R.id.timespan_spinner).text = monthRange.title.toString(it) } }

  override fun setSelectedIncomings(value: Amount) { requireView().findViewById<View>(R.id.selected_month_layout).findViewById<TextView>(R.id.incomings_amount).text = value.stringValue }
  override fun setSelectedOutgoings(value: Amount) { requireView().findViewById<View>(R.id.selected_month_layout).findViewById<TextView>(R.id.outgoings_amount).text = value.stringValue }
  override fun setSelectedNetCashflow(value: Amount) {
    requireView().findViewById<View>(R.id.selected_month_layout).findViewById<TextView>(R.id.net_cashflow_amount).text = value.stringValue
    activity?.let { requireView().findViewById<View>(R.id.selected_month_layout).findViewById<TextView>(R.id.net_cashflow_amount).setTextColor(if (value.value < BigDecimal.ZERO) ContextCompat.getColor(it, R.color.text_red) else ContextCompat.getColor(it, R.color.text_green)) }
  }
  override fun showSelectedMonthView() {
    requireView().findViewById<View>(R.id.selected_month_layout).visibility = View.VISIBLE
    requireView().findViewById<View>(R.id.selected_month_layout).animate().run {
      // Slides the panel up by its own measured height. If it has not been laid out yet, its
      // height is 0 and it does not move.
      translationY(-requireView().findViewById<View>(R.id.selected_month_layout).height.toFloat())
      interpolator = DecelerateInterpolator()
      duration = SELECTED_MONTH_VIEW_ANIM_TIME_MS
      start()
    }
  }

  override fun hideSelectedMonthView() {
    requireView().findViewById<View>(R.id.selected_month_layout).animate().run {
      translationY(0f)
      interpolator = DecelerateInterpolator()
      duration = SELECTED_MONTH_VIEW_ANIM_TIME_MS
      // The panel is set to INVISIBLE only after the slide back to 0 ends, so it stays visible
      // while it moves. INVISIBLE keeps its height for the next showSelectedMonthView.
      withEndAction { requireView().findViewById<View>(R.id.selected_month_layout).visibility = View.INVISIBLE }
      start()
    }
  }
  override fun showProgress() { requireView().findViewById<ProgressGears>(R.id.progress).visibility = View.VISIBLE }
  override fun hideProgress() {
    // The first call reveals the content hidden in onViewCreated. Every call also ends any running
    // pull-to-refresh spinner.
    requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh).visibility = View.VISIBLE
    requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh).isRefreshing = false
    requireView().findViewById<ProgressGears>(R.id.progress).visibility = View.GONE
  }
}
