/*
 * Launching LoginActivity through AppHost blocks until its nav controller reaches a given
 * destination. The other helpers read that destination, fill the credential fields, pass one frame
 * and read the instruction text.
 */
package com.valvara.internal.loginflow

import android.widget.EditText
import android.widget.TextView
import androidx.navigation.Navigation
import com.valvara.internal.AppHost

/** The login area's own test steps: the launcher's login screen and typing credentials into it. */
object LoginflowSteps {

    /** Starts the launcher activity (optionally with an intent, as a shortcut does) and waits for [destination]. */
    fun launchTo(destination: Int = R.id.login, intent: android.content.Intent? = null): LoginActivity {
        val activity = AppHost.launch(LoginActivity::class.java, intent).get()
        val nav = Navigation.findNavController(activity, R.id.nav_host_fragment)
        // check throws IllegalStateException naming the destination's resource when the poll gives
        // up, rather than returning an activity on the wrong screen.
        check(AppHost.idleUntil { nav.currentDestination?.id == destination }) { "not at ${activity.resources.getResourceName(destination)}" }
        return activity
    }

    /**
     * This is null while the controller has no current destination.
     */
    fun destination(activity: LoginActivity) =
        Navigation.findNavController(activity, R.id.nav_host_fragment).currentDestination?.id

    /**
     * Only sets text; clicking the login button is left to the caller.
     */
    fun typeCredentials(activity: LoginActivity, email: String, password: String) {
        activity.findViewById<EditText>(R.id.email).setText(email)
        activity.findViewById<EditText>(R.id.password).setText(password)
    }

    /** Lets one frame pass, so lists lay out their rows. */
    fun frame() = org.robolectric.shadows.ShadowLooper.idleMainLooper(16, java.util.concurrent.TimeUnit.MILLISECONDS)

    /**
     * The instruction view carries the server's refusal messages and reads empty while there is
     * none.
     */
    fun message(activity: LoginActivity): String = activity.findViewById<TextView>(R.id.instruction).text.toString()
}
