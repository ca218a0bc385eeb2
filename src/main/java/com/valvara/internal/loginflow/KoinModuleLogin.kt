/*
 * Registers a Koin module with one factory per login-flow presenter, so each request builds a new
 * presenter bound to the view it is given.
 */
package com.valvara.internal.loginflow

import com.valvara.internal.loginflow.accounts.AccountSelectorPresenter
import com.valvara.internal.loginflow.interstitial.LoginInterstitialPresenter
import com.valvara.internal.loginflow.login.LoginPresenter
import com.valvara.internal.loginflow.twofactor.TwoFactorVerificationPresenter
import org.koin.dsl.module

object KoinModuleLogin {

    val loginModule = module {
        // Because the lambda destructures its argument, callers must pass the view as an injection
        // parameter, for example with parametersOf.
        factory { (view: LoginPresenter.View) ->
            LoginPresenter(view)
        }
        factory { (view: LoginInterstitialPresenter.View) ->
            LoginInterstitialPresenter(view)
        }
        factory { (view: AccountSelectorPresenter.View) ->
            AccountSelectorPresenter(view)
        }
        factory { (view: TwoFactorVerificationPresenter.View) ->
            TwoFactorVerificationPresenter(view)
        }
        factory { (view: LoginActivityPresenter.View) ->
            LoginActivityPresenter(view)
        }
    }

}
