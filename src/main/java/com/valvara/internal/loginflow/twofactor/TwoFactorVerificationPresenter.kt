/*
 * Drives the two-factor login screen. It tracks whether the user is entering a numeric
 * verification code or a hexadecimal recovery code, keeps the mode button, hint and keyboard type
 * in step with that mode, and enables login only for a complete code. login sends the stored
 * email, password and userId with the code to the session repository, then either navigates on or
 * shows an error; those three fields start empty and must be assigned by the caller.
 */
package com.valvara.internal.loginflow.twofactor

import android.text.InputType
import androidx.lifecycle.LifecycleOwner
import com.valvara.internal.libcommonui.BasePresenter
import com.valvara.internal.libcommonui.ViewString
import com.valvara.internal.libnetwork.data.repoproxy.SessionRepositoryProxy
import com.valvara.internal.libnetwork.data.repos.SessionRepositoryImpl
import com.valvara.internal.loginflow.R
import kotlinx.coroutines.Job
import org.koin.core.inject

class TwoFactorVerificationPresenter(view: View) : BasePresenter<TwoFactorVerificationPresenter.View>(view) {
  interface View : LifecycleOwner {
    fun setModeButtonText(text: ViewString)
    fun setInputFieldHint(text: ViewString)
    fun setInputFieldType(inputType: Int)
    fun setLoginButtonEnabled(enabled: Boolean)
    fun setLoginButtonText(text: ViewString)
    fun clearInputfield()
    fun clearError()
    fun showError(message: ViewString)
    fun navigateToOverview()
  }

  private val sessionRepository: SessionRepositoryProxy by inject()

  var inputMode = InputMode.VERIFICATION_CODE
    private set
  var email = ""
  var password = ""
  var userId = ""

  override fun onStart() {
    view.setModeButtonText(inputMode.modeButtonText)
    view.setInputFieldHint(inputMode.hintText)
    view.setInputFieldType(inputMode.inputMode)
    // Checking an empty string starts the login button disabled, since neither mode's pattern
    // matches zero characters.
    validate("")
  }

  fun toggleInputMode() {
    inputMode = when (inputMode) {
      InputMode.VERIFICATION_CODE-> InputMode.RECOVERY_CODE
      InputMode.RECOVERY_CODE -> InputMode.VERIFICATION_CODE
    }
    view.setModeButtonText(inputMode.modeButtonText)
    view.setInputFieldHint(inputMode.hintText)
    view.setInputFieldType(inputMode.inputMode)
    // Drops any text typed for the previous mode, whose format may not fit the new one.
    view.clearInputfield()
  }

  fun validate(text: String) {
    view.setLoginButtonEnabled(inputMode.validate(text))
  }

  fun login(verificationCode: String): Job = coroutineLaunch {
    try {
      view.setLoginButtonText(ViewString.create(R.string.logging_you_in))
      view.clearError()
      sessionRepository.login(email, password, userId, verificationCode)
      view.navigateToOverview()
    } catch (e: SessionRepositoryImpl.UnauthorisedException) {
      this@TwoFactorVerificationPresenter.error { "Two-factor login error: ${e.message}" }
      view.showError(ViewString.create(R.string.invalid_credentials))
    } catch (e: Throwable) {
      this@TwoFactorVerificationPresenter.error { "Two-factor login error: ${e.message}" }
      view.showError(ViewString.create(e.message ?: ""))
    } finally {
      safeView {
        view.setLoginButtonText(ViewString.create(R.string.log_in_to_freeagent))
      }
    }
  }

  enum class InputMode(private val regex: String, private val maxLength: Int, val inputMode: Int, val modeButtonText: ViewString, val hintText: ViewString) {
    VERIFICATION_CODE("^[0-9]", 6, InputType.TYPE_CLASS_NUMBER, ViewString.create(R.string.use_recovery_code), ViewString.create(R.string.enter_verification_code)),
    RECOVERY_CODE("^[0-9a-fA-F]", 10, InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS, ViewString.create(R.string.use_verification_code), ViewString.create(R.string.enter_recovery_code));

    /**
     * Each pattern is built by appending a quantifier to the mode's single-character class and
     * must match the whole text. With VERIFICATION_CODE, acceptInput allows 1 to 6 digits, so
     * "123" passes, while validate demands exactly 6, so "123" fails and "123456" passes.
     */
    fun acceptInput(text: String): Boolean {
      return "$regex{1,$maxLength}".toRegex().matches(text)
    }

    fun validate(text: String): Boolean {
      return "$regex{$maxLength}".toRegex().matches(text)
    }
  }
}
