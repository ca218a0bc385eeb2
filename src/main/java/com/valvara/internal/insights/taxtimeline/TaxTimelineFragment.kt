/*
 * Hosts the tax timeline screen: a swipe-to-refresh list whose rows and loading state are driven
 * by an injected presenter through the View callbacks. Once the view exists, the fragment
 * initialises the presenter and wires up the list and the refresh gesture. The presenter then
 * pushes rows through showData and toggles loading with showProgress and hideProgress.
 */
package com.valvara.internal.insights.taxtimeline

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valvara.internal.fab.FABHost
import com.valvara.internal.fab.ScreenType
import com.valvara.internal.insights.R
import com.valvara.internal.libcommonui.BaseFragment
import com.valvara.internal.libcommonui.ViewString
import kotlinx.android.synthetic.main.fragment_taxtimeline.view.*
import org.koin.core.inject
import org.koin.core.parameter.parametersOf

internal class TaxTimelineFragment : BaseFragment(), TaxTimelinePresenter.View {

    /**
     * Koin resolves the presenter lazily and passes this fragment to it as its View.
     */
    val presenter: TaxTimelinePresenter by inject { parametersOf(this) }

    val adapter = TaxTimelineAdapter()

    override val menuResId = R.menu.empty_menu

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_taxtimeline, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter.initialise()
        setupRecycler()
        setupSwipeRefresh()
    }

    override fun onResume() {
        // After resuming, the floating action button is set up for this screen only when the host
        // context implements FABHost.
        super.onResume()
        (context as? FABHost)?.configureFabFor(ScreenType.TAX_TIMELINE)
    }

    private fun setupSwipeRefresh() {
        // Sets where the refresh spinner stops, with scaling enabled and an offset from a
        // dimension resource.
        requireView().swipe_refresh.setProgressViewEndTarget(
            true,
            resources.getDimensionPixelOffset(R.dimen.swipe_end_offset)
        )
        requireView().swipe_refresh.setColorSchemeResources(R.color.blue)
        requireView().swipe_refresh.setOnRefreshListener {
            // The spinner stays on until showData or hideProgress clears it.
            requireView().swipe_refresh.isRefreshing = true
            presenter.refresh()
        }
    }

    private fun setupRecycler() {
        // Without an attached activity, the recycler gets no layout manager or adapter.
        activity?.let {
            val layoutManager = LinearLayoutManager(it, RecyclerView.VERTICAL, false)
            requireView().timeline_recycler.layoutManager = layoutManager
            requireView().timeline_recycler.adapter = adapter
        }
    }

    override fun showData(timelineViewItems: List<TimelineViewItem>) {
        requireView().swipe_refresh.isRefreshing = false
        adapter.submitList(timelineViewItems)
    }

    override fun showProgress() {
        requireView().taxtimeline_progress.visibility = View.VISIBLE
    }

    /**
     * Clears both the progress view and any pull-to-refresh spinner.
     */
    override fun hideProgress() {
        requireView().taxtimeline_progress.visibility = View.GONE
        requireView().swipe_refresh.isRefreshing = false

    }

    override fun setTitle(title: ViewString) {
        setFragmentTitles(title)
    }

}
