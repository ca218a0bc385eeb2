/*
 * Drives the login screen: it checks that both fields are filled, runs the password login in a
 * coroutine and turns each outcome into a call on View. A login clears the error, notifies the
 * cache cleaner, signs in, then fetches settings. It goes to the overview only when setup is
 * complete; otherwise it clears the session cache and shows an error. Known session exceptions
 * lead to account selection, two-factor entry or a fixed message, and anything else is mapped by
 * loginMessage. Progress is hidden in a finally block, whatever the outcome.
 */
package com.valvara.internal.loginflow.login

import com.valvara.internal.libcommonui.ViewString
import com.valvara.internal.loginflow.R
import com.valvara.internal.throwable.ServerProcessingException
import java.io.IOException
import androidx.annotation.StringRes
import androidx.lifecycle.LifecycleOwner
import com.valvara.internal.analytics.AnalyticsHandler
import com.valvara.internal.analytics.Event
import com.valvara.internal.analytics.Event.CategoryType.LOGIN
import com.valvara.internal.fab.FABMenuBuilder
import com.valvara.internal.libcommonui.BasePresenter
import com.valvara.internal.libnetwork.data.cache.CacheCleaner
import com.valvara.internal.libnetwork.data.repoproxy.SessionRepositoryProxy
import com.valvara.internal.libnetwork.data.repoproxy.SettingsRepositoryProxy
import com.valvara.internal.libnetwork.data.repos.SessionRepositoryImpl.AuthenticatedAccountsException
import com.valvara.internal.libnetwork.data.repos.SessionRepositoryImpl.ClosedSubscriptionException
import com.valvara.internal.libnetwork.data.repos.SessionRepositoryImpl.ExpiredFreeTrialException
import com.valvara.internal.libnetwork.data.repos.SessionRepositoryImpl.SuspendedSubscriptionException
import com.valvara.internal.libnetwork.data.repos.SessionRepositoryImpl.TwoFactorRequiredException
import com.valvara.internal.libnetwork.data.repos.SessionRepositoryImpl.UnauthorisedException
import com.valvara.internal.libnetwork.network.base.NetworkConfigProvider
import kotlinx.coroutines.Job
import org.koin.core.get
import org.koin.core.inject
import org.koin.core.parameter.parametersOf

/**
 * Maps a failure to a message for the user. For a server error with no special prefix, all error
 * messages are joined with joinToString's default ", ", so errors "A" and "B" show as "A, B". A
 * null or empty error list falls back to unknown_error.
 */
internal fun Throwable.loginMessage(): ViewString = when (this) {
    is IOException -> ViewString.create(R.string.no_connection)
    is ServerProcessingException -> when {
        // Prefixes are tested in order, so an error starting with "Timestamp" never reaches the
        // "Signature" check.
        firstErrorStartsWith("Timestamp") ->
            ViewString.create(R.string.time_needs_setting)
        firstErrorStartsWith("Signature") ->
            ViewString.createHtml(R.string.app_needs_updating)
        else -> {
            errorResponse?.errors?.takeUnless { it.isEmpty() }
                ?.let { errors -> errors.joinToString { it.message } }
                ?.let { errorMessage -> ViewString.create(errorMessage) }
                ?: ViewString.create(R.string.unknown_error)
        }
    }
    else -> ViewString.create(R.string.unknown_error)
}

class LoginPresenter(view: View) : BasePresenter<LoginPresenter.View>(view) {
    private val sessionRepository by inject<SessionRepositoryProxy>()
    private val settingsRepository by inject<SettingsRepositoryProxy>()
    private val cacheCleaner by inject<CacheCleaner>()
    private val networkConfigProvider by inject<NetworkConfigProvider>()
    /**
     * Unlike the lazy injections above, analytics is resolved at construction, with the view
     * passed as a Koin parameter.
     */
    private val analytics: AnalyticsHandler = get { parametersOf(view) }
    private val fabMenuBuilder by inject<FABMenuBuilder>()

    fun validateEmailAndPassword(email: String, password: String) {
        // Whitespace counts as content, so " " in both fields makes the button visible.
        view.setLoginButtonVisibility(isValid(email, password))
    }

    /**
     * Returns the launched Job, so the caller can cancel or await the attempt.
     */
    fun login(userEmail: String, userPassword: String): Job = coroutineLaunch {
        try {
            view.clearError()

            // Runs before the validity check, so the cache cleaner is notified even when the
            // fields are empty.
            cacheCleaner.onLogin()

            // With an empty field, nothing is shown and no request is made, though the finally
            // block below still hides progress.
            if (isValid(userEmail, userPassword)) {
                view.showProgress()
                view.setLoginButtonTextRes(R.string.logging_you_in)

                // Failures arrive as the exceptions caught below.
                sessionRepository.login(userEmail, userPassword)

                val settings = settingsRepository.getSettings()

                if (settings.setupState.completed) {
                    analytics.logEvent(Event(LOGIN, "password"))
                    view.navigateToOverview()
                } else {
                    // Clears the session cache before reporting, so a login whose setup is
                    // incomplete goes no further.
                    sessionRepository.clearCache()
                    onError(ViewString.createHtml(R.string.setup_incomplete))
                }
            }
        } catch (e: AuthenticatedAccountsException) {
            // Routes to account selection rather than showing an error.
            safeView { navigateToAccountSelection() }
        } catch (e: TwoFactorRequiredException) {
            safeView { navigateToTwoFactorAuth() }
        } catch (e: UnauthorisedException) {
            onError(ViewString.create(R.string.invalid_credentials))
        } catch (e: ExpiredFreeTrialException) {
            onError(ViewString.createHtml(R.string.free_trial_expired))
        } catch (e: SuspendedSubscriptionException) {
            onError(ViewString.createHtml(R.string.subscription_suspended))
        } catch (e: ClosedSubscriptionException) {
            onError(ViewString.createHtml(R.string.subscription_closed))
        } catch (t: Throwable) {
            onError(t.loginMessage())
        } finally {
            safeView { hideProgress() }
        }
    }

    /**
     * Restores the button text that login changed to logging_you_in, then shows the message.
     */
    private fun onError(message: ViewString) = safeView {
        setLoginButtonTextRes(R.string.log_in_to_freeagent)
        showError(message)
    }

    /**
     * The URL is the host for the "login" subdomain followed by "/forgot".
     */
    fun forgotPassword() = view.launchBrowser("${networkConfigProvider.hostWithSubdomain("login")}/forgot")

    private fun isValid(userEmail: String, userPassword: String) = userEmail.isNotEmpty() && userPassword.isNotEmpty()

    /**
     * Implemented by the login screen; the presenter calls only these methods to update it.
     */
    interface View : LifecycleOwner {
        fun showProgress()
        fun hideProgress()
        fun navigateToOverview()
        fun navigateToAccountSelection()
        fun navigateToTwoFactorAuth()
        fun launchBrowser(url: String)
        fun setLoginButtonVisibility(isVisible: Boolean)
        fun setLoginButtonTextRes(@StringRes textRes: Int)
        fun showError(message: ViewString)
        fun clearError()
    }
}
