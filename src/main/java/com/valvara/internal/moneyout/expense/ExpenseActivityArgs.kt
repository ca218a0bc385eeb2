/*
 * Holds the expense activity's url and type navigation arguments and converts them to and from a
 * Bundle.
 */
package com.valvara.internal.moneyout.expense

import android.os.Bundle
import androidx.navigation.NavArgs

data class ExpenseActivityArgs(val url: String, val type: String) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putString("url", this.url)
    result.putString("type", this.type)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): ExpenseActivityArgs {
      // Sets the class loader the bundle uses when unparcelling its contents.
      bundle.setClassLoader(ExpenseActivityArgs::class.java.classLoader)
      // Both keys are required: a missing key or a null value throws IllegalArgumentException
      // instead of building args with a null string.
      val __url : String?
      if (bundle.containsKey("url")) {
        __url = bundle.getString("url")
        if (__url == null) {
          throw IllegalArgumentException("Argument \"url\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"url\" is missing and does not have an android:defaultValue")
      }
      val __type : String?
      if (bundle.containsKey("type")) {
        __type = bundle.getString("type")
        if (__type == null) {
          throw IllegalArgumentException("Argument \"type\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"type\" is missing and does not have an android:defaultValue")
      }
      // Reached only when both strings were found and are non-null.
      return ExpenseActivityArgs(__url, __type)
    }
  }
}
