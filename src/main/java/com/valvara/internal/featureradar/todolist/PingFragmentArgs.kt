/*
 * Wraps a required ping id as navigation arguments and converts it to and from a Bundle under the
 * key "pingId".
 */
package com.valvara.internal.featureradar.todolist

import android.os.Bundle
import androidx.navigation.NavArgs

data class PingFragmentArgs(
  val pingId: Int
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putInt("pingId", this.pingId)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): PingFragmentArgs {
      // The class loader is set on the bundle before any of its values are read.
      bundle.classLoader = PingFragmentArgs::class.java.classLoader
      val __pingId : Int
      // A missing key throws instead of falling back to getInt's 0, because the argument has no
      // default value.
      if (bundle.containsKey("pingId")) {
        __pingId = bundle.getInt("pingId")
      } else {
        throw IllegalArgumentException("Required argument \"pingId\" is missing and does not have an android:defaultValue")
      }
      return PingFragmentArgs(__pingId)
    }
  }
}
