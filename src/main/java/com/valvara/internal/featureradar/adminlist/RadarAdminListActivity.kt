/*
 * Shows the admin to-do list as a pull-to-refresh list and acts as the view for its presenter.
 * onCreate wires the toolbar, list and swipe layout, then calls presenter.initialise(). The
 * presenter reports back through showProgress, hideProgress and showTodoItems, and asks for screen
 * changes through the openBank methods, which hand off to cross-feature navigation. Row events
 * reach the presenter because it is set as the adapter's listener.
 */
package com.valvara.internal.featureradar.adminlist

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.valvara.internal.enums.BankTransactionsType
import com.valvara.internal.featureradar.R
import com.valvara.internal.featureradar.TodoListAdapter
import com.valvara.internal.libcommonui.OverviewListDividerItemDecoration
import com.valvara.internal.libnetwork.model.api.data.AdminTodoListResponse
import com.valvara.internal.navigation.CrossFeatureNavigation
import com.valvara.internal.view.ProgressGears

import org.koin.core.KoinComponent
import org.koin.core.inject
import org.koin.core.parameter.parametersOf

class RadarAdminListActivity :
    AppCompatActivity(),
    KoinComponent,
    RadarAdminListPresenter.View {

    private val crossFeatureNavigation: CrossFeatureNavigation by inject()
    /**
     * Koin's inject is lazy, so the presenter is first resolved in setupRecyclerView, with this
     * activity passed in as its view.
     */
    private val presenter: RadarAdminListPresenter by inject {
        parametersOf(this)
    }
    private val adapter = TodoListAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_radar_adminlist)

        setupToolbar()
        setupRecyclerView()
        setupSwipeToRefresh()

        // Runs after all setup, so any callback from the presenter finds the views and adapter
        // already wired.
        presenter.initialise()
    }

    override fun showProgress() {
        findViewById<ProgressGears>(R.id.progress).visibility = View.VISIBLE
    }

    override fun hideProgress() {
        // Also clears the swipe spinner, so this one method ends both the first load and a
        // pull-to-refresh.
        findViewById<SwipeRefreshLayout>(R.id.radar_admin_swipe_refresh).isRefreshing = false
        findViewById<ProgressGears>(R.id.progress).visibility = View.GONE
    }

    override fun showTodoItems(listOfItems: List<AdminTodoListResponse.AdminTodoListItem>, undoneItemCount: Int) {
        adapter.submitList(listOfItems)
        // The undone count fills the placeholder of the bracketed string resource; for example, 3
        // is formatted into that pattern and shown beside the list.
        findViewById<TextView>(R.id.admin_todo_count).text = getString(R.string.radar_admin_todo_count_just_brackets, undoneItemCount)
    }

    /**
     * The toolbar's Up arrow, enabled in setupToolbar, behaves like the back button; other items
     * fall through to the default handling.
     */
    override fun onOptionsItemSelected(item: MenuItem) =
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            true
        } else super.onOptionsItemSelected(item)

    override fun openBankTransactions(bankAccountUrl: String, type: BankTransactionsType) {
        crossFeatureNavigation.navigateToBankTransactions(this, bankAccountUrl, type)
    }

    override fun openBankIntegration() {
        crossFeatureNavigation.navigateToBankFeedIntegration(this)
    }

    private fun setupToolbar() {
        setSupportActionBar(findViewById(com.valvara.internal.libcommonui.R.id.toolbar))
        supportActionBar?.run {
            title = getString(R.string.radar_admin_todo_list_title)
            setDisplayHomeAsUpEnabled(true)
        }
    }

    private fun setupRecyclerView() {
        // Lets the presenter receive item interactions from the list, and is the first access that
        // creates the presenter.
        adapter.listener = presenter
        val recyclerView = findViewById<RecyclerView>(R.id.radar_admin_recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        recyclerView.adapter = adapter
        recyclerView.addItemDecoration(
            OverviewListDividerItemDecoration(
                recyclerView.resources.getDimensionPixelSize(R.dimen.list_item_divider_height),
                0,
                0,
                ContextCompat.getColor(recyclerView.context, R.color.blue_light),
                false,
                true
            )
        )
    }

    private fun setupSwipeToRefresh() {
        val swipeRefreshLayout = findViewById<SwipeRefreshLayout>(R.id.radar_admin_swipe_refresh)
        // Passing true scales the spinner as it is pulled, and it stops at the swipe_end_offset
        // dimension.
        swipeRefreshLayout.setProgressViewEndTarget(
            true,
            resources.getDimensionPixelOffset(R.dimen.swipe_end_offset)
        )
        swipeRefreshLayout.setColorSchemeResources(R.color.blue)
        swipeRefreshLayout.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                // The spinner is shown before refresh() is called, and it stays visible until the
                // presenter calls hideProgress.
                findViewById<SwipeRefreshLayout>(R.id.radar_admin_swipe_refresh).isRefreshing = true
                presenter.refresh()
            }
        })
    }
}
