/*
 * Hosts the login interstitial screen: it inflates a layout, starts a presenter that receives this
 * fragment as its view, and turns the presenter's navigation calls into calls on the hosting
 * LoginActivity.
 */
package com.valvara.internal.loginflow.interstitial

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.navArgs
import com.valvara.internal.loginflow.LoginActivity
import com.valvara.internal.loginflow.R
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

/**
 * Login Interstitial fragment
 *
 */
internal class LoginInterstitialFragment : Fragment(), LoginInterstitialPresenter.View {

    /**
     * Koin resolves the presenter lazily on first access, passing this fragment as the
     * constructor's view parameter.
     */
    private val presenter: LoginInterstitialPresenter by inject { parametersOf(this) }

    private val args by navArgs<LoginInterstitialFragmentArgs>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View = inflater.inflate(R.layout.fragment_login_interstitial, container, false)

    /**
     * Called after UI is created
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        presenter.initialise()
    }

    /**
     * The safe cast makes this a no-op when the fragment is detached or hosted by another
     * activity, and the same holds for the other navigation methods.
     */
    override fun navigateToOverview() {
        (activity as? LoginActivity)?.showOverview()
    }

    override fun navigateToLogin() {
        (activity as? LoginActivity)?.showLogin()
    }

    override fun getShortcut(): String? = args.shortcut

    override fun navigateToShortcut(shortcut: String) {
        (activity as? LoginActivity)?.navigateToShortcut(shortcut)
    }
}
