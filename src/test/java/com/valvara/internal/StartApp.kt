/*
 * Starts the ApiServer, launches the login activity, waits for the login destination, then prints
 * the activity's name and its visible texts from top to bottom.
 */
package com.valvara.internal

import androidx.navigation.Navigation
import com.valvara.internal.loginflow.LoginActivity
import com.valvara.internal.loginflow.R
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The README's start (kept out of the normal test run): the API stand-in, the dev environment
 * pointed at it, the launcher activity; prints what the screen shows, top to bottom.
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {
    @Test
    fun start() {
        val server = AppHost.startServer()
        println("API stand-in on 127.0.0.1:${server.port}")
        val activity = AppHost.launch(LoginActivity::class.java).get()
        val nav = Navigation.findNavController(activity, R.id.nav_host_fragment)
        // The wait's result is ignored, so after a timeout whatever is on screen is printed
        // anyway.
        AppHost.idleUntil { nav.currentDestination?.id == R.id.login }
        println("Screen: " + activity.javaClass.simpleName)
        AppHost.visibleTexts(activity.window.decorView).forEach { println("  $it") }
        server.stop()
    }
}
