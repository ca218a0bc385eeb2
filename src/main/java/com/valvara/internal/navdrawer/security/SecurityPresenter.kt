/*
 * Drives a settings screen where the user turns a biometric lock on or off and picks a lock
 * timeout. On start it fills the form from the stored security settings, or disables the options
 * when the device lacks biometric hardware or enrolled biometrics. On resume it asks for a
 * biometric check and closes the screen if the check fails. Saving reads the form into a
 * SecurityRequest, applies it through the security manager, then logs the matching analytics event
 * and closes the view.
 */
package com.valvara.internal.navdrawer.security

import androidx.fragment.app.FragmentActivity

import com.valvara.internal.analytics.AnalyticsHandler
import com.valvara.internal.analytics.Event
import com.valvara.internal.form.Form
import com.valvara.internal.form.FormField
import com.valvara.internal.form.FormPresenter
import com.valvara.internal.libsecurity.BiometricChecker
import com.valvara.internal.libsecurity.FreeAgentSecurity
import com.valvara.internal.model.common.SecurityTimeout
import com.valvara.internal.navdrawer.R

import org.koin.core.inject
import org.koin.core.parameter.parametersOf

class SecurityPresenter(view: View) : FormPresenter<SecurityPresenter.View, SecurityPresenter.SecurityRequest>(view) {

    interface View : FormPresenter.FormView {
        fun disableSecurityOptions()
        fun setSecurityOptions(
                selectedOption: SecurityTimeout = SecurityTimeout.ZERO,
                fingerprintEnabled: Boolean = false
        )

        fun getSecurityActivity(): FragmentActivity
    }

    data class SecurityRequest(
            val fingerprintRequired: Boolean,
            val timeout: SecurityTimeout
    )

    private val analyticsHandler: AnalyticsHandler by inject { parametersOf(view) }
    private val securityManager: FreeAgentSecurity by inject()
    private val biometricChecker: BiometricChecker by inject()

    /**
     * Assigned only in saveObject; onSaveCompleted reads it, so that method relies on saveObject
     * having run first.
     */
    private lateinit var analyticsEvent: Event


    override fun onStart() {
        if (biometricChecker.hasBiometricsHardware && biometricChecker.hasBiometricsEnrolled) {
            // Maps the stored minute count back to a timeout entry; a stored value that matches no
            // entry falls back to ZERO.
            val matchingTimeout = SecurityTimeout.values().find {
                it.timeoutMins == securityManager.biometricTimeout
            }
            view.setSecurityOptions(
                    matchingTimeout ?: SecurityTimeout.ZERO,
                    securityManager.isFingerprintRequired
            )
        } else {
            view.disableSecurityOptions()
        }
        // Runs after setSecurityOptions, so the values filled in above are where change tracking
        // starts.
        view.form.trackChangesFromNow()
    }


    override fun onResume() {
        super.onResume()
        // Leave the screen when the biometric check is not passed
        coroutineLaunch {
            val result = securityManager.getBioMetricResult(view.getSecurityActivity())
            if(!result) {
                view.close()
            }
        }
    }

    override fun activeFieldsForForm(): List<FormField<*>> = view.form.formFields

    override suspend fun saveObject(request: SecurityRequest) {
        request?.apply {
            // When the checkbox is off, the chosen timeout is ignored and the requirement is
            // cleared.
            if (this.fingerprintRequired) {
                securityManager.setFingerprintRequired(this.timeout)
                analyticsEvent = Event(Event.CategoryType.SETTINGS, "security_enabled")
            } else {
                securityManager.clearFingerprintRequired()
                analyticsEvent = Event(Event.CategoryType.SETTINGS, "security_disabled")
            }
        }
    }

    override fun createRequestObject(form: Form): SecurityRequest {
        // A missing checkbox value counts as false.
        val fingerprintRequired = form.valueForField<Boolean>(R.id.enable_biometric_checkbox) ?: false
        // Matches on minutes; an empty spinner gives a null that matches no entry, so the result
        // is ZERO.
        val selectedTimeOut = SecurityTimeout
                .values()
                .find { it.timeoutMins == form.valueForField<SecurityTimeout>(R.id.lock_timer_spinner)?.timeoutMins }
                ?: SecurityTimeout.ZERO

        return SecurityRequest(fingerprintRequired, selectedTimeOut)
    }

    override suspend fun onSaveCompleted() {
        analyticsHandler.logEvent(analyticsEvent)
        view.close()
    }

    /**
     * Cancelling leaves the stored settings as they were.
     */
    override fun onUpdateCancelled() {}
}
