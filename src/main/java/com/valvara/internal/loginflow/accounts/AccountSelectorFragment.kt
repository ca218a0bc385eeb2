/*
 * Lets the user pick one of several accounts during login and hands the choice to an injected
 * presenter, which answers through the View methods here. The fragment copies email and password
 * from its navigation arguments into the presenter. It forwards progress and errors to the host
 * activity, which must implement LoginInformationView. It then moves either to two-factor
 * verification or to the host's overview. A tapped row travels from the adapter to
 * presenter.accountSelected.
 */
package com.valvara.internal.loginflow.accounts

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.accessibility.AccessibilityEvent
import android.widget.Button

import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.Navigation
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.valvara.internal.libcommonui.ViewString
import com.valvara.internal.libnetwork.model.api.common.AuthenticatedAccount
import com.valvara.internal.loginflow.LoginActivity
import com.valvara.internal.loginflow.LoginInformationView
import com.valvara.internal.loginflow.R

import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

class AccountSelectorFragment : Fragment(), AccountSelectorPresenter.View {

    /**
     * Koin resolves this lazily on first use and passes this fragment in as the presenter's View.
     */
    private val presenter: AccountSelectorPresenter by inject { parametersOf(this) }

    /**
     * Created with the fragment, before any view exists; the presenter is only touched when a row
     * is tapped.
     */
    private val accountListAdapter: AccountListAdapter = AccountListAdapter {
        presenter.accountSelected(it)
    }

    /**
     * Set in onAttach, which throws unless the host implements the interface, so later reads rely
     * on attachment having happened.
     */
    private lateinit var infoView: LoginInformationView
    /**
     * Stays null when no activity is available; each navigation call then does nothing.
     */
    private var navController: NavController? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val rootView = inflater.inflate(R.layout.fragment_account_selector, container, false)
        setupRecycler(rootView)
        setupBackButton(rootView)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Looked up through the activity's nav host rather than through this fragment's own view.
        navController = activity?.let { Navigation.findNavController(it, R.id.nav_host_fragment) }
        // The presenter is initialised before email and password are copied in; with no arguments,
        // both keep whatever values they already had.
        presenter.initialise()
        arguments?.let {
            presenter.email = AccountSelectorFragmentArgs.fromBundle(it).email
            presenter.password = AccountSelectorFragmentArgs.fromBundle(it).password
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is LoginInformationView) {
            infoView = context
        } else {
            throw RuntimeException(context::class.simpleName + " must implement " + LoginInformationView::class.simpleName)
        }
    }

    private fun setupRecycler(rootView: View) {
        rootView.findViewById<RecyclerView>(R.id.accountsListRecycler).apply {
            layoutManager = LinearLayoutManager(
                context,
                RecyclerView.VERTICAL,
                false
            )
            adapter = accountListAdapter
        }
    }

    private fun setupBackButton(rootView: View) {
        rootView.findViewById<Button>(R.id.backButton).setOnClickListener {
            navController?.navigateUp()
        }
    }

    override fun showAccounts(accounts: List<AuthenticatedAccount>) {
        requireView().findViewById<RecyclerView>(R.id.accountsListRecycler).visibility = View.VISIBLE
        // The callback runs once the new list has been committed to the adapter.
        accountListAdapter.submitList(accounts) {
            //Focus on first account
            requireView().findViewById<RecyclerView>(R.id.accountsListRecycler).apply {
                this.viewTreeObserver.addOnGlobalLayoutListener(
                    object : ViewTreeObserver.OnGlobalLayoutListener {
                        override fun onGlobalLayout() {
                            // Removed on the first call, so focus is announced once per submitted
                            // list and not on every later layout pass.
                            this@apply.viewTreeObserver.removeOnGlobalLayoutListener(this)
                            // With an empty list there is no child at index 0, so no event is
                            // sent.
                            this@apply.getChildAt(0)?.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
                        }
                    }
                )
            }
        }
    }

    override fun navigateToTwoFactorAuth(email: String, password: String, userId: String?) {
        navController?.navigate(
            AccountSelectorFragmentDirections.actionTwoFactorVerification(
                email,
                password,
                userId
            )
        )
    }

    /**
     * Does nothing if the host activity is not a LoginActivity.
     */
    override fun navigateToOverview() {
        (activity as? LoginActivity)?.showOverview()
    }

    override fun showError(message: ViewString) {
        // The account list is hidden while the error shows; showAccounts shows it again.
        requireView().findViewById<RecyclerView>(R.id.accountsListRecycler).visibility = View.GONE
        infoView.showErrorMessage(message)
    }

    override fun showProgress() {
        infoView.showProgress()
    }

    override fun hideProgress() {
        infoView.hideProgress()
    }
}
