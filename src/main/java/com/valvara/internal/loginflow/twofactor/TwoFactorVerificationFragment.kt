/*
 * Runs the screen where the user enters a second-factor code. When its view is created, it
 * initialises the presenter and copies email, password and userId from the navigation arguments
 * into it. It then wires back, mode toggle and login buttons. Each edit to the code field passes
 * through an InputFilter that asks the presenter's current input mode whether the resulting text
 * is allowed. Changed text is forwarded to presenter.validate. The presenter updates hint, input
 * type, button texts and errors through the View methods. Errors go to the host activity, which
 * onAttach requires to implement LoginInformationView.
 */
package com.valvara.internal.loginflow.twofactor

import android.content.Context
import android.os.Bundle
import android.text.InputFilter
import android.text.Spanned
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.Navigation
import com.valvara.internal.extension.onTextChanged
import com.valvara.internal.libcommonui.ViewString
import com.valvara.internal.loginflow.LoginActivity
import com.valvara.internal.loginflow.LoginInformationView
import com.valvara.internal.loginflow.R
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

class TwoFactorVerificationFragment : Fragment(), TwoFactorVerificationPresenter.View {

    /**
     * Resolved lazily, with this fragment passed to the presenter as its view.
     */
    private val presenter: TwoFactorVerificationPresenter by inject { parametersOf(this) }
    /**
     * Set in onAttach; showError or clearError before that would throw
     * UninitializedPropertyAccessException.
     */
    private lateinit var infoView: LoginInformationView

    /**
     * Stays null when no activity is attached, making the back button do nothing.
     */
    private var navController: NavController? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_two_factor_verification, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // initialise runs before email, password and userId are assigned, so it cannot rely on
        // them.
        presenter.initialise()
        // Without arguments, the presenter keeps whatever values it already holds.
        arguments?.let {
            presenter.email = TwoFactorVerificationFragmentArgs.fromBundle(it).email
            presenter.password = TwoFactorVerificationFragmentArgs.fromBundle(it).password
            // A missing userId is passed on as an empty string.
            presenter.userId = TwoFactorVerificationFragmentArgs.fromBundle(it).userId.orEmpty()
        }

        navController = activity?.let { Navigation.findNavController(it, R.id.nav_host_fragment) }
        requireView().findViewById<AppCompatButton>(R.id.back_button).setOnClickListener {
            navController?.popBackStack()
        }

        requireView().findViewById<AppCompatButton>(R.id.use_recovery_code_button)
            .setOnClickListener { presenter.toggleInputMode() }

        requireView().findViewById<AppCompatButton>(R.id.login_button)
            .setOnClickListener {
                // The field is read at click time, so the presenter gets the text as it stands
                // then.
                requireView().findViewById<AppCompatEditText>(R.id.verification_code_field)
                    .text.toString()
                    .let { presenter.login(it) }
            }

        // Replaces any filters already on the field with this single one.
        requireView().findViewById<AppCompatEditText>(R.id.verification_code_field)
            .filters = arrayOf(validationFilter)

        requireView().findViewById<AppCompatEditText>(R.id.verification_code_field)
            .onTextChanged { textString, _, _, _ ->
                presenter.validate(textString)
            }
    }

    // Rejects any edit whose resulting text is not accepted by the current input mode
    private val validationFilter = object : InputFilter {
        override fun filter(
            source: CharSequence?,
            start: Int,
            end: Int,
            dest: Spanned?,
            dstart: Int,
            dend: Int
        ): CharSequence? {
            // Rebuilds the text as it would be after the edit: dest "123", dstart 1, dend 2,
            // source "9" gives "193".
            val updatedText = dest!!.subSequence(0, dstart)
                .toString() + source + dest.subSequence(dend, dest.length)
            // Returning null keeps the edit unchanged, while "" drops the inserted text, so a
            // rejected keystroke leaves the field as it was.
            return if (presenter.inputMode.acceptInput(updatedText)) null else ""
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Fails fast with the host's class name when the activity cannot show messages.
        infoView = context as? LoginInformationView
            ?: throw RuntimeException(
                "${context::class.simpleName} must implement ${LoginInformationView::class.simpleName}"
            )
    }

    /**
     * Does nothing when the host is not a LoginActivity.
     */
    override fun navigateToOverview() {
        (activity as? LoginActivity)?.showOverview()
    }

    override fun setInputFieldHint(text: ViewString) {
        // The hint is skipped while detached, because ViewString needs a Context to resolve its
        // text.
        context?.let {
            requireView()
                .findViewById<AppCompatEditText>(R.id.verification_code_field)
                .hint = text.toString(it)
        }
    }

    override fun setModeButtonText(text: ViewString) {
        context?.let {
            requireView()
                .findViewById<AppCompatButton>(R.id.use_recovery_code_button)
                .text = text.toString(it)
        }
    }

    /**
     * Unlike the text setters, this has no context guard, and requireView throws if the view is
     * gone.
     */
    override fun setInputFieldType(inputType: Int) {
        requireView()
            .findViewById<AppCompatEditText>(R.id.verification_code_field)
            .inputType = inputType
    }

    override fun clearInputfield() {
        requireView()
            .findViewById<AppCompatEditText>(R.id.verification_code_field)
            .setText("")
    }

    /**
     * A disabled button ignores clicks, so no login starts until the presenter enables it.
     */
    override fun setLoginButtonEnabled(enabled: Boolean) {
        requireView()
            .findViewById<AppCompatButton>(R.id.login_button)
            .isEnabled = enabled
    }

    override fun setLoginButtonText(text: ViewString) {
        context?.let {
            requireView()
                .findViewById<AppCompatButton>(R.id.login_button)
                .text = text.toString(it)
        }
    }

    /**
     * Forwarded to the host activity's shared message area rather than shown in this fragment.
     */
    override fun showError(message: ViewString) {
        infoView.showErrorMessage(message)
    }

    override fun clearError() {
        infoView.clearMessage()
    }

}
