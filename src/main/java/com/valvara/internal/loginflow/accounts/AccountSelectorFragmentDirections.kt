/*
 * Builds the NavDirections for moving from the account selector to two-factor verification,
 * carrying the email, the password and a nullable user id in the argument Bundle.
 */
package com.valvara.internal.loginflow.accounts

import android.os.Bundle
import androidx.navigation.NavDirections
import com.valvara.internal.loginflow.R

/**
 * Instances come only from the companion factory, so the action is created with all of its
 * arguments.
 */
class AccountSelectorFragmentDirections private constructor() {
    private data class ActionTwoFactorVerification(
        val email: String,
        val password: String,
        val userId: String?
    ) : NavDirections {
        /**
         * The action id that the navigation graph resolves to the verification destination.
         */
        override fun getActionId(): Int = R.id.action_two_factor_verification

        override fun getArguments(): Bundle {
            val result = Bundle()
            // The keys TwoFactorVerificationFragmentArgs reads back.
            result.putString("email", this.email)
            result.putString("password", this.password)
            // Written even when null, so the user_id key is always present in the Bundle.
            result.putString("user_id", this.userId)
            return result
        }
    }

    companion object {
        fun actionTwoFactorVerification(
            email: String,
            password: String,
            userId: String?
        ): NavDirections =
            ActionTwoFactorVerification(email = email, password = password, userId = userId)
    }
}
