/*
 * Shows every timeslip in a vertical RecyclerView and acts as the view for TimeslipsAllPresenter,
 * which Koin builds with this fragment and its lifecycle. The presenter drives the screen through
 * showProgress, hideProgress, showData and showEmpty. The adapter reports item presses to the
 * presenter, which answers by calling openTimeslip. Every view lookup goes through requireView, so
 * these callbacks must only arrive while the fragment's view exists.
 */
package com.valvara.internal.moneyin.timeslips.fragments.all

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valvara.internal.extension.scrollToTop
import com.valvara.internal.form.ErrorTextView
import com.valvara.internal.libcommonui.BaseFragment
import com.valvara.internal.libcommonui.ViewString
import com.valvara.internal.moneyin.R
import com.valvara.internal.moneyin.timeslips.TimeslipsFragmentDirections
import com.valvara.internal.moneyin.timeslips.fragments.TimeslipsAdapter
import com.valvara.internal.moneyin.timeslips.model.TimeslipListItem
import com.valvara.internal.review.ReviewHandler
import com.valvara.internal.view.ProgressGears
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

class FragmentAll : BaseFragment(), BaseFragment.Reviewable, TimeslipsAllPresenter.View {

    /**
     * Created once per fragment instance and attached again to the RecyclerView each time the view
     * is created.
     */
    private val timeslipsAdapter = TimeslipsAdapter()

    private val reviewHandler: ReviewHandler by inject()
    /**
     * Resolved lazily on first access, which happens in setupRecycler, so the presenter is only
     * built once the view exists.
     */
    private val presenter: TimeslipsAllPresenter by inject { parametersOf(this, lifecycle) }

    override fun setTitle(title: ViewString) {
        // Both supertypes supply setTitle, so Kotlin needs an explicit override; this one uses the
        // presenter View interface's version.
        super<TimeslipsAllPresenter.View>.setTitle(title)
    }

    override val menuResId: Int? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_timeslips_all, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupRecycler()
    }

    override fun showData(data: List<TimeslipListItem>, scrollToTop: Boolean) {
        // The list is made visible and the error text hidden before the new data arrives, so an
        // earlier empty state is replaced.
        requireView().findViewById<RecyclerView>(R.id.tsa_recycler_view).visibility = View.VISIBLE
        requireView().findViewById<ErrorTextView>(R.id.tsa_error_text_view).visibility = View.GONE
        // Scrolling runs in the callback given to submitList, so it acts on the new list rather
        // than the old one.
        timeslipsAdapter.submitList(data) {
            if (scrollToTop) requireView().findViewById<RecyclerView>(R.id.tsa_recycler_view).scrollToTop()
        }
    }

    override fun showProgress() {
        requireView().findViewById<ProgressGears>(R.id.progress_bar).visibility = View.VISIBLE
    }

    override fun hideProgress() {
        requireView().findViewById<ProgressGears>(R.id.progress_bar).visibility = View.GONE
    }

    override fun showEmpty(message: ViewString, action: ViewString?, hideSearch: Boolean) {
        requireView().findViewById<RecyclerView>(R.id.tsa_recycler_view).visibility = View.GONE
        // The error view's action opens the timeslip screen with the fixed argument "new_timeslip"
        // instead of an item URL.
        requireView().findViewById<ErrorTextView>(R.id.tsa_error_text_view).show(message, action) {
            findNavController().navigate(
                TimeslipsFragmentDirections.actionTimeslipsFragmentToTimeslipActivity("new_timeslip")
            )
        }
    }

    override fun openTimeslip(url: String) {
        findNavController().navigate(TimeslipsFragmentDirections.actionTimeslipsFragmentToTimeslipActivity(url))
    }

    private fun setupRecycler() {
        requireView().findViewById<RecyclerView>(R.id.tsa_recycler_view).apply {
            layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            adapter = timeslipsAdapter
        }
        // Reading presenter here triggers its lazy creation, and item presses from the adapter
        // then go to it.
        timeslipsAdapter.listener = presenter
    }
}
