/*
 * Supplies the interstitial's navigation action to login, and the private constructor leaves the
 * companion factory as the only entry.
 */
package com.valvara.internal.loginflow.interstitial

import androidx.annotation.Keep
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.valvara.internal.loginflow.R

@Keep
class LoginInterstitialFragmentDirections private constructor() {

    companion object {
        fun actionShowLogin(): NavDirections = ActionOnlyNavDirections(R.id.action_show_login)
    }
}
