/*
 * Shows the money-out overview list, lets the user pull it to refresh, and routes taps on its
 * items to the bills or expenses screens. The injected presenter gets this fragment as its view
 * and is driven by lifecycle calls: it is initialised on attach, the list and pull-to-refresh are
 * wired once the view exists, and data is fetched again on every resume. Results arrive through
 * the implemented View methods, which toggle the progress gears, hand items to the adapter and
 * clear the refresh spinner. Taps come back through the adapter listener, get logged for
 * analytics, and are then turned into navigation actions.
 */
package com.valvara.internal.moneyout

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.valvara.internal.adapter.OverviewAdapter
import com.valvara.internal.fab.FABHost
import com.valvara.internal.fab.ScreenType
import com.valvara.internal.libcommonui.BaseFragment
import com.valvara.internal.libcommonui.ViewString
import com.valvara.internal.libnetwork.data.repos.BillsRepositoryImpl
import com.valvara.internal.logger.FreeAgentLogger
import com.valvara.internal.model.OverviewItem
import com.valvara.internal.overview.OverviewAnalyticsLogger
import com.valvara.internal.overview.RadarUnreadListener
import com.valvara.internal.view.ProgressGears
import org.koin.core.inject
import org.koin.core.parameter.parametersOf

internal class MoneyOutFragment : BaseFragment(), MoneyOutPresenter.View, OverviewAdapter.Listener, FreeAgentLogger {

    /**
     * Koin resolves this lazily and passes the fragment in as a parameter, so its first use in
     * onAttach creates the presenter before any view exists.
     */
    val presenter by inject<MoneyOutPresenter> { parametersOf(this) }
    val overviewAnalyticsLogger by inject<OverviewAnalyticsLogger> { parametersOf(this) }
    override val menuResId = null
    /**
     * The adapter is a field and not rebuilt with the view, so it keeps its instance across view
     * recreation; passing this makes onClicked receive item taps.
     */
    private val overviewAdapter = OverviewAdapter(this)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_money_out, container, false)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The presenter is initialised here, before onCreateView, so it is ready for the first
        // fetchMoneyOut in onResume.
        presenter.initialise()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupRecycler()
        setupSwipeRefresh(view.context)
    }

    private fun setupSwipeRefresh(context: Context) {
        requireView().findViewById<SwipeRefreshLayout>(R.id.money_out_swipe_refresh).apply {
            setColorSchemeColors(ContextCompat.getColor(context, R.color.blue))
            setOnRefreshListener {
                // The spinner is turned on explicitly, and only showData turns it off again.
                isRefreshing = true
                presenter.refresh()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        (context as? FABHost)?.configureFabFor(ScreenType.MONEY_OUT)
        // Fetching on every resume reloads the list when the user returns from a bills or expenses
        // screen.
        presenter.fetchMoneyOut()
    }

    private fun setupRecycler() = requireView().run {
        findViewById<RecyclerView>(R.id.overview_recycler).apply {
            layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
            adapter = overviewAdapter
        }
    }

    override fun onClicked(type: OverviewItem.Type, url: String?) {
        // Every tap is logged first, including types that only show a toast below.
        overviewAnalyticsLogger.logEventForType(type)
        findNavController().run {
            when (type) {
                // All three bill types lead to the same destination and differ only in the request
                // type argument they pass.
                OverviewItem.Type.BILLS -> navigate(
                    buildBillsAction(BillsRepositoryImpl.BillRequestType.ALL)
                )
                OverviewItem.Type.BILLS_OPEN -> navigate(
                    buildBillsAction(BillsRepositoryImpl.BillRequestType.OPEN)
                )
                OverviewItem.Type.BILLS_OVERDUE -> navigate(
                    buildBillsAction(BillsRepositoryImpl.BillRequestType.OVERDUE)
                )
                OverviewItem.Type.EXPENSES -> navigate(R.id.navigation_expenses)
                else -> {
                    Toast.makeText(
                        requireContext(),
                        "$type section clicked",
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        }
    }

    private fun buildBillsAction(requestType: BillsRepositoryImpl.BillRequestType) =
        MoneyOutFragmentDirections.actionNavigationMoneyOutToBillsFragment(requestType)

    override fun showProgress() {
        requireView().findViewById<ProgressGears>(R.id.progress_bar).run { visibility = View.VISIBLE }
    }

    override fun hideProgress() {
        requireView().findViewById<ProgressGears>(R.id.progress_bar).run { visibility = View.GONE }
    }

    override fun showData(overViewItems: List<OverviewItem>) {
        requireView().findViewById<SwipeRefreshLayout>(R.id.money_out_swipe_refresh).apply {
            // A fresh list always ends a pull-to-refresh; on a first load the spinner is already
            // off, so this has no visible effect.
            isRefreshing = false
        }
        overviewAdapter.submitList(overViewItems)
    }

    override fun setTitle(title: ViewString) = setFragmentTitles(title)

    override fun showRadarUnread(hasUnread: Boolean) {
        (activity as? RadarUnreadListener)?.showRadarUnread(hasUnread)
    }
}
