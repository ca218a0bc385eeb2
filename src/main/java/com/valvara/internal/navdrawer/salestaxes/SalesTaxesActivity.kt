/*
 * Lists sales tax periods as the passive view for SalesTaxesPresenter. The presenter pushes list,
 * empty, progress and error states through the View callbacks, and the adapter forwards item
 * events back to it. Opening a period or the action button starts SalesTaxActivity for a result. A
 * true flag, from the launch intent, saved state or that result, shows a long status banner.
 */
package com.valvara.internal.navdrawer.salestaxes

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.valvara.internal.extension.scrollToTop
import com.valvara.internal.libcommonui.OverviewListDividerItemDecoration
import com.valvara.internal.libcommonui.ViewString
import com.valvara.internal.libnetwork.data.repos.ContactsRepositoryImpl
import com.valvara.internal.logger.FreeAgentLogger
import com.valvara.internal.navdrawer.R
import com.valvara.internal.navdrawer.salestaxes.salestax.SalesTaxActivity
import com.valvara.internal.view.StatusDropdownView
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import kotlinx.android.synthetic.main.activity_sales_taxes.*
import org.koin.core.inject
import org.koin.core.parameter.parametersOf

class SalesTaxesActivity : AppCompatActivity(), FreeAgentLogger, SalesTaxesPresenter.View {
    companion object {
        const val HAS_NEW_PERIOD = "has_new_period"
        const val PERIOD_DETAILS_REQUEST = 111
        const val SHOW_TRANSIENT_CONFIRMATION = "show_transient_confirmation"

        /**
         * The boolean is stored under HAS_NEW_PERIOD and triggers the banner on the next resume;
         * FLAG_ACTIVITY_SINGLE_TOP reuses an instance already on top of the task instead of
         * stacking another.
         */
        fun createIntent(context: Context, hasNewContact: Boolean): Intent {
            return Intent(context, SalesTaxesActivity::class.java).apply {
                flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
                putExtra(HAS_NEW_PERIOD, hasNewContact)
            }
        }
    }

    // Lifecycle

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sales_taxes)

        unpackArgs(savedInstanceState)
        setupToolbar()
        setupRecycler()
        setupSwipeRefresh()
        setupActionButton()
    }

    private var hasNewPeriod: Boolean = false
    /**
     * Koin resolves this lazily, so the activity, lifecycle and requestType are captured on first
     * access in setupRecycler, after requestType is initialised even though it is declared below.
     */
    private val presenter: SalesTaxesPresenter by inject { parametersOf(this, lifecycle, requestType) }
    private val adapter = SalesTaxesAdapter()
    private var requestType: ContactsRepositoryImpl.ContactRequestType = ContactsRepositoryImpl.ContactRequestType.ALL

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        // The flag is cleared once the banner has shown, so saving it keeps a recreated activity
        // from showing the banner again.
        outState.putBoolean(HAS_NEW_PERIOD, hasNewPeriod)
    }

    private fun unpackArgs(savedInstanceState: Bundle?) {
        // Saved state takes precedence over intent extras, so after recreation the launch flag is
        // ignored; with neither, the flag is false.
        val args = savedInstanceState ?: intent.extras
        hasNewPeriod = args?.getBoolean(HAS_NEW_PERIOD) ?: false
    }

    override fun onResume() {
        super.onResume()

        // Resetting after showing means the banner appears once per flag, not on every return to
        // the screen.
        if (hasNewPeriod) {
            showPeriodCreatedBanner()
            hasNewPeriod = false
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only a successful return from the period screen that sets SHOW_TRANSIENT_CONFIRMATION to
        // true shows the banner; a cancelled result or missing extra does nothing.
        if (requestCode == PERIOD_DETAILS_REQUEST &&
                resultCode == Activity.RESULT_OK &&
                data?.getBooleanExtra(SHOW_TRANSIENT_CONFIRMATION, false) == true) {
            showPeriodCreatedBanner()
        }
    }

    private fun setupToolbar() {
        setSupportActionBar(findViewById<Toolbar>(com.valvara.internal.libcommonui.R.id.toolbar))
        supportActionBar?.let {
            setTitle(R.string.sales_tax_periods)
            it.setDisplayHomeAsUpEnabled(true)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The up arrow behaves like back; other items get the default handling.
        return when (android.R.id.home == item.itemId) {
            true -> {
                onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun showData(data: List<SalesTaxesViewItem>, scrollToTop: Boolean) {
        swipe_refresh.isRefreshing = false
        periods_recycler.visibility = View.VISIBLE

        // The scroll runs in the commit callback because submitList applies the diff
        // asynchronously; scrolling earlier would act on the old list.
        adapter.submitList(data) {
            if (scrollToTop) {
                periods_recycler.scrollToTop()
            }
        }
    }

    override fun showReviewPrompt() {}

    override fun showEmpty(message: ViewString, action: ViewString?, hideSearch: Boolean) {
        swipe_refresh.isRefreshing = false
        periods_recycler.visibility = View.GONE

        periods_empty_list_message.show(message, action)
    }

    /**
     * Hides both the list and the empty message; hideProgress only removes the spinner, leaving
     * showData or showEmpty to reveal content.
     */
    override fun showProgress() {
        periods_recycler.visibility = View.GONE
        periods_empty_list_message.visibility = View.GONE
        periods_progress.visibility = View.VISIBLE
    }

    override fun hideProgress() {
        periods_progress.visibility = View.GONE
    }

    override fun navigateToPeriod(url: String) {
        startActivityForResult(SalesTaxActivity.createIntent(this, url), PERIOD_DETAILS_REQUEST)
    }

    override fun close() {
        finish()
    }

    /**
     * Not cancelable, so the dialog closes only through OK, which runs the optional action first.
     */
    override fun showError(message: ViewString, action: (() -> Unit)?) {
        MaterialAlertDialogBuilder(this)
                .setTitle(com.valvara.internal.libcommonui.R.string.error_dialog_title)
                .setMessage(message.toString(this))
                .setCancelable(false)
                .setPositiveButton(com.valvara.internal.libcommonui.R.string.ok) { dialog, _ ->
                    action?.invoke()
                    dialog.dismiss()
                }
                .show()
    }

    private fun setupActionButton() {
        // Passes the literal "new_period" in place of a period URL, using the same result path as
        // opening an item.
        sales_tax_action_button.setOnClickListener { navigateToPeriod("new_period") }
    }

    private fun showPeriodCreatedBanner() {
        status_view.show(StatusDropdownView.Duration.LONG)
    }

    private fun setupSwipeRefresh() {
        swipe_refresh.setProgressViewEndTarget(true, resources.getDimensionPixelOffset(R.dimen.swipe_end_offset))
        swipe_refresh.setColorSchemeResources(R.color.blue)
        // showData or showEmpty turns the spinner off again when the presenter responds.
        swipe_refresh.setOnRefreshListener {
            swipe_refresh.isRefreshing = true
            presenter.refresh()
        }
    }

    private fun setupRecycler() {
        // The presenter receives item events from the adapter; this is also the presenter's first
        // access, which creates it.
        adapter.listener = presenter
        periods_recycler.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        periods_recycler.adapter = adapter
        periods_recycler.addItemDecoration(
            OverviewListDividerItemDecoration(
                resources.getDimensionPixelSize(R.dimen.list_item_divider_height),
                resources.getDimensionPixelSize(R.dimen.fab_clearance_padding),
                0,
                ContextCompat.getColor(this, R.color.list_divider)
            )
        )
    }
}
