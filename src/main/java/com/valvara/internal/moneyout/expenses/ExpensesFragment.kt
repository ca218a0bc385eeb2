/*
 * Shows the expense list screen and acts as the presenter's view. It sets up the list,
 * pull-to-refresh and search bar and forwards user actions to the presenter. The presenter then
 * decides what is visible through showProgress, showData, showEmpty and navigateToExpense. The
 * screen swaps between the progress gears, the list with its search bar, and the empty-list
 * message. showProgress hides everything but the gears, while hideProgress only hides the gears,
 * so the content reappears only when showData or showEmpty runs.
 */
package com.valvara.internal.moneyout.expenses

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.valvara.internal.extension.hideKeyboard
import com.valvara.internal.extension.scrollToTop
import com.valvara.internal.fab.FABHost
import com.valvara.internal.fab.ScreenType
import com.valvara.internal.form.ErrorTextView
import com.valvara.internal.libcommonui.BaseFragment
import com.valvara.internal.libcommonui.OverviewListDividerItemDecoration
import com.valvara.internal.libcommonui.ViewString
import com.valvara.internal.libnetwork.data.repos.ExpensesRepositoryImpl.ExpenseRequestType.ALL
import com.valvara.internal.libnetwork.data.repos.ExpensesRepositoryImpl.ExpenseRequestType.RECENT
import com.valvara.internal.libnetwork.data.repos.ExpensesRepositoryImpl.ExpenseRequestType.RECURRING
import com.valvara.internal.moneyout.R
import com.valvara.internal.review.ReviewHandler
import com.valvara.internal.view.ProgressGears
import com.valvara.internal.view.SearchBar

import org.koin.core.inject
import org.koin.core.parameter.parametersOf

class ExpensesFragment : BaseFragment(), BaseFragment.Reviewable, ExpensesPresenter.View {
    /**
     * Koin resolves the presenter lazily on first access and passes this fragment, so the
     * presenter can call back into the View methods below.
     */
    val presenter: ExpensesPresenter by inject { parametersOf(this) }
    private val reviewHandler by inject<ReviewHandler>()
    /**
     * The adapter is created with the fragment rather than with its view, so the same adapter and
     * its current list are attached again if the view is recreated.
     */
    val adapter = ExpensesAdapter()
    /**
     * Read from the fragment's arguments bundle through ExpensesFragmentArgs.fromBundle, so a
     * missing request type comes through as ALL.
     */
    private val args: ExpensesFragmentArgs by navArgs()
    private var requestType = ALL
    override val menuResId = R.menu.empty_menu

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_expenses, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The gears start hidden and only showProgress makes them visible.
        with(view.findViewById<ProgressGears>(R.id.progress_bar)) {
            visibility = View.GONE
        }
        // The presenter is initialised and given the request type before the recycler, swipe
        // refresh and search bar are wired to it.
        presenter.initialise()
        unpackArguments()
        setupRecycler()
        setupSwipeRefresh()
        setupSearchBar()
    }

    /**
     * Runs on every resume so the floating action button is set up for this screen each time it
     * returns; a context that is not a FABHost is skipped.
     */
    override fun onResume() {
        super.onResume()
        (context as? FABHost)?.configureFabFor(ScreenType.EXPENSES)
    }

    private fun unpackArguments() {
        presenter.requestType = args.requestType
    }

    private fun setupSwipeRefresh() {
        with(requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh)) {
            setProgressViewEndTarget(true, this@ExpensesFragment.resources.getDimensionPixelOffset(R.dimen.swipe_end_offset))
            setColorSchemeResources(R.color.blue)
            // The spinner is switched on here before the presenter reloads; only showData and
            // showEmpty switch it off again.
            setOnRefreshListener {
                requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh)
                    .isRefreshing = true
                presenter.refresh()
            }
        }
    }

    private fun setupRecycler() {
        // This setup runs only while the fragment has an activity, which serves as the context for
        // the layout manager and the divider colour.
        activity?.apply {
            // Item events from the adapter go straight to the presenter, not through this
            // fragment.
            adapter.listener = presenter
            requireView().findViewById<RecyclerView>(R.id.expenses_recycler).layoutManager = LinearLayoutManager(
                this,
                RecyclerView.VERTICAL,
                false
            )
            requireView().findViewById<RecyclerView>(R.id.expenses_recycler).adapter = adapter
            requireView().findViewById<RecyclerView>(R.id.expenses_recycler).addItemDecoration(
                OverviewListDividerItemDecoration(
                    this@ExpensesFragment.resources.getDimensionPixelSize(R.dimen.list_item_divider_height),
                    this@ExpensesFragment.resources.getDimensionPixelSize(R.dimen.fab_clearance_padding),
                    0,
                    ContextCompat.getColor(this, R.color.list_divider)
                )
            )
        }
    }

    private fun setupSearchBar() {
        with(requireView().findViewById<SearchBar>(R.id.expenses_search_bar)) {
            // Search text reaches the presenter on every change, and menu picks go to
            // onFilterItemSelected. Clearing the filter hides the keyboard and reloads all
            // expenses.
            setListener(object : SearchBar.Listener {
                override fun onTextChanged(text: String) {
                    presenter.onSearch(text)
                }

                override fun onFilterSelected(menuResId: Int): Boolean = onFilterItemSelected(menuResId)

                override fun clearFilter() {
                    requireView().findViewById<SearchBar>(R.id.expenses_search_bar).hideKeyboard()
                    presenter.fetchAllExpenses()
                }
            })
            setFilterMenu(R.menu.expenses_menu)
        }
    }

    /**
     * Maps a filter menu id to a fetch of that request type with true as the second argument; for
     * example, recent_expenses calls fetch(RECENT, true). It returns true for the three known ids
     * and false for any other, and that value is what the search bar listener returns.
     */
    private fun onFilterItemSelected(itemId: Int) = when (itemId) {
        R.id.all_expenses -> {
            presenter.fetch(ALL, true)
            true
        }
        R.id.recent_expenses -> {
            presenter.fetch(RECENT, true)
            true
        }
        R.id.recurring_expenses -> {
            presenter.fetch(RECURRING, true)
            true
        }
        else -> false
    }

    /**
     * Brings back the search bar and list that showProgress or showEmpty hid, and stops any
     * pull-to-refresh spinner.
     */
    override fun showData(data: List<ExpenseViewItem>, scrollToTop: Boolean) {
        debug { "Showing ${data.size} items" }
        requireView().findViewById<SearchBar>(R.id.expenses_search_bar).visibility = View.VISIBLE
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh).visibility = View.VISIBLE
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh).isRefreshing = false
        // The scroll runs inside the submitList callback, so it acts on the newly submitted list
        // rather than the old one.
        adapter.submitList(data) {
            if (scrollToTop) {
                requireView().findViewById<RecyclerView>(R.id.expenses_recycler).scrollToTop()
            }
        }
    }

    override fun setTitle(title: ViewString) {
        setFragmentTitles(title)
    }

    /**
     * Leaves only the gears showing; hideProgress does not restore the views hidden here.
     */
    override fun showProgress() {
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh).visibility = View.GONE
        requireView().findViewById<SearchBar>(R.id.expenses_search_bar).visibility = View.GONE
        requireView().findViewById<ErrorTextView>(R.id.expenses_empty_list_message).visibility = View.GONE
        requireView().findViewById<ProgressGears>(R.id.progress_bar).visibility = View.VISIBLE
    }

    override fun hideProgress() {
        requireView().findViewById<ProgressGears>(R.id.progress_bar).visibility = View.GONE
    }

    /**
     * Hides the list but keeps the search bar visible, then shows the message and its optional
     * action text in the empty-list view.
     */
    override fun showEmpty(message: ViewString, action: ViewString?, hideSearch: Boolean) {
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh).isRefreshing = false
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh).visibility = View.GONE
        requireView().findViewById<SearchBar>(R.id.expenses_search_bar).visibility = View.VISIBLE
        requireView().findViewById<ErrorTextView>(R.id.expenses_empty_list_message)
            .show(message, action)
    }

    /**
     * Passes the expense url and type into the generated navigation action that opens the expense
     * activity.
     */
    override fun navigateToExpense(url: String, type: String) {
        findNavController()
            .navigate(ExpensesFragmentDirections.actionNavigationExpensesToExpenseActivity(url, type))
    }
}
