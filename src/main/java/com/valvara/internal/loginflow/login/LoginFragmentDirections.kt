/*
 * Builds the navigation requests the login screen sends. Each private data class implements
 * NavDirections by pairing a fixed action id with a Bundle of its arguments, built fresh on each
 * call. Callers get them only through the companion factories, which return the plain
 * NavDirections type.
 */
package com.valvara.internal.loginflow.login

import android.os.Bundle
import androidx.navigation.NavDirections
import com.valvara.internal.loginflow.R

class LoginFragmentDirections private constructor() {
    private data class ActionShowAccounts(val email: String, val password: String) : NavDirections {
        override fun getActionId(): Int = R.id.action_show_accounts

        /**
         * Keys are string literals, so the receiving destination must read the same names for the
         * values to arrive.
         */
        override fun getArguments(): Bundle {
            val result = Bundle()
            result.putString("email", this.email)
            result.putString("password", this.password)
            return result
        }
    }

    private data class ActionTwoFactorVerification(
        val email: String,
        val password: String,
        val userId: String?
    ) : NavDirections {
        override fun getActionId(): Int = R.id.action_two_factor_verification

        override fun getArguments(): Bundle {
            val result = Bundle()
            result.putString("email", this.email)
            result.putString("password", this.password)
            // A null userId is still put under "user_id", so the key is present with a null value.
            result.putString("user_id", this.userId)
            return result
        }
    }

    companion object {
        fun actionShowAccounts(email: String, password: String): NavDirections =
            ActionShowAccounts(email = email, password = password)

        fun actionTwoFactorVerification(
            email: String,
            password: String,
            userId: String?
        ): NavDirections =
            ActionTwoFactorVerification(email = email, password = password, userId = userId)
    }
}
