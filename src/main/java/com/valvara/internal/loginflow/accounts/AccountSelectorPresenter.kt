/*
 * Shows the accounts a login returned and logs in to the one the user picks, using the email and
 * password set on the presenter beforehand. onStart copies the session repository's account list
 * into accounts and displays it. accountSelected either runs a login coroutine that checks the
 * setup state and routes to the overview, two-factor or an error, or rejects a blocked account
 * with a status message and drops it from the list.
 */
package com.valvara.internal.loginflow.accounts

import androidx.lifecycle.LifecycleOwner
import com.valvara.internal.analytics.AnalyticsHandler
import com.valvara.internal.analytics.Event
import com.valvara.internal.libcommonui.BasePresenter
import com.valvara.internal.libcommonui.ViewString
import com.valvara.internal.libnetwork.data.repoproxy.SessionRepositoryProxy
import com.valvara.internal.libnetwork.data.repoproxy.SettingsRepositoryProxy
import com.valvara.internal.libnetwork.data.repos.SessionRepositoryImpl
import com.valvara.internal.libnetwork.model.api.common.AuthenticatedAccount
import com.valvara.internal.libnetwork.model.api.common.SubscriptionStatus.Status
import com.valvara.internal.loginflow.R
import org.koin.core.get
import org.koin.core.inject
import org.koin.core.parameter.parametersOf

class AccountSelectorPresenter(view: View) : BasePresenter<AccountSelectorPresenter.View>(view) {
    /**
     * email and password should be set before accountSelected, since both are passed to login and
     * forwarded to the two-factor screen.
     */
    var email: String = ""
    var password: String = ""
    private val sessionRepository: SessionRepositoryProxy by inject()
    private val settingsRepository: SettingsRepositoryProxy by inject()
    private val analytics: AnalyticsHandler = get {
        parametersOf(view)
    }

    /**
     * If the repository's list is null in onStart, this keeps its previous value, so an empty list
     * may be shown.
     */
    var accounts: List<AuthenticatedAccount> = emptyList()

    interface View : LifecycleOwner {
        fun navigateToOverview()
        fun navigateToTwoFactorAuth(email: String, password: String, userId: String?)
        fun showError(message: ViewString)
        fun showAccounts(accounts: List<AuthenticatedAccount>)
        fun showProgress()
        fun hideProgress()
    }

    override fun onStart() {
        sessionRepository.accounts?.let {
            accounts = it
        }

        view.showAccounts(accounts)
    }

    fun accountSelected(account: AuthenticatedAccount) {
        if (account.canAccessAccount) {
            coroutineLaunch {
                try {
                    view.showProgress()
                    sessionRepository.login(email, password, account.userId.toString())

                    val settings = settingsRepository.getSettings()

                    // When setup is not completed, the session cache is cleared and an error is
                    // shown instead of navigating, so the login is not kept.
                    if (settings.setupState.completed) {
                        analytics.logEvent(
                            Event(
                                Event.CategoryType.LOGIN,
                                "password"
                            )
                        )
                        view.navigateToOverview()
                    } else {
                        sessionRepository.clearCache()
                        onError(ViewString.createHtml(R.string.setup_incomplete))
                    }
                } catch (e: SessionRepositoryImpl.TwoFactorRequiredException) {
                    view.navigateToTwoFactorAuth(email, password, account.userId.toString())
                } catch (e: SessionRepositoryImpl.ExpiredFreeTrialException) {
                    view.showError(ViewString.createHtml(R.string.free_trial_expired))
                } finally {
                    // Runs after success, an incomplete setup or either caught exception, so the
                    // progress indicator is always hidden.
                    safeView { hideProgress() }
                }
            }
        } else {
            // Remove the suspended, closed etc account
            view.showError(
                when (account.subscriptionStatus) {
                    Status.EXPIRED_FREE_TRIAL -> ViewString.createHtml(R.string.free_trial_expired)
                    Status.SUSPENDED -> ViewString.createHtml(R.string.subscription_suspended)
                    Status.CLOSED_LICENCE -> ViewString.createHtml(R.string.subscription_closed)
                    else -> ViewString.create(R.string.unknown_error)
                }
            )

            // Removes every entry equal to the rejected account, so [A, B, C] with B selected
            // becomes [A, C] and is redisplayed.
            accounts = accounts.filter { it != account }
            view.showAccounts(accounts)
        }
    }

    private fun onError(message: ViewString) {
        view.showError(message)
    }
}
