/*
 * Encrypts stored data through EncryptionManager and runs a biometric app lock. The lock setting
 * and its timeout live in shared preferences, but isAuthenticated, the started-activity count and
 * backgroundedAt live only in memory, so a new process with the lock set starts locked. attach
 * registers the lifecycle callbacks once; start and stop events track background time, and each
 * resume calls lockIfNeeded, which covers the activity and awaits authenticate. All prompts share
 * one CompletableDeferred, and only finishAuthentication clears it.
 */
package com.valvara.internal.libsecurity

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup

import androidx.biometric.BiometricPrompt
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope

import com.valvara.internal.libsecurity.databinding.ViewSecureOverlayBinding
import com.valvara.internal.model.common.SecurityTimeout

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.launch

import org.koin.core.KoinComponent
import org.koin.core.inject

/**
 * Entry point of the security library: encrypts stored tokens and runs the biometric app lock.
 *
 * Once attached, the lock engages when a signed-in user comes back to the app after it has been
 * in the background for longer than the chosen timeout. The activity is then covered by the secure
 * overlay until a biometric prompt passes; cancelling the prompt closes the app.
 */
class FreeAgentSecurity(
    context: Context,
    private val sessionStateProvider: SessionStateProvider,
) : KoinComponent {

    /**
     * Tells the lock whether there is a signed-in session worth protecting.
     */
    interface SessionStateProvider {
        val hasSession: Boolean
    }

    /**
     * Lazy, so the key store is only opened on first use.
     */
    private val encryptionManager: EncryptionManager by inject()
    private val preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)

    private var onBiometricAuthSuccess: (() -> Unit)? = null
    /**
     * Non-null while a prompt is showing; lockIfNeeded then adds no second overlay, and other
     * authenticate callers wait on this value.
     */
    private var pendingAuthentication: CompletableDeferred<Boolean>? = null
    private var promptActivity: FragmentActivity? = null
    /**
     * Set only by a passed prompt, and cleared by clearCredentials or by returning from the
     * background after the timeout.
     */
    private var isAuthenticated = false
    private var isAttached = false
    /**
     * Counts the started activities across the app: going from 1 to 0 marks the move to the
     * background, and going from 0 to 1 marks the return.
     */
    private var startedActivities = 0
    /**
     * Elapsed realtime at which the last activity of the app stopped; 0 while in the foreground.
     */
    private var backgroundedAt = 0L

    val isFingerprintRequired: Boolean
        get() = preferences.getBoolean(FINGERPRINT_REQUIRED, false)

    /**
     * Minutes in the background after which the lock engages again.
     */
    val biometricTimeout: Int
        get() = preferences.getInt(FINGERPRINT_TIMEOUT, 0)

    fun encrypt(data: String): String = encryptionManager.encrypt(data)

    @Throws(DecryptionException::class)
    fun decrypt(data: String): String = encryptionManager.decrypt(data)

    /**
     * The key is created before the flag is saved, so if createFingerprintKey throws, the lock is
     * not switched on.
     */
    fun setFingerprintRequired(timeout: SecurityTimeout) {
        encryptionManager.createFingerprintKey()
        preferences.edit()
            .putBoolean(FINGERPRINT_REQUIRED, true)
            .putInt(FINGERPRINT_TIMEOUT, timeout.timeoutMins)
            .apply()
    }

    fun clearFingerprintRequired() {
        encryptionManager.removeFingerprintKey()
        preferences.edit()
            .remove(FINGERPRINT_REQUIRED)
            .remove(FINGERPRINT_TIMEOUT)
            .apply()
    }

    /**
     * Called on logout: drops the lock setting and the keys the stored data was encrypted with.
     */
    fun clearCredentials() {
        // Resetting isAuthenticated means a later sign-in in the same process must pass a prompt
        // again if a lock is set.
        clearFingerprintRequired()
        encryptionManager.removeMasterKey()
        isAuthenticated = false
    }

    /**
     * True while the app is in use after a passed prompt, and for biometricTimeout minutes after
     * it went to the background.
     */
    fun isFingerprintAuthValid(): Boolean =
        isAuthenticated &&
            (backgroundedAt == 0L || SystemClock.elapsedRealtime() - backgroundedAt < biometricTimeout * 60_000L)

    /**
     * The callback runs after every passed prompt; null removes it.
     */
    fun setOnBiometricAuthSuccess(callback: (() -> Unit)?) {
        onBiometricAuthSuccess = callback
    }

    /**
     * Passes without a prompt when no lock is set or the last authentication is still valid.
     */
    suspend fun getBioMetricResult(activity: FragmentActivity): Boolean =
        !isFingerprintRequired || isFingerprintAuthValid() || authenticate(activity)

    /**
     * Starts watching the app's activities and locks the given one straight away if needed.
     * Must be called on the main thread.
     */
    fun attach(activity: FragmentActivity) {
        if (!isAttached) {
            isAttached = true
            // When attached after its onStart, this activity's start event was missed, so it is
            // counted here and its later stop brings the count back to 0.
            if (activity.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
                startedActivities = 1
            }
            activity.application.registerActivityLifecycleCallbacks(lifecycleCallbacks)
        }
        if (activity.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
            lockIfNeeded(activity)
        }
    }

    private fun isPromptSuppressed(activity: Activity) =
        (activity as? SecuritySuppressor)?.shouldShowSecurityPrompt == false

    private fun lockIfNeeded(activity: Activity) {
        if (activity is FragmentActivity &&
            pendingAuthentication == null &&
            !isPromptSuppressed(activity) &&
            sessionStateProvider.hasSession &&
            isFingerprintRequired &&
            !isFingerprintAuthValid()
        ) {
            val decorView = activity.window.decorView as ViewGroup
            // Inflated with attachToRoot true, the overlay is added as the last child of the decor
            // view and so is drawn over the content.
            val overlay: View = ViewSecureOverlayBinding.inflate(activity.layoutInflater, decorView, true).root
            activity.lifecycleScope.launch {
                if (authenticate(activity)) {
                    decorView.removeView(overlay)
                } else if (!activity.isDestroyed) {
                    // A failed or cancelled prompt closes this activity and those below it in the
                    // task with the same affinity; an activity that is already destroyed is left
                    // alone.
                    activity.finishAffinity()
                }
            }
        }
    }

    /**
     * Shows the biometric prompt, bound to the fingerprint key where there is one. A prompt
     * already showing is shared rather than shown twice.
     */
    private suspend fun authenticate(activity: FragmentActivity): Boolean {
        pendingAuthentication?.let { return it.await() }
        val result = CompletableDeferred<Boolean>()
        // Stored before the prompt is shown, so a resume during the prompt already sees it as
        // pending.
        pendingAuthentication = result
        promptActivity = activity

        val prompt = BiometricPrompt(
            activity,
            ContextCompat.getMainExecutor(activity),
            object : BiometricPrompt.AuthenticationCallback() {
                override fun onAuthenticationSucceeded(authResult: BiometricPrompt.AuthenticationResult) {
                    val cryptoObject = authResult.cryptoObject
                    // With a CryptoObject, success also needs EncryptionManager to accept it;
                    // without one, a recognised biometric is enough.
                    finishAuthentication(
                        result,
                        cryptoObject == null || encryptionManager.validateFingerprintAuthentication(cryptoObject)
                    )
                }

                // Errors, including the cancel button, fail the whole attempt.
                // onAuthenticationFailed is not overridden, so a non-matching attempt leaves the
                // prompt up for another try.
                override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
                    finishAuthentication(result, false)
                }
            }
        )
        val promptInfo = BiometricPrompt.PromptInfo.Builder()
            .setTitle(activity.getString(R.string.security_title))
            .setNegativeButtonText(activity.getString(R.string.cancel))
            .build()
        val cryptoObject = encryptionManager.prepareFingerprintCryptoObject()
        if (cryptoObject != null) {
            prompt.authenticate(promptInfo, cryptoObject)
        } else {
            prompt.authenticate(promptInfo)
        }
        return result.await()
    }

    private fun finishAuthentication(result: CompletableDeferred<Boolean>, success: Boolean) {
        // Clears the shared fields only while they still belong to this result, so a late callback
        // from an older prompt can't drop a newer one.
        if (pendingAuthentication === result) {
            pendingAuthentication = null
            promptActivity = null
        }
        // complete returns false when the result was already completed, for example failed because
        // its activity was destroyed, so a success that arrives later counts for nothing.
        if (result.complete(success) && success) {
            isAuthenticated = true
            backgroundedAt = 0L
            onBiometricAuthSuccess?.invoke()
        }
    }

    private val lifecycleCallbacks = object : Application.ActivityLifecycleCallbacks {

        override fun onActivityStarted(activity: Activity) {
            // The post-increment tests the old count, so this branch runs only for the first start
            // after all activities stopped; the backgroundedAt check skips the first start after
            // launch, when backgroundedAt is still 0.
            if (startedActivities++ == 0 && backgroundedAt != 0L) {
                // Back from the background: past the timeout the user must authenticate again,
                // unless the activity asked not to be prompted (e.g. returning from a picker).
                if (!isFingerprintAuthValid() && !isPromptSuppressed(activity)) {
                    isAuthenticated = false
                }
                // Cleared either way, so a suppressed return keeps its authentication and the time
                // spent in the background no longer counts against it.
                backgroundedAt = 0L
            }
        }

        // Android calls onActivityStarted before onActivityResumed, so the authentication state is
        // already updated by the time this check runs.
        override fun onActivityResumed(activity: Activity) = lockIfNeeded(activity)

        override fun onActivityStopped(activity: Activity) {
            if (--startedActivities == 0) {
                // For example, a 5-minute timeout allows 300,000 ms: an app stopped at 1,000,000
                // and restarted at 1,250,000 stays valid, but at 1,400,000 it does not. A timeout
                // of 0 invalidates any return.
                backgroundedAt = SystemClock.elapsedRealtime()
            }
        }

        override fun onActivityDestroyed(activity: Activity) {
            // A prompt can't outlive its activity; the next resumed activity prompts again.
            pendingAuthentication?.takeIf { promptActivity === activity }?.let { finishAuthentication(it, false) }
        }

        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) = Unit

        override fun onActivityPaused(activity: Activity) = Unit

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit
    }

    companion object {
        /**
         * Renaming the file or the keys makes the stored lock settings unreadable, so a user who
         * had the lock set would no longer be prompted.
         */
        const val PREFERENCES_NAME = "com.valvara.security"
        const val FINGERPRINT_REQUIRED = "fingerprint_required"
        const val FINGERPRINT_TIMEOUT = "fingerprint_timeout"
    }
}
