/*
 * Shows the money-in overview list, lets an injected presenter load it, and turns row taps into
 * navigation to estimates, invoices or timeslips screens. The fragment is both the presenter's
 * View and the adapter's click listener. The presenter is initialised on attach and asked to fetch
 * on every resume. Swipe-to-refresh asks it to refresh. Its results come back through
 * showProgress, hideProgress, showData, setTitle and showRadarUnread. Each tap is logged through
 * the analytics logger before the destination is chosen.
 */
package com.valvara.internal.moneyin

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.navigation.NavDirections
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.valvara.internal.adapter.OverviewAdapter
import com.valvara.internal.fab.FABHost
import com.valvara.internal.fab.ScreenType
import com.valvara.internal.libcommonui.BaseFragment
import com.valvara.internal.libcommonui.ViewString
import com.valvara.internal.libnetwork.data.repos.EstimatesRepositoryImpl
import com.valvara.internal.libnetwork.data.repos.InvoicesRepositoryImpl
import com.valvara.internal.model.OverviewItem
import com.valvara.internal.model.OverviewItem.Type.*
import com.valvara.internal.overview.OverviewAnalyticsLogger
import com.valvara.internal.overview.RadarUnreadListener

import kotlinx.android.synthetic.main.fragment_money_in.*

import org.koin.core.inject
import org.koin.core.parameter.parametersOf

class MoneyInFragment : BaseFragment(), MoneyInPresenter.View, OverviewAdapter.Listener {

    private val overviewAdapter = OverviewAdapter(this)
    override val menuResId = null

    /**
     * Koin resolves this lazily with the fragment as its parameter, so the first access in
     * onAttach is what builds the presenter.
     */
    private val presenter: MoneyInPresenter by inject { parametersOf(this) }
    val overviewAnalyticsLogger: OverviewAnalyticsLogger by inject { parametersOf(this) }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_money_in, container, false)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Attach comes before the view is created and before onResume, so initialisation always
        // precedes the first fetch.
        presenter.initialise()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupRecycler()
        setupSwipeRefresh(view.context)
    }

    override fun onResume() {
        super.onResume()
        // Fetching on every resume reloads the list when the user comes back from a detail screen.
        // The FAB is configured only when the host implements FABHost.
        presenter.fetchMoneyIn()
        (context as? FABHost)?.configureFabFor(ScreenType.MONEY_IN)
    }

    private fun setupRecycler() {
        overview_recycler.apply {
            layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
            adapter = overviewAdapter
        }
    }

    private fun setupSwipeRefresh(context: Context) {
        money_in_swipe_refresh.apply {
            setColorSchemeColors(ContextCompat.getColor(context, R.color.blue))
            setOnRefreshListener {
                // The spinner is switched off only in showData, so it stays visible until the
                // presenter delivers a list.
                isRefreshing = true
                presenter.refresh()
            }
        }
    }

    /**
     * Maps the tapped row type to a destination plus a request filter. For example, ESTIMATES_OPEN
     * opens estimates filtered by SENT, while INVOICES_OPEN opens invoices filtered by OPEN. Any
     * type not listed shows a toast naming the type instead of navigating.
     */
    override fun onClicked(type: OverviewItem.Type, url: String?) {
        overviewAnalyticsLogger.logEventForType(type)
        val navController = findNavController()
        when (type) {
            ESTIMATES -> navController.navigate(buildEstimateDirection(
                    EstimatesRepositoryImpl.EstimatesRequestType.ALL))
            ESTIMATES_DRAFT -> navController.navigate(buildEstimateDirection(
                    EstimatesRepositoryImpl.EstimatesRequestType.DRAFT))
            ESTIMATES_OPEN -> navController.navigate(buildEstimateDirection(
                    EstimatesRepositoryImpl.EstimatesRequestType.SENT))
            ESTIMATES_APPROVED -> navController.navigate(buildEstimateDirection(
                    EstimatesRepositoryImpl.EstimatesRequestType.APPROVED))
            INVOICES -> navController.navigate(buildInvoiceDirection(
                    InvoicesRepositoryImpl.InvoicesRequestType.ALL))
            INVOICES_DRAFT -> navController.navigate(buildInvoiceDirection(
                    InvoicesRepositoryImpl.InvoicesRequestType.DRAFT))
            INVOICES_OPEN -> navController.navigate(buildInvoiceDirection(
                    InvoicesRepositoryImpl.InvoicesRequestType.OPEN))
            INVOICES_OVERDUE -> navController.navigate(buildInvoiceDirection(
                    InvoicesRepositoryImpl.InvoicesRequestType.OVERDUE))
            TIMESLIPS -> navController.navigate(buildTimeslipsDirection())
            else -> Toast.makeText(context!!, "$type section clicked", Toast.LENGTH_SHORT)
                    .show()
        }
    }

    private fun buildTimeslipsDirection(): NavDirections = MoneyInFragmentDirections
            .actionNavigationMoneyInToTimeslipsFragment()

    /**
     * The chosen request type is passed as the argument of the estimates navigation action, so one
     * destination serves all four estimate filters.
     */
    private fun buildEstimateDirection(type: EstimatesRepositoryImpl.EstimatesRequestType): NavDirections =
            MoneyInFragmentDirections
                    .actionMoneyInFragmentToEstimatesFragment(type)

    /**
     * Works the same way for invoices: one action, with the filter carried as its argument.
     */
    private fun buildInvoiceDirection(type: InvoicesRepositoryImpl.InvoicesRequestType): NavDirections =
            MoneyInFragmentDirections
                    .actionNavigationMoneyInToInvoicesFragment(type)

    override fun showProgress() {
        progress_bar.visibility = View.VISIBLE
    }

    override fun hideProgress() {
        // GONE rather than INVISIBLE, so the hidden bar takes up no layout space.
        progress_bar.visibility = View.GONE
    }

    override fun showData(overViewItems: List<OverviewItem>) {
        // Runs for the initial fetch as well as for a refresh, so either path ends the
        // pull-to-refresh animation.
        money_in_swipe_refresh.isRefreshing = false
        overviewAdapter.submitList(overViewItems)
    }

    override fun setTitle(title: ViewString) {
        // Forwards the presenter's title to the base fragment's title handling.
        setFragmentTitles(title)
    }

    override fun showRadarUnread(hasUnread: Boolean) {
        (activity as? RadarUnreadListener)?.showRadarUnread(hasUnread)
    }
}
