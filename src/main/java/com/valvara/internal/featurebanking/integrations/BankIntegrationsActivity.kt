/*
 * Shows bank feeds in two lists, one for expired or expiring feeds and one for active feeds, and
 * acts as the view for BankIntegrationsPresenter. The activity is injected into the presenter. It
 * passes lifecycle events, pull-to-refresh and row taps (through both adapters) to the presenter,
 * which sends results back through the View methods. A fetch starts on every resume, so both lists
 * reload after the single integration screen returns. Errors appear in a dialog that can't be
 * cancelled.
 */
package com.valvara.internal.featurebanking.integrations

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valvara.internal.extension.hideKeyboard
import com.valvara.internal.featurebanking.R
import com.valvara.internal.featurebanking.integration.BankIntegrationActivity
import com.valvara.internal.libcommonui.OverviewListDividerItemDecoration
import com.valvara.internal.libcommonui.ViewString
import com.valvara.internal.view.StatusDropdownView
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import kotlinx.android.synthetic.main.activity_bank_integrations.*
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

class BankIntegrationsActivity :
    AppCompatActivity(),
    BankIntegrationsPresenter.View {

    /**
     * Koin resolves the presenter lazily on first access and passes this activity into its
     * factory, which is how the presenter gets its View.
     */
    private val presenter: BankIntegrationsPresenter by inject {
        parametersOf(this)
    }

    /**
     * Both adapters are created only in setupRecyclers, so no View method that uses them may run
     * before onCreate gets there; the presenter handles their row taps.
     */
    private lateinit var needyAdapter: BankIntegrationsAdapter
    private lateinit var activeAdapter: BankIntegrationsAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        presenter.initialise()
        setContentView(R.layout.activity_bank_integrations)
        setupToolbar()
        setupSwipeRefresh()
        setupRecyclers()
    }

    override fun onResume() {
        super.onResume()
        // Runs on first start and again each time the activity returns to the foreground,
        // including after BankIntegrationActivity finishes.
        presenter.fetchBanking()
    }

    private fun setupToolbar() {
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.run {
            setTitle(
                getString(R.string.bank_connections_title)
            )
            setDisplayHomeAsUpEnabled(true)
        }
    }

    private fun setupSwipeRefresh() {
        // The first argument lets the spinner scale as it appears, and the swipe_end_offset
        // dimension sets where it comes to rest.
        swipe_refresh.setProgressViewEndTarget(
            true,
            resources.getDimensionPixelOffset(R.dimen.swipe_end_offset))
        swipe_refresh.setColorSchemeResources(R.color.blue)
        swipe_refresh.setOnRefreshListener {
            // Only showNeedyData turns the spinner off again, so it keeps spinning until the
            // presenter delivers the expired or expiring list.
            swipe_refresh.isRefreshing = true
            presenter.refresh()
        }
    }

    private fun setupRecyclers() {
        // Needy recycler
        needyAdapter = BankIntegrationsAdapter(presenter)
        expired_or_expiring_recycler.layoutManager =
            LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        expired_or_expiring_recycler.adapter = needyAdapter

        // Both recyclers get the same full-width divider, list_item_divider_height thick, with no
        // inset and no bottom padding.
        expired_or_expiring_recycler.addItemDecoration(
            OverviewListDividerItemDecoration(
                expired_or_expiring_recycler.resources
                    .getDimensionPixelSize(R.dimen.list_item_divider_height),
                bottomPadding = 0,
                inset = 0,
                lineColour = ContextCompat.getColor(
                    expired_or_expiring_recycler.context,
                    R.color.list_divider))
        )

        activeAdapter = BankIntegrationsAdapter(presenter)
        active_recycler.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        active_recycler.adapter = activeAdapter

        active_recycler.addItemDecoration(
            OverviewListDividerItemDecoration(
                active_recycler.resources.getDimensionPixelSize(R.dimen.list_item_divider_height),
                bottomPadding = 0,
                inset = 0,
                lineColour = ContextCompat.getColor(
                    active_recycler.context,
                    R.color.list_divider))
        )
    }

    override fun showProgress() {
        bank_feeds_progress.visibility = View.VISIBLE
    }

    override fun hideProgress() {
        bank_feeds_progress.visibility = View.GONE
    }

    override fun showReviewPrompt() {
    }

    override fun showNeedyData(items: List<BankIntegrationsPresenter.BankFeedViewItem>) {
        swipe_refresh.isRefreshing = false

        // The whole container is hidden when nothing is expired or expiring: an empty list gives
        // GONE and a single item gives VISIBLE.
        expired_or_expiring_container.visibility = if (items.isEmpty()) {
            View.GONE
        } else {
            View.VISIBLE
        }
        needyAdapter.submitList(items)
    }

    override fun showActiveData(items: List<BankIntegrationsPresenter.BankFeedViewItem>) {
        active_container.visibility = if (items.isEmpty()) {
            View.GONE
        } else {
            View.VISIBLE
        }
        activeAdapter.submitList(items)
    }

    override fun showIntegration(bankIntegrationId: Int?) {
        // A null id does nothing; otherwise the single integration screen opens under RC_CONNECT
        // so that its result comes back to onActivityResult.
        bankIntegrationId?.let {
            startActivityForResult(
                BankIntegrationActivity.createIntent(this, bankIntegrationId),
                RC_CONNECT)
        }
    }

    override fun hideEmptyMessage() {
        integrations_empty_list_message.visibility = View.GONE
    }

    override fun showEmptyMessage(message: ViewString) {
        integrations_empty_list_message.showHtml(message)
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        // The banner appears only when the RC_CONNECT request returns result code 401; any other
        // code or request leaves the screen unchanged, and super is called in every case.
        if (requestCode == RC_CONNECT && resultCode == 401) {
            showConnectionUpdatedBanner()
        }

        super.onActivityResult(requestCode, resultCode, data)
    }

    private fun showConnectionUpdatedBanner() {
        status_view.show(StatusDropdownView.Duration.LONG)
    }

    override fun close() {
        finish()
    }

    override fun showError(
        message: ViewString,
        action: (() -> Unit)?
    ) {
        // Because the dialog can't be cancelled, OK is the only way to close it; OK hides the
        // keyboard, runs the optional action and then dismisses the dialog.
        MaterialAlertDialogBuilder(this)
            .setTitle(com.valvara.internal.libcommonui.R.string.error_dialog_title)
            .setMessage(message.toString(this))
            .setCancelable(false)
            .setPositiveButton(com.valvara.internal.libcommonui.R.string.ok) { dialog, _ ->
                hideKeyboard()
                action?.invoke()
                dialog.dismiss()
            }.show()
    }

    companion object {
        /**
         * Request code used to open BankIntegrationActivity and matched again in onActivityResult.
         */
        const val RC_CONNECT = 400

        /**
         * Builds the intent that callers use to open this screen; it carries no extras.
         */
        fun createIntent(context: Context): Intent = Intent(context, BankIntegrationsActivity::class.java)
    }
}
