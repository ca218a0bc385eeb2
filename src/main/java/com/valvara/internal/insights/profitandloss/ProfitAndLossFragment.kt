/*
 * Shows the profit and loss summary in a vertical list with pull-to-refresh and a progress
 * indicator, and acts as the view that the presenter drives. The presenter is initialised when the
 * view is created and then calls back to show progress, data and titles. New data goes to the list
 * adapter through submitList, and a pull-to-refresh hands control back to the presenter.
 */
package com.valvara.internal.insights.profitandloss

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.valvara.internal.fab.FABHost
import com.valvara.internal.fab.ScreenType
import com.valvara.internal.insights.R
import com.valvara.internal.insights.profitandloss.model.ProfitAndLossSummaryItem
import com.valvara.internal.libcommonui.BaseFragment
import com.valvara.internal.libcommonui.ViewString
import com.valvara.internal.view.ProgressGears

import org.koin.core.inject
import org.koin.core.parameter.parametersOf

class ProfitAndLossFragment : BaseFragment(), ProfitAndLossPresenter.View {
    /**
     * Koin resolves the presenter lazily on first use and passes this fragment in, so the
     * presenter can call back through the View interface.
     */
    private val presenter: ProfitAndLossPresenter by inject { parametersOf(this) }

    private val profitAndLossAdapter = ProfitAndLossSummaryAdapter()
    override val menuResId: Int = R.menu.empty_menu

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_profit_and_loss, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // This runs before setupRecycler, so any data the presenter pushes goes to the adapter
        // field, which exists from construction.
        presenter.initialise()

        setupRecycler()

        setupSwipeRefresh()
    }

    /**
     * Reconfigures the floating action button each time the screen resumes, but only if the
     * hosting context implements FABHost.
     */
    override fun onResume() {
        super.onResume()
        (context as? FABHost)?.configureFabFor(ScreenType.P_AND_L)
    }

    private fun setupRecycler() {
        // Skipped entirely when the fragment has no activity, which leaves the list without a
        // layout manager or adapter.
        activity?.let { activity ->
            requireView().findViewById<RecyclerView>(R.id.pandl_recycler).apply {
                layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
                adapter = profitAndLossAdapter
                // Items get the item separation below them; footers and the final row both use the
                // default margin.
                addItemDecoration(ProfitAndLossDividerDecoration(
                        resources.getDimensionPixelSize(R.dimen.profit_and_loss_item_seperation),
                        resources.getDimensionPixelSize(R.dimen.default_margin),
                        resources.getDimensionPixelSize(R.dimen.default_margin))
                )
            }
        }
    }

    private fun setupSwipeRefresh() {
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh).setProgressViewEndTarget(true, resources.getDimensionPixelOffset(R.dimen.swipe_end_offset))
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh).setColorSchemeResources(R.color.blue)
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh).setOnRefreshListener {
            // Sets refreshing explicitly before asking the presenter to reload; hideProgress or
            // showData clear it again.
            requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh).isRefreshing = true
            presenter.refresh()
        }
    }

    override fun showProgress() {
        requireView().findViewById<ProgressGears>(R.id.progress_bar).visibility = View.VISIBLE
    }

    /**
     * Also stops the pull-to-refresh spinner, so a refresh that ends without data still resets it.
     */
    override fun hideProgress() {
        requireView().findViewById<ProgressGears>(R.id.progress_bar).visibility = View.GONE
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh).isRefreshing = false
    }

    override fun showData(data: List<ProfitAndLossSummaryItem>) {
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh).isRefreshing = false
        profitAndLossAdapter.submitList(data)
    }

    override fun setTitle(title: ViewString, subtitle: ViewString?) {
        setFragmentTitles(title, subtitle)
    }
}
