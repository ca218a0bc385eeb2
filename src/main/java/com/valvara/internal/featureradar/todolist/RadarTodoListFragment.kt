/*
 * Runs the radar screen: a swipe-refreshable list of admin to-do items, a "view all" row with a
 * count, and a timeline of pings built by hand as rows in a LinearLayout. The fragment is the
 * presenter's View. onViewCreated wires the recycler, the refresh gesture and the view-all click
 * before it calls presenter.initialise(). The presenter then pushes results back through the show
 * and hide methods. Navigation requests go to the host activity only when it implements
 * RadarFragmentHost, and ping lookups by id go to the presenter.
 */
package com.valvara.internal.featureradar.todolist

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.valvara.internal.enums.BankTransactionsType
import com.valvara.internal.extension.FADateFormatter
import com.valvara.internal.extension.toShortMonthString
import com.valvara.internal.featureradar.R
import com.valvara.internal.featureradar.TodoListAdapter
import com.valvara.internal.featureradar.databinding.FragmentRadarTodolistBinding
import com.valvara.internal.featureradar.databinding.ItemPingBinding
import com.valvara.internal.libcommonui.OverviewListDividerItemDecoration
import com.valvara.internal.libnetwork.model.api.data.AdminTodoListResponse
import com.valvara.internal.libnetwork.model.api.data.PingsListResponse
import com.valvara.internal.model.Ping
import com.valvara.internal.view.ProgressGears

import org.koin.core.KoinComponent
import org.koin.core.get
import org.koin.core.inject
import org.koin.core.parameter.parametersOf

class RadarTodoListFragment : Fragment(), KoinComponent, RadarTodoListPresenter.View, PingProvider {

    /**
     * Set in onAttach only when the attaching context implements RadarFragmentHost. While it is
     * null, the open and showPingDetail calls do nothing.
     */
    private var radarFragmentHost: RadarFragmentHost? = null
    /**
     * Koin injects the presenter lazily with this fragment as its parameter, so the presenter can
     * call back into the View methods. It is first touched in onViewCreated.
     */
    internal val presenter: RadarTodoListPresenter by inject { parametersOf(this) }
    private lateinit var binding: FragmentRadarTodolistBinding
    private val dateFormatter: FADateFormatter by inject()
    /**
     * Month label of the last header shown in the timeline. It is reset at the start of each
     * showTimelineItems, so headers are worked out again on every render.
     */
    private var currentTimelineDate: String? = null

    private val adapter = TodoListAdapter()

    /**
     * The binding is inflated from the fragment's own layoutInflater without the container, and
     * its root is returned as a ConstraintLayout.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): ConstraintLayout {
        binding = FragmentRadarTodolistBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbar()
        setupTodoRecyclerView()
        setupSwipeToRefresh()
        requireView().findViewById<ConstraintLayout>(R.id.radar_todo_view_all_layout)
            .setOnClickListener { presenter.onViewAllTodoPressed() }
        // Called last so that any View callback it triggers finds the adapter, recycler and
        // refresh layout already set up.
        presenter.initialise()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        radarFragmentHost = (context as? RadarFragmentHost)
    }

    private fun setupToolbar() {
        (activity as? AppCompatActivity)?.supportActionBar?.setTitle(getString(R.string.radar))
    }

    /**
     * Returns null for a null pingId; otherwise it does the same lookup as pingFor.
     */
    fun getPing(pingId: Int?): Ping? {
        return pingId?.let { presenter.pingFor(it) }
    }

    /**
     * Stops the refresh spinner and swaps the recycler for the empty-state layout. showTodoItems
     * does the reverse before it submits the list.
     */
    override fun showNoTodoItems() {
        requireView().findViewById<SwipeRefreshLayout>(R.id.radar_swipe_refresh).isRefreshing = false
        requireView().findViewById<RecyclerView>(R.id.radar_todo_recycler_view).visibility = View.GONE
        requireView().findViewById<LinearLayout>(R.id.view_no_todo_items).visibility = View.VISIBLE
    }

    override fun showTodoItems(listOfItems: List<AdminTodoListResponse.AdminTodoListItem>) {
        requireView().findViewById<SwipeRefreshLayout>(R.id.radar_swipe_refresh).isRefreshing = false
        requireView().findViewById<RecyclerView>(R.id.radar_todo_recycler_view).visibility = View.VISIBLE
        requireView().findViewById<LinearLayout>(R.id.view_no_todo_items).visibility = View.GONE
        adapter.submitList(listOfItems)
    }

    override fun showViewAll(todoListSize: Int) {
        requireView().findViewById<ConstraintLayout>(R.id.radar_todo_view_all_layout).visibility = View.VISIBLE
        // The item count is formatted into the radar_admin_todo_count string resource.
        requireView().findViewById<TextView>(R.id.radar_todo_view_all_count).text = getString(R.string.radar_admin_todo_count, todoListSize)
    }

    override fun openBankTransactions(bankAccountUrl: String, type: BankTransactionsType) {
        radarFragmentHost?.openBankTransactions(bankAccountUrl, type)
    }

    override fun openBankIntegration() {
        radarFragmentHost?.openBankIntegration()
    }

    private fun setupTodoRecyclerView() {
        // The presenter receives the adapter's item events, and this listener is assigned before
        // the adapter is attached.
        adapter.listener = presenter
        requireView().findViewById<RecyclerView>(R.id.radar_todo_recycler_view).apply {
            layoutManager = LinearLayoutManager(this.context)
            adapter = this@RadarTodoListFragment.adapter
            addItemDecoration(
                OverviewListDividerItemDecoration(
                    itemSeperationHeight = resources.getDimensionPixelSize(
                        R.dimen.list_item_divider_height
                    ),
                    bottomPadding = 0,
                    inset = 0,
                    lineColour = ContextCompat.getColor(context, R.color.blue_light),
                    drawTopDivider = true,
                    drawBottomDivider = true
                )
            )
        }
    }

    private fun setupSwipeToRefresh() {

        requireView().findViewById<SwipeRefreshLayout>(R.id.radar_swipe_refresh)
            .setProgressViewEndTarget(true, resources.getDimensionPixelOffset(R.dimen.swipe_end_offset))
        requireView().findViewById<SwipeRefreshLayout>(R.id.radar_swipe_refresh).setColorSchemeResources(R.color.blue)
        requireView().findViewById<SwipeRefreshLayout>(R.id.radar_swipe_refresh)
            .setOnRefreshListener {
                // The spinner is set on explicitly here. It is cleared again by showTodoItems,
                // showNoTodoItems or hideProgress.
                requireView().findViewById<SwipeRefreshLayout>(R.id.radar_swipe_refresh).isRefreshing = true
                presenter.refresh()
            }
    }

    override fun openAdminTodoList() {
        radarFragmentHost?.openAdminTodoList()
    }

    override fun showTimelineItems(
        timelineItems: List<PingsListResponse.RadarTimelineItem>,
        hostWithSubdomain: String
    ) {
        // Only the first row hides its top line, so the connecting line of the timeline starts at
        // the first ping.
        var isFirstItem = true

        requireView().findViewById<LinearLayout>(R.id.timeline_container).visibility = View.VISIBLE
        // Old rows are removed so that a repeat call, such as one after a refresh, replaces the
        // timeline instead of adding to it.
        requireView().findViewById<LinearLayout>(R.id.timeline_container).removeAllViews()
        currentTimelineDate = null

        timelineItems.forEach { item ->
            val itemBinding = ItemPingBinding.inflate(
                layoutInflater,
                requireView().findViewById<LinearLayout>(R.id.timeline_container),
                false
            )

            if (isFirstItem) {
                itemBinding.topLine.visibility = View.GONE
                isFirstItem = false
            } else {
                itemBinding.topLine.visibility = View.VISIBLE
            }

            // This is null when the item has no ping or the ping has no date. Such rows get no
            // header and leave currentTimelineDate unchanged. For example, months Jan, Jan, null,
            // Jan, Feb show headers on the first and fifth rows only.
            val itemDate = item.ping?.date?.toShortMonthString()

            // A month header is shown only on the first item of each month
            if (itemDate != null && itemDate != currentTimelineDate) {
                currentTimelineDate = itemDate
                itemBinding.timelineDate.visibility = View.VISIBLE
                itemBinding.timelineDate.text = currentTimelineDate
                itemBinding.circle.visibility = View.VISIBLE
            } else {
                itemBinding.timelineDate.visibility = View.GONE
                itemBinding.circle.visibility = View.GONE
            }

            // Rows without a ping are still added, but their header, summary, chevron and date are
            // left as inflated. For each ping, a PingRenderer is resolved from Koin with the
            // context, the host and the PingListTheme style.
            item.ping?.let { ping ->
                val pingRenderer: PingRenderer = get {
                    parametersOf(context, hostWithSubdomain, R.style.PingListTheme)
                }

                pingRenderer.showHeader(itemBinding.pingHeaderContent, ping)
                pingRenderer.showSummary(itemBinding.pingContent, ping)

                val hasDrawer = ping.hasDrawer
                // Only rows with a drawer get the chevron and a click listener. The listener
                // passes the timeline item's id to openDrawer, not the ping.
                if (hasDrawer) {
                    itemBinding.detailChevron.visibility = View.VISIBLE
                    itemBinding.root.setOnClickListener {
                        presenter.openDrawer(item.id)
                    }
                } else {
                    itemBinding.detailChevron.visibility = View.GONE
                }

                ping.date?.let { date -> itemBinding.pingDate.text = dateFormatter.toShortDateString(date) }

            }

            // The row was inflated against the container but not attached, so it takes the
            // container's layout params. It is attached here after it has been filled.
            requireView().findViewById<LinearLayout>(R.id.timeline_container).addView(itemBinding.root)
        }
    }

    override fun showProgress() {
        requireView().findViewById<ProgressGears>(R.id.progress).visibility = View.VISIBLE
    }

    override fun hideProgress() {
        requireView().findViewById<ProgressGears>(R.id.progress).visibility = View.GONE
        // Also stops the swipe-refresh spinner, so a refresh that ends through this path does not
        // leave the spinner running.
        requireView().findViewById<SwipeRefreshLayout>(R.id.radar_swipe_refresh).isRefreshing = false
    }

    override fun showPingDetail(id: Int) {
        radarFragmentHost?.startDetailFragment(id)
    }

    /**
     * Implements PingProvider by passing the lookup to the presenter.
     */
    override fun pingFor(id: Int): Ping? = presenter.pingFor(id)

    companion object {

        fun newInstance(): RadarTodoListFragment {
            return RadarTodoListFragment()
        }
    }
}
