/*
 * Decides where the login flow goes after the interstitial: if a session exists and fingerprint
 * authentication is required but not yet valid, routing waits for a biometric success callback;
 * otherwise it happens at once, to the overview with a session and to login without.
 */
package com.valvara.internal.loginflow.interstitial

import androidx.lifecycle.LifecycleOwner
import com.valvara.internal.libcommonui.BasePresenter
import com.valvara.internal.libnetwork.data.repoproxy.SessionRepositoryProxy
import com.valvara.internal.libsecurity.FreeAgentSecurity
import org.koin.core.inject

/**
 * Login interstitial Presenter - decides to load
 * either Login or Overview module
 *
 */
internal class LoginInterstitialPresenter(view: View) : BasePresenter<LoginInterstitialPresenter.View>(view) {

    private val sessionRepository: SessionRepositoryProxy by inject()
    private val securityManager: FreeAgentSecurity by inject()

    /**
     * When view is started
     */
    override fun onStart() {
        // Example: with a session, fingerprint required and auth invalid, only the callback is
        // registered; with no session the check fails at once and login is shown.
        if (sessionRepository.session != null && securityManager.isFingerprintRequired && !securityManager.isFingerprintAuthValid()) {
            // Only request fingerprint authentication if it is enabled
            securityManager.setOnBiometricAuthSuccess {
                debug { "in biometricSuccessCallback" }
                goToNextScreen()
            }

        } else {
            goToNextScreen()
        }
    }

    /**
     * when view is destroyed
     */
    override fun onDestroy() {
        // Clears the callback set in onStart so a later biometric success no longer routes through
        // this presenter.
        securityManager.setOnBiometricAuthSuccess(null)
        super.onDestroy()
    }

    private fun goToNextScreen(){
        debug { "in gotoNextScreen - session data present: ${sessionRepository.session != null}" }
        if (sessionRepository.session != null) {
            view.navigateToOverview()
        } else {
            view.navigateToLogin()
        }
    }

    interface View : LifecycleOwner {
        fun navigateToOverview()
        fun navigateToLogin()
        fun getShortcut() : String?
        fun navigateToShortcut(shortcut: String)
    }
}
