/*
 * Declares the two navigation calls a login interstitial view must provide.
 */
package com.valvara.internal.loginflow.interstitial

interface LoginInterstitialView {
    fun navigateToOverview()
    fun navigateToLogin()
}
