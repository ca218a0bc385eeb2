/*
 * Shows one week of timeslips in a vertical list with next and previous arrows, and acts as the
 * view half of a presenter that is injected with this fragment and its lifecycle. Taps on the
 * arrows and on list rows go to the presenter, which calls back into the display, progress,
 * week-label and navigation methods here. Views are looked up by id on every call, so each
 * callback needs a live view, because requireView throws when the fragment has none.
 */
package com.valvara.internal.moneyin.timeslips.fragments.weekly

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valvara.internal.extension.scrollToTop
import com.valvara.internal.libcommonui.BaseFragment
import com.valvara.internal.libcommonui.ViewString
import com.valvara.internal.moneyin.R
import com.valvara.internal.moneyin.timeslips.TimeslipsFragmentDirections
import com.valvara.internal.moneyin.timeslips.fragments.TimeslipsAdapter
import com.valvara.internal.moneyin.timeslips.model.TimeslipListItem
import com.valvara.internal.navigation.CrossFeatureNavigation
import com.valvara.internal.review.ReviewHandler
import com.valvara.internal.view.ProgressGears
import java.util.Date
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

class FragmentWeek : BaseFragment(), BaseFragment.Reviewable, TimeslipsWeekPresenter.View {

    private val timeslipsAdapter = TimeslipsAdapter()
    private val reviewHandler: ReviewHandler by inject()
    /**
     * Created lazily on first access, which happens in setupRecycler during onViewCreated, when
     * the adapter listener is set.
     */
    private val presenter: TimeslipsWeekPresenter by inject { parametersOf(this, lifecycle) }
    private val crossFeatureNavigation: CrossFeatureNavigation by inject()

    /**
     * Null, so this fragment supplies no menu resource.
     */
    override val menuResId: Int? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_timeslips_week, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs before the arrow handlers are attached, so the list already has its adapter and the
        // presenter as row listener.
        setupRecycler()
        requireView().findViewById<ImageView>(R.id.image_view_next).setOnClickListener {
            presenter.onNextPressed()
        }
        requireView().findViewById<ImageView>(R.id.image_view_previous).setOnClickListener {
            presenter.onPreviousPressed()
        }
    }

    override fun showData(data: List<TimeslipListItem>, scrollToTop: Boolean) {
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.recycler_view)
        recyclerView.isVisible = true
        // The commit callback runs after the new list has been applied, so scrolling to the top
        // happens only once the new rows are in place; with scrollToTop false the current position
        // is kept.
        timeslipsAdapter.submitList(data) {
            if (scrollToTop) {
                val recyclerView = requireView().findViewById<RecyclerView>(R.id.recycler_view)
                recyclerView.scrollToTop()
            }
        }
    }

    /**
     * Hides the list while loading; hideProgress does not show it again, which is left to
     * showData.
     */
    override fun showProgress() {
        val progressGears = requireView().findViewById<ProgressGears>(R.id.progress_bar)
        progressGears.isVisible = true
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.recycler_view)
        recyclerView.isVisible = false
    }

    override fun hideProgress() {
        val progressGears = requireView().findViewById<ProgressGears>(R.id.progress_bar)
        progressGears.isVisible = false
    }

    /**
     * Ignores message, action and hideSearch and hands the empty case back to the presenter
     * through onNoData.
     */
    override fun showEmpty(message: ViewString, action: ViewString?, hideSearch: Boolean) {
        presenter.onNoData()
    }

    private fun setupRecycler() {
        requireView().findViewById<RecyclerView>(R.id.recycler_view).apply {
            layoutManager =
                LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            adapter = timeslipsAdapter
            timeslipsAdapter.listener = presenter
        }
    }

    /**
     * For the current week, the title is the fixed this-week string and the subtitle shows the
     * week-starting label. For any other week, that label becomes the title and the subtitle is
     * hidden.
     */
    override fun setSelectedWeek(weekStartingDate: String, thisWeek: Boolean) {
        val weekLabel = getString(R.string.timeslips_week_starting, weekStartingDate)
        if (thisWeek) {
            requireView().findViewById<TextView>(R.id.text_view_week_title).setText(R.string.timeslips_this_week)
            requireView().findViewById<TextView>(R.id.text_view_week_subtitle).apply {
                text = weekLabel
                isVisible = true
            }
        } else {
            requireView().findViewById<TextView>(R.id.text_view_week_title).text = weekLabel
            requireView().findViewById<TextView>(R.id.text_view_week_subtitle).apply {
                isVisible = false
            }
        }
    }

    override fun openTimeslip(url: String) {
        findNavController().navigate(
            TimeslipsFragmentDirections.actionTimeslipsFragmentToTimeslipActivity(
                url
            )
        )
    }

    /**
     * Passes the literal new_timeslip where openTimeslip passes a url, together with the chosen
     * time.
     */
    override fun openNewTimeslip(time: Date) {
        findNavController().navigate(
            TimeslipsFragmentDirections.actionTimeslipsFragmentToTimeslipActivity(
                "new_timeslip",
                time
            )
        )
    }

    /**
     * Explicitly calls the default from TimeslipsWeekPresenter.View, rather than any inherited
     * BaseFragment implementation.
     */
    override fun setTitle(title: ViewString) {
        super<TimeslipsWeekPresenter.View>.setTitle(title)
    }
}
