/*
 * Carries the email, password and optional user ID handed to the two-factor verification screen,
 * converting them to and from a Bundle under the keys "email", "password" and "user_id". A bundle
 * made by toBundle passes every check in fromBundle, because toBundle writes all three keys,
 * including user_id when it is null.
 */
package com.valvara.internal.loginflow.twofactor

import android.os.Bundle
import androidx.navigation.NavArgs

data class TwoFactorVerificationFragmentArgs(
  val email: String,
  val password: String,
  val userId: String?
) : NavArgs {

  @Suppress("CyclomaticComplexMethod")
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putString("email", this.email)
    result.putString("password", this.password)
    result.putString("user_id", this.userId)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): TwoFactorVerificationFragmentArgs {
      // Sets the bundle's class loader to this class's own loader before any value is read from
      // it.
      bundle.classLoader = TwoFactorVerificationFragmentArgs::class.java.classLoader
      val __email : String?
      if (bundle.containsKey("email")) {
        __email = bundle.getString("email")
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
      // The user_id key must be present, but its value may be null. A bundle with "user_id" set to
      // null gives userId = null, while a bundle without the key throws.
      val __userId : String?
      if (bundle.containsKey("user_id")) {
        __userId = bundle.getString("user_id")
      } else {
        throw IllegalArgumentException("Required argument \"user_id\" is missing and does not have an android:defaultValue")
      }
      return TwoFactorVerificationFragmentArgs(__email, __password, __userId)
    }
  }
}
