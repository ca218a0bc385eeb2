/*
 * Carries the email and password to the account selector screen as navigation arguments. toBundle
 * writes both strings, and fromBundle reads them back and fails with IllegalArgumentException when
 * either key is missing or holds null, so a built instance always has both.
 */
package com.valvara.internal.loginflow.accounts

import android.os.Bundle
import androidx.navigation.NavArgs

/**
 * Bundle keys are "email" and "password", as LoginFragmentDirections.actionShowAccounts writes
 * them.
 */
data class AccountSelectorFragmentArgs(
  val email: String,
  val password: String
) : NavArgs {

  fun toBundle(): Bundle {
    val result = Bundle()
    result.putString("email", this.email)
    result.putString("password", this.password)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): AccountSelectorFragmentArgs {
      // Set before any read, so values in the bundle are unparcelled with this module's class
      // loader.
      bundle.classLoader = AccountSelectorFragmentArgs::class.java.classLoader
      // Both arguments are required and non-null.
      val __email : String?
      if (bundle.containsKey("email")) {
        __email = bundle.getString("email")
        // A key that is present but null gets its own message, separate from the one for a missing
        // key.
        if (__email == null) {
          throw IllegalArgumentException("Argument \"email\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"email\" is missing and does not have an android:defaultValue")
      }
      val __password : String?
      if (bundle.containsKey("password")) {
        __password = bundle.getString("password")
        if (__password == null) {
          throw IllegalArgumentException("Argument \"password\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"password\" is missing and does not have an android:defaultValue")
      }
      return AccountSelectorFragmentArgs(__email, __password)
    }
  }
}
