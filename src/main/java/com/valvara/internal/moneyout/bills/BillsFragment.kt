/*
 * Shows a refreshable, searchable and filterable list of bills whose loading logic lives in an
 * injected presenter, with this fragment serving as that presenter's view. After the view is
 * created, the presenter is initialised and given the request type from the navigation arguments,
 * and then the list, pull-to-refresh and search bar are wired up. User actions (search text,
 * filter choice, clearing the filter, refresh, list item events through the adapter listener) go
 * to the presenter. The presenter calls back into showProgress, showData, showEmpty, setTitle and
 * navigateToBill, which switch which of the progress bar, list, search bar and empty message are
 * visible.
 */
package com.valvara.internal.moneyout.bills

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager

import com.valvara.internal.extension.hideKeyboard
import com.valvara.internal.extension.scrollToTop
import com.valvara.internal.fab.FABHost
import com.valvara.internal.fab.ScreenType
import com.valvara.internal.libcommonui.BaseFragment
import com.valvara.internal.libcommonui.OverviewListDividerItemDecoration
import com.valvara.internal.libcommonui.ViewString
import com.valvara.internal.libnetwork.data.repos.BillsRepositoryImpl.BillRequestType
import com.valvara.internal.moneyout.R
import com.valvara.internal.view.SearchBar

import kotlinx.android.synthetic.main.fragment_bills.*

import org.koin.core.inject
import org.koin.core.parameter.parametersOf

internal class BillsFragment : BaseFragment(), BaseFragment.Reviewable, BillsPresenter.View {

    override val menuResId: Int? = R.menu.empty_menu

    /**
     * Resolved lazily through Koin with this fragment as a parameter, so the presenter receives
     * this instance as its View.
     */
    private val presenter: BillsPresenter by inject { parametersOf(this@BillsFragment) }
    /**
     * Created with the fragment instance rather than the view, so it is kept across view
     * recreation and rebound in setupRecycler.
     */
    private val adapter: BillsAdapter = BillsAdapter()
    private val args: BillsFragmentArgs by navArgs()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        inflater.inflate(R.layout.fragment_bills, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        presenter.initialise()

        unpackArguments()

        setupRecycler()
        setupSwipeRefresh()
        setupSearchBar()
    }

    override fun onResume() {
        super.onResume()
        (context as? FABHost)?.configureFabFor(ScreenType.BILLS)
    }

    private fun unpackArguments() {
        presenter.requestType = args.requestType
    }

    private fun setupSwipeRefresh() {
        swipe_refresh.setProgressViewEndTarget(true, resources.getDimensionPixelOffset(R.dimen.swipe_end_offset))
        swipe_refresh.setColorSchemeResources(R.color.blue)
        swipe_refresh.setOnRefreshListener {
            // The spinner stays on until showData or showEmpty turns it off.
            swipe_refresh.isRefreshing = true
            presenter.refresh()
        }
    }

    private fun setupRecycler() {
        // When the fragment has no activity, no layout manager, adapter or divider is attached.
        activity?.let {
            // Item events from the list go directly to the presenter.
            adapter.listener = presenter
            bills_recycler.layoutManager = LinearLayoutManager(it)
            bills_recycler.adapter = adapter

            bills_recycler.addItemDecoration(
                OverviewListDividerItemDecoration(
                    resources.getDimensionPixelSize(R.dimen.list_item_divider_height),
                    resources.getDimensionPixelSize(R.dimen.fab_clearance_padding),
                    0,
                    ContextCompat.getColor(it, R.color.list_divider)
                )
            )
        }
    }

    private fun setupSearchBar() {
        bills_search_bar.setListener(object : SearchBar.Listener {
            override fun onTextChanged(text: String) {
                presenter.onSearch(text)
            }

            override fun onFilterSelected(menuResId: Int): Boolean {
                return onFilterItemSelected(menuResId)
            }

            // Dismisses the keyboard before reloading, so the full list is visible once it
            // arrives.
            override fun clearFilter() {
                bills_search_bar.hideKeyboard()
                presenter.fetchAllBills()
            }
        })

        bills_search_bar.setFilterMenu(R.menu.bills_menu)
    }

    /**
     * Maps each filter menu item to a request type and returns true once the fetch has been
     * started, or false for any other id.
     */
    private fun onFilterItemSelected(itemId: Int): Boolean {
        return when (itemId) {
            R.id.all_bills -> {
                presenter.fetch(BillRequestType.ALL, true)
                true
            }

            R.id.open_bills -> {
                presenter.fetch(BillRequestType.OPEN, true)
                true
            }

            R.id.overdue_bills -> {
                presenter.fetch(BillRequestType.OVERDUE, true)
                true
            }

            // The menu id really does contain a double underscore, so it must match the menu
            // resource exactly.
            R.id.open_or_overdue__bills -> {
                presenter.fetch(BillRequestType.OPEN_OR_OVERDUE, true)
                true
            }

            R.id.paid_bills -> {
                presenter.fetch(BillRequestType.PAID, true)
                true
            }

            R.id.recurring_bills -> {
                presenter.fetch(BillRequestType.RECURRING, true)
                true
            }

            else -> false
        }
    }

    /**
     * Used for both the first load and later reloads, which is why it also shows the search bar
     * and list and stops the refresh spinner.
     */
    override fun showData(data: List<BillViewItem>, scrollToTop: Boolean) {
        bills_search_bar.isVisible = true
        swipe_refresh.isVisible = true
        swipe_refresh.isRefreshing = false
        // The scroll runs in the submitList callback, after the new list has been applied, so it
        // moves to the top of the new data rather than the old.
        adapter.submitList(data) {
            if (scrollToTop) {
                bills_recycler.scrollToTop()
            }
        }
    }

    override fun setTitle(title: ViewString) {
        setFragmentTitles(title)
    }

    /**
     * Hides the list, search bar and empty message so that only the spinner shows while loading.
     */
    override fun showProgress() {
        swipe_refresh.isVisible = false
        bills_search_bar.isVisible = false
        bills_empty_list_message.isVisible = false
        progress_bar.isVisible = true
    }

    /**
     * Only hides the spinner; showData or showEmpty decides what appears next.
     */
    override fun hideProgress() {
        progress_bar.isVisible = false
    }

    override fun showEmpty(message: ViewString, action: ViewString?, hideSearch: Boolean) {
        swipe_refresh.isRefreshing = false
        swipe_refresh.isVisible = false
        // The search bar stays visible so the user can still change the filter or search when
        // nothing matches.
        bills_search_bar.isVisible = true
        // The empty message's action opens the bill screen with the fixed "new_bill" argument.
        bills_empty_list_message.show(message = message, action = action) {
            navigateToBill("new_bill")
        }
    }

    override fun navigateToBill(url: String) {
        val action = BillsFragmentDirections.actionNavigationBillsToBillActivity(url)
        findNavController().navigate(action)
    }
}
