/*
 * Shows a list of invoices, passes user actions to an injected presenter and draws whatever state
 * the presenter reports back. When the view is created, the presenter is initialised and given the
 * request type from the navigation arguments, and then the recycler and swipe-refresh are wired to
 * it. Filter menu choices and swipe gestures go to the presenter as `fetch` and `refresh` calls.
 * The presenter answers through `showProgress`, `showData` and `showEmpty`, which switch
 * visibility between the progress bar, the list and the empty message. It can also call
 * `navigateToInvoice` to open a single invoice by URL.
 */
package com.valvara.internal.moneyin.invoices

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
import com.valvara.internal.libnetwork.data.repos.InvoicesRepositoryImpl
import com.valvara.internal.moneyin.R

import kotlinx.android.synthetic.main.fragment_invoices.*

import org.koin.core.inject
import org.koin.core.parameter.parametersOf

/**
 * Fragment showing a list of [InvoiceViewItem]
 */
class InvoicesFragment : BaseFragment(), BaseFragment.Reviewable, InvoicesPresenter.View {

    /**
     * Koin passes this fragment as a parameter to the presenter's definition, so the presenter can
     * reach the fragment through `InvoicesPresenter.View`.
     */
    private val presenter: InvoicesPresenter by inject { parametersOf(this) }
    private val adapter: InvoicesAdapter = InvoicesAdapter()
    private val args: InvoicesFragmentArgs by navArgs()

    override val menuResId: Int? = R.menu.invoices_filter_menu

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_invoices, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The progress bar starts hidden and only appears when the presenter calls `showProgress`.
        progress_bar.visibility = View.GONE
        presenter.initialise()
        unpackArguments()
        setupRecycler()
        setupSwipeRefresh()
    }

    /**
     * Runs on every resume. The `as?` cast means a host that is not a `FABHost` gets no FAB setup
     * and no crash.
     */
    override fun onResume() {
        super.onResume()
        (context as? FABHost)?.configureFabFor(ScreenType.INVOICES)
    }

    /**
     * This must run after `onViewCreated` has a navigation argument bundle. A missing
     * `requestType` argument falls back to `ALL`.
     */
    private fun unpackArguments() {
        presenter.requestType = args.requestType
    }

    /**
     * For example, picking the paid filter maps to `PAID`, hides the list and fetches. An
     * unrecognised item maps to null, so no fetch happens and only the superclass handles it.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val requestType = when (item.itemId) {
            R.id.invoices_filter_all -> InvoicesRepositoryImpl.InvoicesRequestType.ALL
            R.id.invoices_filter_open -> InvoicesRepositoryImpl.InvoicesRequestType.OPEN
            R.id.invoices_filter_overdue -> InvoicesRepositoryImpl.InvoicesRequestType.OVERDUE
            R.id.invoices_filter_open_or_overdue -> InvoicesRepositoryImpl.InvoicesRequestType.OPEN_OR_OVERDUE
            R.id.invoices_filter_paid -> InvoicesRepositoryImpl.InvoicesRequestType.PAID
            R.id.invoices_filter_draft -> InvoicesRepositoryImpl.InvoicesRequestType.DRAFT
            R.id.invoices_filter_scheduled_to_email -> InvoicesRepositoryImpl.InvoicesRequestType.SCHEDULED_TO_EMAIL
            R.id.invoices_filter_with_active_thank_you -> InvoicesRepositoryImpl.InvoicesRequestType.THANK_YOU_EMAILS
            R.id.invoices_filter_with_active_reminder -> InvoicesRepositoryImpl.InvoicesRequestType.REMINDER_EMAILS
            R.id.invoices_filter_last_3_months -> InvoicesRepositoryImpl.InvoicesRequestType.LAST_3_MONTHS
            R.id.invoices_filter_last_6_months -> InvoicesRepositoryImpl.InvoicesRequestType.LAST_6_MONTHS
            else -> null
        }
        if (requestType != null) {
            // Hide the list until the filtered invoices have loaded
            invoices_recycler.visibility = View.GONE
            presenter.fetch(requestType, true)
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Helper to configure the recycler view
     */
    private fun setupRecycler() {
        // The lambda's `context` is the host activity. If the fragment is detached, neither the
        // adapter listeners nor the recycler get configured.
        activity?.let { context ->
            adapter.apply {
                // The presenter is both the adapter's listener and its click listener, so row
                // events reach it directly.
                listener = presenter
                clickListener = presenter
            }

            with(invoices_recycler) {
                layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
                // The `this@InvoicesFragment` qualifier is needed because inside
                // `with(invoices_recycler)` a bare `adapter` means the RecyclerView's own
                // property. Without it, the property would be assigned to itself.
                adapter = this@InvoicesFragment.adapter
            }
            // The divider sizes come from dimension resources converted to pixels, and the colour
            // is resolved against the activity context.
            invoices_recycler.addItemDecoration(
                OverviewListDividerItemDecoration(
                    resources.getDimensionPixelSize(R.dimen.list_item_divider_height),
                    resources.getDimensionPixelSize(R.dimen.fab_clearance_padding),
                    0,
                    ContextCompat.getColor(context, R.color.list_divider)
                )
            )
        }
    }

    /**
     * Helper to configure the swipe refresh layout
     */
    private fun setupSwipeRefresh() {
        with(swipe_refresh) {
            // The `resources` call is qualified with the fragment because inside
            // `with(swipe_refresh)` an unqualified call would resolve on the view.
            setProgressViewEndTarget(true, this@InvoicesFragment.resources.getDimensionPixelOffset(R.dimen.swipe_end_offset))
            setColorSchemeResources(R.color.blue)
            // The spinner set here stays visible until `showData` or `showEmpty` turns
            // `isRefreshing` off.
            setOnRefreshListener {
                swipe_refresh.isRefreshing = true
                presenter.refresh()
            }
        }
    }

    // InvoicesPresenter.View

    override fun showData(data: List<InvoiceViewItem>, scrollToTop: Boolean) {
        // This stops any swipe-refresh spinner and makes the list visible again, because
        // `showProgress` or a filter change may have hidden it.
        swipe_refresh.isRefreshing = false
        invoices_recycler.visibility = View.VISIBLE
        // The scroll runs inside the callback given to `submitList`, so it waits for the adapter
        // to invoke that callback rather than running straight away.
        adapter.submitList(data) { if (scrollToTop) invoices_recycler.scrollToTop() }
    }

    /**
     * Both the list and the empty message are hidden, so only the progress bar shows while
     * loading.
     */
    override fun showProgress() {
        invoices_recycler.visibility = View.GONE
        invoices_empty_list_message.visibility = View.GONE
        progress_bar.visibility = View.VISIBLE
    }

    override fun hideProgress() {
        progress_bar.visibility = View.GONE
    }

    /**
     * This stops the refresh spinner but does not change the list's or the progress bar's
     * visibility.
     */
    override fun showEmpty(message: ViewString, action: ViewString?, hideSearch: Boolean) {
        swipe_refresh.isRefreshing = false
        invoices_empty_list_message.show(message, action)
    }

    override fun setTitle(title: ViewString) {
        setFragmentTitles(title)
    }

    override fun navigateToInvoice(url: String) {
        findNavController().navigate(InvoicesFragmentDirections.actionInvoicesFragmentToInvoiceActivity(url))
    }
}
