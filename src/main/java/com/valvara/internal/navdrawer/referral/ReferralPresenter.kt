/*
 * Lets the user share a referral code. The presenter shows progress and then starts a coroutine
 * that loads settings. If the current company acts like direct, it asks the view to share a string
 * formatted with the referrer code and logs an analytics event. A finally block hides progress
 * through safeView.
 */
package com.valvara.internal.navdrawer.referral

import androidx.lifecycle.LifecycleOwner
import com.valvara.internal.analytics.AnalyticsHandler
import com.valvara.internal.analytics.Event
import com.valvara.internal.libcommonui.BasePresenter
import com.valvara.internal.libcommonui.ViewString
import com.valvara.internal.libnetwork.data.repoproxy.SettingsRepositoryProxy
import com.valvara.internal.navdrawer.R
import com.valvara.internal.throwable.ItemNotFoundException
import org.koin.core.inject
import org.koin.core.parameter.parametersOf

class ReferralPresenter(
    view: View
) : BasePresenter<ReferralPresenter.View>(view) {

    /**
     * Interface through which the presenter interacts with the view
     */
    interface View : BasePresenter.View, LifecycleOwner {

        fun showProgress()

        fun hideProgress()

        fun shareReferralCode(referralCode: ViewString)
    }

    val settingsRepository: SettingsRepositoryProxy by inject()

    /**
     * The analytics handler is injected with the view as its parameter.
     */
    internal val analyticsHandler: AnalyticsHandler by inject { parametersOf(view) }

    fun shareReferralCode() {
        view.showProgress()
        coroutineLaunch {
            try {
                val settings = settingsRepository.getSettings()
                val currentCompany = settings.currentCompany

                // Companies that do not act like direct get no share and no event, only the
                // progress hide.
                if (currentCompany.actsLikeDirect) {
                    val referredCode = currentCompany.referrerCode
                    view.shareReferralCode(ViewString.create(R.string.referral_share_template, referredCode))
                    analyticsHandler.logEvent(Event(Event.CategoryType.SETTINGS, "referral"))
                }
            } catch (e: ItemNotFoundException) {
                // The lambda given with the error closes the view.
                view.showError(ViewString.create(R.string.item_not_found)) { view.close() }
            } finally {
                safeView { view.hideProgress() }
            }
        }
    }
}
