/*
 * Shows a list of estimates as the passive view of a presenter that decides what is fetched. On
 * view creation it initialises the presenter, hands it the request type from the navigation
 * arguments, and then wires up the recycler and pull-to-refresh. Filter menu picks and refresh
 * gestures call back into the presenter. The presenter answers through showData, showEmpty, the
 * progress calls and setTitle. The adapter sends item events to the presenter, which opens a
 * chosen estimate through navigateToEstimate with its url.
 */
package com.valvara.internal.moneyin.estimates

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valvara.internal.extension.scrollToTop
import com.valvara.internal.fab.FABHost
import com.valvara.internal.fab.ScreenType
import com.valvara.internal.libcommonui.BaseFragment
import com.valvara.internal.libcommonui.OverviewListDividerItemDecoration
import com.valvara.internal.libcommonui.ViewString
import com.valvara.internal.libnetwork.data.repos.EstimatesRepositoryImpl.EstimatesRequestType
import com.valvara.internal.moneyin.R
import kotlinx.android.synthetic.main.fragment_estimates.*
import org.koin.core.inject
import org.koin.core.parameter.parametersOf

class EstimatesFragment : BaseFragment(), BaseFragment.Reviewable, EstimatesPresenter.View {

    /**
     * The fragment passes itself in as a parameter, so the presenter gets this instance as its
     * view.
     */
    private val presenter: EstimatesPresenter by inject { parametersOf(this) }
    /**
     * The fragment instance owns one adapter, which is attached to each new recycler whenever the
     * view is rebuilt.
     */
    private val adapter = EstimatesAdapter()
    private val args: EstimatesFragmentArgs by navArgs()

    override val menuResId: Int? = R.menu.estimates_filter_menu

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_estimates, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        presenter.initialise()

        unpackArguments()

        setupRecycler()

        setupSwipeRefresh()
    }

    /**
     * The FAB is set up again on every resume, and only when the hosting context implements
     * FABHost; any other host leaves it untouched.
     */
    override fun onResume() {
        super.onResume()

        (context as? FABHost)?.configureFabFor(ScreenType.ESTIMATES)
    }

    private fun unpackArguments() {
        // When the caller passed no argument, args falls back to ALL, so the presenter always gets
        // a request type.
        presenter.requestType = args.requestType
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Each filter menu id maps to one request type, and any other id gives null.
        val clicked = when (item.itemId) {
            R.id.estimates_filter_all -> EstimatesRequestType.ALL
            R.id.estimates_filter_recent -> EstimatesRequestType.RECENT
            R.id.estimates_filter_draft -> EstimatesRequestType.DRAFT
            R.id.estimates_filter_open -> EstimatesRequestType.SENT
            R.id.estimates_filter_approved -> EstimatesRequestType.APPROVED
            R.id.estimates_filter_rejected -> EstimatesRequestType.REJECTED
            R.id.estimates_filter_invoiced -> EstimatesRequestType.INVOICED
            else -> null
        }

        // A null result, such as from a menu item that isn't a filter, fetches nothing.
        if (clicked != null) presenter.fetch(clicked, true)

        // The item goes to the base class whether or not it was a filter, so items the base
        // handles still work.
        return super.onOptionsItemSelected(item)
    }

    private fun setupRecycler() {
        // The recycler is wired only while an activity is attached; with no activity, the adapter,
        // layout manager and divider are all left unset.
        activity?.let {
            adapter.apply {
                listener = presenter
                clickListener = presenter
            }

            estimates_recycler.layoutManager = LinearLayoutManager(it, RecyclerView.VERTICAL, false)
            estimates_recycler.adapter = adapter
            estimates_recycler.addItemDecoration(OverviewListDividerItemDecoration(
                resources.getDimensionPixelSize(R.dimen.list_item_divider_height),
                resources.getDimensionPixelSize(R.dimen.fab_clearance_padding),
                0,
                ContextCompat.getColor(it, R.color.list_divider)
            ))
        }
    }

    private fun setupSwipeRefresh() {
        swipe_refresh.setProgressViewEndTarget(true, resources.getDimensionPixelOffset(R.dimen.swipe_end_offset))
        swipe_refresh.setColorSchemeResources(R.color.blue)
        // The spinner is set on by hand here, and only showData or showEmpty turn it off;
        // hideProgress changes only progress_bar.
        swipe_refresh.setOnRefreshListener {
            swipe_refresh.isRefreshing = true
            presenter.refresh()
        }
    }

    /**
     * Hides the empty message and shows the list before the new data is submitted.
     */
    override fun showData(data: List<EstimateViewItem>, scrollToTop: Boolean) {
        swipe_refresh.isRefreshing = false
        estimates_empty_list_message.visibility = View.GONE
        estimates_recycler.visibility = View.VISIBLE

        adapter.submitList(data) {
            // The scroll runs in the submitList callback, so it follows the list update rather
            // than acting on the old items.
            if (scrollToTop) estimates_recycler.scrollToTop()
        }
    }

    override fun showProgress() {
        progress_bar.visibility = View.VISIBLE
    }

    override fun hideProgress() {
        progress_bar.visibility = View.GONE
    }

    /**
     * Only stops the spinner and shows the message; action and hideSearch are unused, and the
     * recycler's visibility is left as it was.
     */
    override fun showEmpty(message: ViewString, action: ViewString?, hideSearch: Boolean) {
        swipe_refresh.isRefreshing = false
        estimates_empty_list_message.show(message)
    }

    override fun setTitle(title: ViewString) {
        setFragmentTitles(title)
    }

    /**
     * Only the url is supplied; contact keeps its default from EstimatesFragmentDirections.
     */
    override fun navigateToEstimate(url: String) {
        findNavController().navigate(EstimatesFragmentDirections.actionNavigationEstimatesToEstimateActivity(url))
    }

}
