/*
 * Drives the main overview screen. On each resume it loads settings inside the repository's
 * onStaleData block and sends feature flags, bottom navigation visibility by permission level,
 * drawer menu visibility and analytics user details to the view. Most quick-add handlers log a
 * QUICK_ADD_MENU analytics event before asking the view to start the matching flow. Settings
 * always come from the injected repository proxy, inside coroutines started with the base
 * presenter's coroutineLaunch; the nested View interface is the contract the presenter calls back
 * into.
 */
package com.valvara.internal.overview

import android.content.Intent
import androidx.lifecycle.LifecycleOwner
import com.valvara.internal.NavMenuConfigurator
import com.valvara.internal.R
import com.valvara.internal.analytics.AnalyticsHandler
import com.valvara.internal.analytics.Event
import com.valvara.internal.analytics.UserAnalyticsDetails
import com.valvara.internal.fab.FABHost
import com.valvara.internal.fab.FABMenuBuilder
import com.valvara.internal.fab.ScreenType
import com.valvara.internal.libcommonui.BasePresenter
import com.valvara.internal.libcommonui.ViewString
import com.valvara.internal.libnetwork.data.repoproxy.SettingsRepositoryProxy
import com.valvara.internal.libnetwork.model.api.data.SettingsResponse
import com.valvara.internal.support.SupportEmailBuilder
import com.valvara.internal.throwable.ItemNotFoundException
import org.koin.core.get
import org.koin.core.inject
import org.koin.core.parameter.parametersOf

class OverviewPresenter(view: View) : BasePresenter<OverviewPresenter.View>(view) {

    private val settingsRepository: SettingsRepositoryProxy by inject()

    private val supportEmailBuilder: SupportEmailBuilder by inject()

    /**
     * Resolved eagerly with the view as a Koin parameter, unlike the lazily injected fields, so
     * the analytics definition must be resolvable when the presenter is constructed.
     */
    private val analytics: AnalyticsHandler = get { parametersOf(view) }

    private val fabMenuBuilder: FABMenuBuilder by inject()

    private val navMenuConfigurator: NavMenuConfigurator by inject()

    override fun onResume() {
        super.onResume()

        coroutineLaunch {
            settingsRepository.onStaleData {
                try {
                    val settings = settingsRepository.getSettings()

                    view.setFeatures(settings.features)

                    // A destination is visible when the user's permissionLevel is at least its
                    // required level. At level 2, money_out (2) and money_in (1) are visible while
                    // insights and banking (6) are hidden, so two are visible and the bar stays
                    // shown. At level 1 only money_in is visible, so the count of 1 hides the bar.
                    val bottomNavIdsAndVisibility = navControllerIdsWithLevels.map {
                        it.first to (settings.currentUser.permissionLevel >= it.second)
                    }

                    // Bottom navigation is hidden when fewer than two destinations are visible
                    val hideBottomNav = bottomNavIdsAndVisibility.count { it.second } < 2
                    view.configureBottomNavigation(bottomNavIdsAndVisibility, hideBottomNav)

                    // Group and item visibility maps are both derived from the same settings
                    // object by the injected configurator.
                    view.configureNavMenu(
                        navMenuConfigurator.getNavGroupVisibilityMap(settings),
                        navMenuConfigurator.getNavItemVisibilityMap(settings)
                    )

                    // Runs last, so analytics user details are only set after all view
                    // configuration has succeeded without throwing.
                    analytics.setUserDetails(createUserDetails(settings))
                } catch (exception: ItemNotFoundException) {
                    view.showError(ViewString.create(R.string.item_not_found)) {
                        view.close()
                    }
                }
            }
        }
    }

    fun configureDrawerFooter(footerView: android.view.View) {
        coroutineLaunch {
            try {
                val settings = settingsRepository.getSettings()
                // The footer text is applied through safeView rather than the direct view
                // reference used elsewhere in this presenter.
                safeView {
                    setFooterInfo(
                        footerView,
                        ViewString.create(R.string.copyright, settings.copyrightYear)
                    )
                }
            } catch (exception: Throwable) {
                // Failing to load footer information is a soft failure for the UI
            }
        }
    }

    fun contactSupport() {
        coroutineLaunch {
            // The support intent is built inside the coroutine, and the analytics event is logged
            // only after sendEmail returns.
            view.sendEmail(supportEmailBuilder.createSupportEmailIntent())

            analytics.logEvent(
                Event(
                    Event.CategoryType.SETTINGS,
                    "new_support_email"
                )
            )
        }
    }

    fun onNewExpensePressed() {
        analytics.logEvent(
            Event(
                Event.CategoryType.QUICK_ADD_MENU,
                "expense"
            )
        )

        view.startNewExpense()
    }

    fun onNewMileagePressed() {
        analytics.logEvent(
            Event(
                Event.CategoryType.QUICK_ADD_MENU,
                "mileage"
            )
        )

        view.startNewMileage()
    }

    fun onNewInvoicePressed() {
        analytics.logEvent(
            Event(
                Event.CategoryType.QUICK_ADD_MENU,
                "invoice"
            )
        )

        view.startNewInvoice()
    }

    fun onNewCreditNotePressed() {
        analytics.logEvent(
            Event(
                Event.CategoryType.QUICK_ADD_MENU,
                "credit_note"
            )
        )

        view.startNewCreditNote()
    }

    fun onNewTimeslipPressed() {
        analytics.logEvent(
            Event(
                Event.CategoryType.QUICK_ADD_MENU,
                "timeslip"
            )
        )

        view.startNewTimeslip()
    }

    fun onNewEstimatePressed() {
        analytics.logEvent(
            Event(
                Event.CategoryType.QUICK_ADD_MENU,
                "estimate"
            )
        )

        view.startNewEstimate()
    }

    fun onNewContactPressed() {
        analytics.logEvent(
            Event(
                Event.CategoryType.QUICK_ADD_MENU,
                "contact"
            )
        )

        view.startNewContact()
    }

    /**
     * Bill and transaction entries log no analytics event, unlike the other quick-add handlers.
     */
    fun onNewBillPressed() {
        view.startNewBill()
    }

    fun onNewTransactionPressed(accountUrl: String) {
        view.startNewTransaction(accountUrl)
    }

    fun onRadarMenuPressed(hasRadarUnread: Boolean) {
        // The logged action depends on whether the Radar icon showed an unread badge when it was
        // pressed.
        val action = when (hasRadarUnread) {
            true -> "headericon_with_badge"
            false -> "headericon_clicked"
        }

        analytics.logEvent(Event(Event.CategoryType.RADAR, action))

        view.openRadarScreen()
    }

    /**
     * Argument order is user id, subscription status, company id, then company type; the first
     * three are turned into strings with toString.
     */
    private fun createUserDetails(settingsResponse: SettingsResponse): UserAnalyticsDetails {
        return UserAnalyticsDetails(
            settingsResponse.currentUser.userId().toString(),
            settingsResponse.currentCompany.subscriptionStatus.toString(),
            settingsResponse.currentCompany.companyId.toString(),
            settingsResponse.currentCompany.type
        )
    }

    /**
     * Settings are fetched again on each call, and the menu is built from the current user
     * together with the requesting screen type.
     */
    fun buildFabMenu(screenType: ScreenType) {
        coroutineLaunch {
            view.showFabMenu(
                fabMenuBuilder.createFABMenu(
                    settingsRepository.getSettings().currentUser,
                    screenType
                )
            )
        }
    }

    /**
     * The view must also be a LifecycleOwner and a FABHost, so it can receive the menu passed to
     * showFabMenu.
     */
    interface View : LifecycleOwner, BasePresenter.View, FABHost {
        fun configureBottomNavigation(
            visibilities: List<Pair<Int, Boolean>>,
            hideNavigationViews: Boolean
        )

        fun configureNavMenu(
            visibleNavGroupOptions: Map<Int, Boolean>,
            visibleNavMenuOptions: Map<Int, Boolean>
        )

        fun setFeatures(features: SettingsResponse.Features)
        fun showTitle(titleString: ViewString.StringVal)
        fun startNewExpense()
        fun startNewMileage()
        fun startNewInvoice()
        fun startNewCreditNote()
        fun startNewTimeslip()
        fun startNewEstimate()
        fun startNewContact()
        fun startNewBill()
        fun startNewTransaction(accountUrl: String)
        fun openRadarScreen()
        fun logout()
        fun sendEmail(intent: Intent)
        fun setFooterInfo(footerInfoView: android.view.View, copyright: ViewString)
    }

    companion object {
        /**
         * Pairs each bottom navigation graph id with the minimum permission level it needs; the
         * list order is the order passed to configureBottomNavigation.
         */
        val navControllerIdsWithLevels = listOf(
            R.id.insights_graph to 6,
            R.id.money_out_graph to 2,
            R.id.money_in_graph to 1,
            R.id.banking_graph to 6
        )
    }
}
