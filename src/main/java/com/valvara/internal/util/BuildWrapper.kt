/*
 * Exposes device build fields and fixed app build values through an instance, so callers read them
 * here instead of Build statics.
 */
package com.valvara.internal.util

import android.os.Build

class BuildWrapper {
  val model: String = Build.MODEL
  val manufacturer: String = Build.MANUFACTURER
  val versionRelease: String = Build.VERSION.RELEASE
  val versionSdkInt: Int = Build.VERSION.SDK_INT
  val versionCode: Int = 21703
  val versionName: String = "2.4.2"
  val flavour: String = "prod"
  val isSamsung: Boolean
    get() = manufacturer == "samsung"
  val dynamicLinkHost: String = "dynamiclinks.example"

  fun isAtLeastM() = versionSdkInt >= Build.VERSION_CODES.M
  fun isAtLeastN() = versionSdkInt >= Build.VERSION_CODES.N
  fun isAtLeastQ() = versionSdkInt >= Build.VERSION_CODES.Q
}
