/*
 * Shows the insights overview list and responds to a presenter that calls back through the View
 * methods to toggle progress, fill the list, set the title and show or hide a bank feeds consent
 * banner. The presenter is initialised when the fragment attaches and asked for insights on every
 * resume, while pull-to-refresh calls refresh instead. Each tap on a list item is logged, then
 * navigates to a detail screen or opens an external link in another app.
 */
package com.valvara.internal.insights

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.valvara.internal.adapter.OverviewAdapter
import com.valvara.internal.fab.FABHost
import com.valvara.internal.fab.ScreenType
import com.valvara.internal.form.FormInfoBanner
import com.valvara.internal.libcommonui.BaseFragment
import com.valvara.internal.libcommonui.ViewString
import com.valvara.internal.model.OverviewItem
import com.valvara.internal.navigation.CrossFeatureNavigation
import com.valvara.internal.overview.OverviewAnalyticsLogger
import com.valvara.internal.overview.RadarUnreadListener
import com.valvara.internal.view.ProgressGears
import org.koin.core.inject
import org.koin.core.parameter.parametersOf

class InsightsFragment : BaseFragment(), InsightsPresenter.View, OverviewAdapter.Listener {

    /**
     * Koin hands this fragment to the presenter's definition as a parameter, and the fragment is
     * also the View type the presenter works with.
     */
    val presenter: InsightsPresenter by inject { parametersOf(this) }
    val crossFeatureNavigation: CrossFeatureNavigation by inject()
    val overviewAnalyticsLogger: OverviewAnalyticsLogger by inject { parametersOf(this) }

    /**
     * The adapter is a fragment property rather than a view property, so it outlives view
     * recreation and gets its click callbacks through this fragment's onClicked.
     */
    private val overviewAdapter = OverviewAdapter(this)

    override val menuResId: Nothing? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = inflater.inflate(R.layout.fragment_insights, container, false)

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // This runs before any view exists. Every View method here uses requireView, which throws
        // when there is no view, so presenter callbacks must not arrive before onViewCreated.
        presenter.initialise()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupRecycler()
        with(view.context) {
            setupSwipeRefresh(this)
        }
    }

    private fun setupSwipeRefresh(context: Context) {
        val swipeRefreshLayout = requireView().findViewById<SwipeRefreshLayout>(R.id.insights_swipe_refresh)
        swipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(context, R.color.blue))
        swipeRefreshLayout.setOnRefreshListener {
            // The spinner stays on until showData or hideProgress clears it.
            swipeRefreshLayout.isRefreshing = true
            presenter.refresh()
        }
    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume, including returns from the detail screens, so insights are
        // fetched again each time. The FAB is configured only when the host context implements
        // FABHost.
        presenter.fetchInsights()
        (context as? FABHost)?.configureFabFor(ScreenType.INSIGHTS)
    }

    private fun setupRecycler() {
        requireView().findViewById<RecyclerView>(R.id.overview_recycler).apply {
            layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
            adapter = overviewAdapter
        }
    }

    /**
     * The click is logged before anything else. An EXTERNAL_LINK with a null url is only logged,
     * and any other unlisted type is only written to debug output.
     */
    override fun onClicked(type: OverviewItem.Type, url: String?) {
        overviewAnalyticsLogger.logEventForType(type)
        val navController = findNavController()
        when (type) {
            OverviewItem.Type.P_AND_L -> navController.navigate(InsightsFragmentDirections.actionInsightsFragmentToProfitAndLossFragment())
            OverviewItem.Type.TAX_TIMELINE -> navController.navigate(InsightsFragmentDirections.actionInsightsFragmentToTaxTimelineFragment())
            OverviewItem.Type.CASHFLOW -> navController.navigate(InsightsFragmentDirections.actionInsightsFragmentToCashflowFragment())
            OverviewItem.Type.EXTERNAL_LINK -> url?.let {
                // The presenter is notified before the view intent is started.
                presenter.externalLinkPressed()
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
            }
            else -> debug { "Unexpected item type clicked: $type" }
        }
    }

    override fun showProgress() {
        requireView().findViewById<ProgressGears>(R.id.progress_bar).visibility = View.VISIBLE
    }

    /**
     * This also stops the swipe spinner, so a refresh that ends in hideProgress instead of
     * showData does not leave it spinning.
     */
    override fun hideProgress() {
        requireView().findViewById<ProgressGears>(R.id.progress_bar).visibility = View.GONE
        requireView().findViewById<SwipeRefreshLayout>(R.id.insights_swipe_refresh).isRefreshing = false
    }

    override fun showData(overViewItems: List<OverviewItem>) {
        requireView().findViewById<SwipeRefreshLayout>(R.id.insights_swipe_refresh).isRefreshing = false
        overviewAdapter.submitList(overViewItems)
    }

    override fun setTitle(title: ViewString) {
        setFragmentTitles(title)
    }

    /**
     * Showing the banner gives it the warning style and the bank feeds intent. Hiding it clears
     * the intent first, so a hidden banner keeps no target.
     */
    override fun showBankingConsentNotice(isVisible: Boolean) {
        if (isVisible) {
            requireView().findViewById<FormInfoBanner>(R.id.consent_banner).apply {
                visibility = View.VISIBLE
                type = FormInfoBanner.Type.WARNING
                this.intent = crossFeatureNavigation.intentForBankFeeds(context)
            }
        } else {
            requireView().findViewById<FormInfoBanner>(R.id.consent_banner).apply {
                this.intent = null
                visibility = View.GONE
            }
        }
    }

    /**
     * The flag is forwarded only when the host activity implements RadarUnreadListener; otherwise
     * it is dropped.
     */
    override fun showRadarUnread(hasUnread: Boolean) {
        (activity as? RadarUnreadListener)?.showRadarUnread(hasUnread)
    }
}
