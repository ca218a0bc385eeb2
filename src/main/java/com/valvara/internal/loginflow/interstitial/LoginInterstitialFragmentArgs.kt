/*
 * Carries the optional shortcut navigation argument and converts it to and from a Bundle under the
 * key "shortcut".
 */
package com.valvara.internal.loginflow.interstitial

import android.os.Bundle
import androidx.annotation.Keep
import androidx.navigation.NavArgs

@Keep
data class LoginInterstitialFragmentArgs(
    val shortcut: String? = "null"
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("shortcut", this.shortcut)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): LoginInterstitialFragmentArgs {
            bundle.classLoader = LoginInterstitialFragmentArgs::class.java.classLoader
            val __shortcut : String?
            if (bundle.containsKey("shortcut")) {
                __shortcut = bundle.getString("shortcut")
            } else {
                __shortcut = "null"
            }
            return LoginInterstitialFragmentArgs(__shortcut)
        }
    }
}
