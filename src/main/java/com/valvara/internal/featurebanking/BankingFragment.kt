/*
 * Shows the banking overview: a list of bank accounts, a summary header, a consent banner and a
 * title, all filled in by a BankingPresenter that is injected with this fragment as its View. The
 * presenter is initialised on attach and asked to fetch on every resume, and it answers through
 * the View callbacks below. A pull-to-refresh calls presenter.refresh, and showData clears the
 * refresh spinner again. Row taps come back through OverviewAdapter.Listener and open the
 * transactions screen with the row's bank URL and a filter chosen from the row type.
 */
package com.valvara.internal.featurebanking

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.navigation.NavDirections
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.valvara.internal.adapter.OverviewAdapter
import com.valvara.internal.adapter.OverviewAdapter.Listener
import com.valvara.internal.enums.BankTransactionsType
import com.valvara.internal.fab.FABHost
import com.valvara.internal.fab.ScreenType
import com.valvara.internal.featurebanking.integrations.BankIntegrationsActivity
import com.valvara.internal.form.FormInfoBanner
import com.valvara.internal.form.FormInfoBanner.Type.WARNING
import com.valvara.internal.libcommonui.BaseFragment
import com.valvara.internal.libcommonui.ViewString
import com.valvara.internal.logger.FreeAgentLogger
import com.valvara.internal.model.OverviewItem
import com.valvara.internal.model.OverviewItem.Type
import com.valvara.internal.model.OverviewItem.Type.BANK_BALANCE
import com.valvara.internal.model.OverviewItem.Type.BANK_FOR_APPROVAL
import com.valvara.internal.model.OverviewItem.Type.BANK_UNEXPLAINED
import com.valvara.internal.overview.OverviewAnalyticsLogger
import com.valvara.internal.overview.RadarUnreadListener
import com.valvara.internal.view.ProgressGears
import org.koin.core.inject
import org.koin.core.parameter.parametersOf

class BankingFragment :
    BaseFragment(),
    BankingPresenter.View,
    Listener,
    FreeAgentLogger {

    /**
     * Typed Nothing? so the only value it can hold is null.
     */
    override val menuResId: Nothing? = null

    /**
     * The adapter is given this fragment as its listener, so row taps arrive at onClicked.
     */
    private val overviewAdapter = OverviewAdapter(this)

    /**
     * Lazily injected with the fragment as its View parameter; the first access is the initialise
     * call in onAttach.
     */
    val presenter by inject<BankingPresenter> { parametersOf(this) }
    val overviewAnalyticsLogger by inject<OverviewAnalyticsLogger> { parametersOf(this) }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_banking, container, false)

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Runs once per attach, before any view exists, unlike the fetch in onResume, which
        // repeats on every return to the screen.
        presenter.initialise()
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        // Both setups call requireView, so they must run here, after the layout from onCreateView
        // is in place.
        setupRecycler()
        setupSwipeRefresh(view.context)
    }

    override fun onResume() {
        super.onResume()
        // Default arguments: the progress gears are shown and the network is not forced.
        presenter.fetchBanking()

        (context as? FABHost)?.configureFabFor(ScreenType.BANKING)
    }

    private fun setupRecycler() {
        requireView().findViewById<RecyclerView>(R.id.overview_recycler).apply {
            layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
            adapter = overviewAdapter
        }
    }

    private fun setupSwipeRefresh(context: Context) {
        requireView().findViewById<SwipeRefreshLayout>(R.id.banking_swipe_refresh).apply {
            setColorSchemeColors(ContextCompat.getColor(context, R.color.blue))
            setOnRefreshListener {
                // Set explicitly so the spinner stays on until showData switches it off.
                isRefreshing = true
                presenter.refresh()
            }
        }
    }

    override fun onClicked(
        type: Type,
        url: String?
    ) {
        // Every tap is logged, including types that lead to no navigation.
        overviewAnalyticsLogger.logEventForType(type)
        findNavController().apply {
            when (type) {
                // A null URL becomes an empty string because the generated direction needs a
                // non-null bankUrl; any other row type does nothing.
                BANK_BALANCE, BANK_UNEXPLAINED, BANK_FOR_APPROVAL -> navigate(createTransactionsDirection(url.orEmpty(), type))
                else -> {
                }
            }
        }
    }

    private fun createTransactionsDirection(
        url: String,
        type: Type
    ): NavDirections {
        // For example, BANK_UNEXPLAINED gives UNEXPLAINED, while BANK_BALANCE falls to the else
        // branch and gives ALL.
        val transactionsViewType = when (type) {
            BANK_UNEXPLAINED -> BankTransactionsType.UNEXPLAINED
            BANK_FOR_APPROVAL -> BankTransactionsType.FOR_APPROVAL
            else -> BankTransactionsType.ALL
        }
        return BankingFragmentDirections.actionBankingFragmentToBankTransactionsFragment(url, transactionsViewType)
    }

    override fun showProgress() {
        requireView().findViewById<ProgressGears>(R.id.progress_bar).isVisible = true
    }

    override fun hideProgress() {
        requireView().findViewById<ProgressGears>(R.id.progress_bar).isVisible = false
    }

    override fun showData(overViewItems: List<OverviewItem>) {
        // Clears the swipe spinner on every delivery, whether the fetch came from a pull or from
        // onResume.
        requireView().findViewById<SwipeRefreshLayout>(R.id.banking_swipe_refresh).isRefreshing = false
        overviewAdapter.submitList(overViewItems)
    }

    override fun setTitle(title: ViewString) = setFragmentTitles(title)

    override fun showBankingConsentNotice(
        isVisible: Boolean,
        url: String?
    ) {
        // When shown, the banner gets the WARNING style and a tap intent: a given URL such as a
        // bank_accounts web address is opened with ACTION_VIEW, and a null URL opens
        // BankIntegrationsActivity instead.
        if (isVisible) {
            requireView().findViewById<FormInfoBanner>(R.id.consent_banner).apply {
                this.isVisible = true
                type = WARNING
                val intent = url?.let { Intent(Intent.ACTION_VIEW).setData(Uri.parse(it)) }
                    ?: BankIntegrationsActivity.createIntent(context)
                this.intent = intent
            }
        } else {
            // The intent is cleared along with hiding the banner, so a hidden banner keeps no
            // stale target.
            requireView().findViewById<FormInfoBanner>(R.id.consent_banner).apply {
                this.intent = null
                this.isVisible = false
            }
        }
    }

    override fun populateBankSummaryHeader(
        title: ViewString,
        amount: ViewString
    ) {
        // Skipped when the fragment has no context, because ViewString needs one to turn into
        // text.
        context?.also {
            requireView().findViewById<LinearLayout>(R.id.bank_header).isVisible = true
            requireView().findViewById<TextView>(R.id.bank_header_title).text = title.toString(it)
            requireView().findViewById<TextView>(R.id.bank_header_balance).text = amount.toString(it)
        }
    }

    /**
     * Forwarded only when the host activity implements RadarUnreadListener.
     */
    override fun showRadarUnread(hasUnread: Boolean) {
        (activity as? RadarUnreadListener)?.showRadarUnread(hasUnread)
    }
}
