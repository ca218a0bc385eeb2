/*
 * Shows a tabbed pager of bank transaction lists for one bank account, given by the navigation
 * arguments, and acts as the view for a presenter that Koin builds from this fragment and the bank
 * URL. onViewCreated initialises the presenter, attaches the pager adapter to the tab layout,
 * replaces each tab with a badged custom view and opens the tab matching the argument type. The
 * presenter then calls back through the View methods with titles, badge counts and consent-banner
 * state, and child pages report refreshes, which re-fetch the account through the presenter. While
 * resumed, the host activity's FAB is set up for this screen and given the presenter's account
 * URL, and onPause removes that provider.
 */
package com.valvara.internal.featurebanking.transactions

import android.content.Intent
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.navigation.fragment.navArgs
import androidx.viewpager.widget.ViewPager
import com.valvara.internal.enums.BankTransactionsType
import com.valvara.internal.fab.FABHost
import com.valvara.internal.fab.ScreenType
import com.valvara.internal.featurebanking.R
import com.valvara.internal.featurebanking.integration.BankIntegrationActivity
import com.valvara.internal.form.FormInfoBanner
import com.valvara.internal.libcommonui.BaseFragment
import com.valvara.internal.libcommonui.ViewString
import com.valvara.internal.libnetwork.data.repos.BankTransactionsRepositoryImpl
import com.valvara.internal.libnetwork.network.base.NetworkConfigProvider
import com.valvara.internal.view.FATabLayout
import kotlin.LazyThreadSafetyMode
import org.koin.core.parameter.parametersOf

class BankTransactionsFragment : BaseFragment(),
    BankTransactionsPresenter.View,
    BankTransactionsPageFragment.RefreshTransactionsListener {

    override val menuResId: Int = R.menu.empty_menu

    /**
     * Built on first access with this fragment as the view and args.bankUrl as a parameter, so it
     * must not be touched before the navigation arguments are available.
     */
    private val presenter: BankTransactionsPresenter by lazy(LazyThreadSafetyMode.NONE) {
        getKoin().get { parametersOf(this, args.bankUrl) }
    }
    private val networkConfigProvider: NetworkConfigProvider by lazy(LazyThreadSafetyMode.NONE) {
        getKoin().get()
    }

    private val args: BankTransactionsFragmentArgs by navArgs()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_bank_transactions, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // If the presenter sets a badge count before the tabs below exist, setBadgeCount finds no
        // tab or custom view and the count is dropped without any error.
        presenter.initialise()

        val viewPager = requireView().findViewById<ViewPager>(R.id.pager)
        viewPager.adapter = BankTransactionsPagerAdapter(
            childFragmentManager,
            args.bankUrl,
            resources.getStringArray(R.array.transactions_tab_titles)
        )
        // Tabs must exist here, because setupTabIcons loops over tabCount and selectTab looks up a
        // tab by position.
        requireView().findViewById<FATabLayout>(R.id.tab_layout).setupWithViewPager(requireView().findViewById(R.id.pager))
        setupTabIcons()
        selectTab(args.type)
    }

    private fun selectTab(type: BankTransactionsType) {
        // Maps the argument to a tab index: UNEXPLAINED opens tab 1, FOR_APPROVAL opens tab 2, and
        // every other type opens tab 0.
        val position = when (type) {
            BankTransactionsType.UNEXPLAINED -> 1
            BankTransactionsType.FOR_APPROVAL -> 2
            else -> 0
        }
        requireView().findViewById<FATabLayout>(R.id.tab_layout).selectTab(requireView().findViewById<FATabLayout>(R.id.tab_layout).getTabAt(position))
    }

    override fun onResume() {
        super.onResume()
        (context as? FABHost)?.apply {
            configureFabFor(ScreenType.BANK_TRANSACTIONS)
            // The lambda reads presenter.bankAccountUrl each time the host calls it, so the FAB
            // gets the current value rather than the value at resume.
            paramsProvider = {
                FABHost.Builder()
                    .add(
                        "account",
                        presenter.bankAccountUrl
                    )
                    .build()
            }
        }
    }

    override fun onPause() {
        // Clears the provider so the host stops calling into this fragment's presenter while the
        // fragment is not resumed.
        super.onPause()
        (context as? FABHost)?.paramsProvider = null
    }

    override fun setTitles(title: ViewString, subtitle: ViewString) {
        setFragmentTitles(title, subtitle)
    }

    override fun setUnexplainedBadgeCount(count: Int) {
        // The tab position comes from the request type's ordinal, so the tab order must match that
        // enum's order and the fixed indexes in selectTab.
        setBadgeCount(BankTransactionsRepositoryImpl.TransactionsRequestType.UNEXPLAINED.ordinal, count)
    }

    override fun setForApprovalBadgeCount(count: Int) {
        setBadgeCount(BankTransactionsRepositoryImpl.TransactionsRequestType.MARKED_FOR_REVIEW.ordinal, count)
    }

    private fun setupTabIcons() {
        // Puts a badged custom view on each tab, then turns off clipping on the tab strip and on
        // each of its children so badges drawn outside a tab's bounds stay visible; the cast on
        // the strip throws if child 0 is not a ViewGroup.
        for (i in 0 until requireView().findViewById<FATabLayout>(R.id.tab_layout).tabCount) {
            requireView().findViewById<FATabLayout>(R.id.tab_layout).getTabAt(i)?.customView = prepareTabView(i)
        }
        val tabStrip = requireView().findViewById<FATabLayout>(R.id.tab_layout).getChildAt(0) as ViewGroup
        tabStrip.clipChildren = false
        for (i in 0 until tabStrip.childCount) {
            (tabStrip.getChildAt(i) as? ViewGroup)?.clipChildren = false
        }
    }

    private fun prepareTabView(position: Int): View {
        // Inflated without a parent, so the root's XML layout params are dropped, which is why
        // match-parent params are set explicitly below.
        val tabView = layoutInflater.inflate(R.layout.badged_tab_view, null)

        tabView.layoutParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        val textView = tabView.findViewById<TextView>(R.id.tab_title)
        if (textView != null) {
            val pagerAdapter = requireView().findViewById<ViewPager>(R.id.pager).adapter
            textView.text = pagerAdapter?.getPageTitle(position)
            // Only tab 0 starts in bold, whatever tab selectTab later opens.
            if (position == 0) {
                textView.setTypeface(null, Typeface.BOLD)
            }
        }
        val badge = tabView.findViewById<TextView>(R.id.badge)
        // The badge stays hidden until setBadgeCount gets a positive count; the unexplained tab
        // gets a red background, the review tab an amber one, and other tabs keep the default.
        badge.visibility = View.GONE
        if (BankTransactionsRepositoryImpl.TransactionsRequestType.UNEXPLAINED.ordinal == position) {
            tabView.findViewById<TextView>(R.id.badge)
                .setBackgroundResource(R.drawable.badge_background_red)
        } else if (BankTransactionsRepositoryImpl.TransactionsRequestType.MARKED_FOR_REVIEW.ordinal == position) {
            tabView.findViewById<TextView>(R.id.badge)
                .setBackgroundResource(R.drawable.badge_background_amber)
        }
        return tabView
    }

    private fun setBadgeCount(position: Int, count: Int) {
        // Returns without effect if the tab is missing or has no custom view yet.
        val tab = requireView().findViewById<FATabLayout>(R.id.tab_layout).getTabAt(position) ?: return
        val customView = tab.customView ?: return
        customView.findViewById<TextView>(R.id.badge)?.apply {
            text = count.toString()
            // A count of 0 or less hides the badge, while for example 3 shows "3".
            visibility = if (count > 0) View.VISIBLE else View.GONE
        }
    }

    override fun onTransactionsRefreshed() {
        presenter.refreshBankAccount()
    }

    /**
     * For the banner's intent, url wins over integrationId, and with neither the intent is null; a
     * null bannerType or message leaves the banner's previous value in place.
     */
    override fun showBankingConsentNotice(isVisible: Boolean, url: String?, integrationId: Int?, bannerType: FormInfoBanner.Type?, message: ViewString?) {
        if (isVisible) {
            requireView().findViewById<FormInfoBanner>(R.id.consent_banner).apply {
                visibility = View.VISIBLE
                if (bannerType != null) this.type = bannerType
                if (message != null) {
                    setFooterText(message)
                }
                val intent = if (url != null) {
                    Intent(Intent.ACTION_VIEW).apply {
                        data = Uri.parse(url)
                    }
                } else if (integrationId != null) {
                    BankIntegrationActivity.createIntent(this.context!!, integrationId)
                } else {
                    null
                }
                this.intent = intent
            }
        } else {
            // When hidden, the intent is cleared so that a stale link does not remain on the
            // banner.
            requireView().findViewById<FormInfoBanner>(R.id.consent_banner).apply {
                this.intent = null
                visibility = View.GONE
            }
        }
    }
}
