/*
 * Runs the login screen: the user types an email and password, and a LoginPresenter decides what
 * happens next through the View callbacks this fragment implements. Every edit to either field
 * sends both current values to the presenter for validation, and the presenter can then show or
 * hide the login button and change its text. Tapping login sends the credentials. Error and
 * progress display is handed to the host activity, which must implement LoginInformationView;
 * onAttach checks this before any view callback runs. In the dev flavor, a spinner also lets the
 * user pick a Setup, which is saved to preferences and applied to the network config.
 */
package com.valvara.internal.loginflow.login

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Spinner
import androidx.activity.OnBackPressedCallback
import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.Navigation
import com.valvara.internal.libcommonui.ViewString
import com.valvara.internal.libcommonui.setup.Setup
import com.valvara.internal.libnetwork.network.base.NetworkConfigProvider
import com.valvara.internal.logger.FreeAgentLogger
import com.valvara.internal.loginflow.BuildConfig
import com.valvara.internal.loginflow.LoginActivity
import com.valvara.internal.loginflow.LoginInformationView
import com.valvara.internal.loginflow.R
import com.valvara.internal.preferences.LocalPreferences
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

internal class LoginFragment : Fragment(), LoginPresenter.View, FreeAgentLogger {

  /**
   * Koin resolves this lazily and passes this fragment in as the presenter's View, so the
   * presenter can call back into the overrides below.
   */
  private val presenter by inject<LoginPresenter> { parametersOf(this) }
  private val localPreferences by inject<LocalPreferences>()
  private val networkConfigProvider by inject<NetworkConfigProvider>()
  private lateinit var infoView: LoginInformationView
  /**
   * Stays null when there is no activity; every navigation call uses ?. and simply does nothing in
   * that case.
   */
  private var navController: NavController? = null

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?,
  ): View {
    return inflater.inflate(R.layout.fragment_login, container, false)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    navController = activity?.let { Navigation.findNavController(it, R.id.nav_host_fragment) }

    setOnChangeListeners()
    setButtonListeners()
    // The setup helpers all go through requireView(), so they can only run here, after the view
    // has been created.
    setupIntEnv()

    // Back finishes the whole activity instead of popping the back stack. The callback is tied to
    // this fragment's lifecycle, so it goes away with the fragment.
    requireActivity().onBackPressedDispatcher.addCallback(
      this,
      object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
          activity?.finish()
        }
      }
    )

    // Called last, so any callbacks the presenter makes during initialisation find the listeners
    // and views already in place.
    presenter.initialise()
  }

  private fun setupIntEnv() {
    // Outside the dev flavor the spinner is hidden and no listener or adapter is attached.
    if (BuildConfig.FLAVOR == "dev") {
      val setupSpinner = requireView().findViewById<Spinner>(R.id.setup)
      setupSpinner.isVisible = true
      // Only Setup values with userSelectable set are listed, so other setups cannot be picked
      // here.
      val setupAdapter =
        ArrayAdapter(
          requireContext(),
          R.layout.item_setup,
          Setup.values()
            .filter { it.userSelectable },
        )
      requireView().findViewById<Spinner>(R.id.setup).adapter = setupAdapter
      requireView()
        .findViewById<Spinner>(R.id.setup)
        .onItemSelectedListener =
        object : AdapterView.OnItemSelectedListener {
          // The selection is written to two places: localPreferences stores it for later, and
          // networkConfigProvider applies it to the current network configuration.
          override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
            localPreferences.devSetup =
              requireView().findViewById<Spinner>(R.id.setup).selectedItem as Setup
            networkConfigProvider.setup =
              requireView().findViewById<Spinner>(R.id.setup).selectedItem as Setup
          }
          override fun onNothingSelected(parent: AdapterView<*>?) {
          }
        }
      // Selects the stored setup so the spinner shows the earlier choice again.
      val setup = localPreferences.devSetup
      requireView().findViewById<Spinner>(R.id.setup).setSelection(setupAdapter.getPosition(setup))
    } else {
      requireView().findViewById<Spinner>(R.id.setup).isVisible = false
    }
  }

  override fun onAttach(context: Context) {
    super.onAttach(context)
    // Fails at once with the host's class name if the activity cannot show messages, instead of
    // failing later at the first error or progress call.
    infoView = context as? LoginInformationView
      ?: throw RuntimeException("${context::class.simpleName} must implement ${LoginInformationView::class.simpleName}")
  }

  override fun onResume() {
    super.onResume()
    // Clears any message left over from an earlier attempt whenever the screen comes back into
    // view.
    clearError()
  }

  //region Private
  private fun setOnChangeListeners() {
    requireView().findViewById<AppCompatEditText>(R.id.email).addTextChangedListener(object : TextWatcher {
      override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        /* Nothing to do */
      }

      // The watcher only sees its own field, so it reads the password field's current text to give
      // the presenter both values on each keystroke.
      override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        presenter.validateEmailAndPassword(
          email = s.toString(),
          password = requireView().findViewById<AppCompatEditText>(R.id.password).text.toString(),
        )
      }

      override fun afterTextChanged(s: Editable?) {
        /* Nothing to do */
      }
    })
    requireView().findViewById<AppCompatEditText>(R.id.password).addTextChangedListener(object : TextWatcher {
      override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        /* Nothing to do */
      }

      // Mirror of the email watcher: the new password is paired with the email field's current
      // text.
      override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        presenter.validateEmailAndPassword(
          email = requireView().findViewById<AppCompatEditText>(R.id.email).text.toString(),
          password = s.toString(),
        )
      }

      override fun afterTextChanged(s: Editable?) {
        /* Nothing to do */
      }
    })
  }

  private fun setButtonListeners() {
    requireView().findViewById<AppCompatButton>(R.id.loginButton).setOnClickListener {
      loginButtonListener()
    }

    requireView().findViewById<AppCompatButton>(R.id.forgotPasswordButton).setOnClickListener {
      presenter.forgotPassword()
    }
  }

  private fun loginButtonListener() {
    // Both fields are read at click time, so the values sent match what is on screen.
    presenter.login(
      requireView().findViewById<AppCompatEditText>(R.id.email).text.toString(),
      requireView().findViewById<AppCompatEditText>(R.id.password).text.toString(),
    )
    clearError()
  }
  //endregion

  //region [LoginPresenter.View] implementation
  override fun launchBrowser(url: String) {
    // Hands the URL to whichever app handles ACTION_VIEW, usually a browser.
    startActivity(
      Intent(Intent.ACTION_VIEW, Uri.parse(url))
    )
  }

  override fun setLoginButtonVisibility(isVisible: Boolean) {
    requireView().findViewById<AppCompatButton>(R.id.loginButton).isVisible = isVisible
  }

  override fun setLoginButtonTextRes(@StringRes textRes: Int) {
    requireView().findViewById<AppCompatButton>(R.id.loginButton).text = resources.getString(textRes)
  }

  override fun showError(message: ViewString) {
    infoView.showErrorMessage(message)
  }

  override fun clearError() {
    infoView.clearMessage()
  }

  override fun showProgress() {
    infoView.showProgress()
  }

  override fun hideProgress() {
    infoView.hideProgress()
  }

  override fun navigateToAccountSelection() {
    // Current field text goes along as navigation arguments, so the account selection screen
    // receives the credentials.
    navController?.navigate(
      LoginFragmentDirections.actionShowAccounts(
        email = requireView().findViewById<AppCompatEditText>(R.id.email).text.toString(),
        password = requireView().findViewById<AppCompatEditText>(R.id.password).text.toString(),
      ),
    )
  }

  override fun navigateToTwoFactorAuth() {
    // Same credentials as account selection; the third argument is passed as null.
    navController?.navigate(
      LoginFragmentDirections.actionTwoFactorVerification(
        requireView().findViewById<AppCompatEditText>(R.id.email).text.toString(),
        requireView().findViewById<AppCompatEditText>(R.id.password).text.toString(),
        null,
      ),
    )
  }

  /**
   * Only takes effect when the host is a LoginActivity; for any other host nothing happens.
   */
  override fun navigateToOverview() {
    (activity as? LoginActivity)?.showOverview()
  }
  //endregion
}
