/*
 * Shared helpers for Robolectric tests that run the real app against a local ApiServer.
 * startServer resets process-wide caches and points the dev setup at the server; launch and follow
 * build activities; idleUntil pumps the main looper until a condition holds; and logIn chains
 * these through the login screen. HostedTest wraps server start and shutdown around each test, so
 * every test begins as a fresh process would.
 */
package com.valvara.internal

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.navigation.Navigation
import com.valvara.apistub.ApiServer
import com.valvara.devicestub.AndroidKeyStoreProvider
import com.valvara.internal.libcommonui.setup.Setup
import com.valvara.internal.loginflow.LoginActivity
import com.valvara.internal.loginflow.R
import com.valvara.internal.overview.OverviewActivity
import org.junit.After
import org.junit.Before
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper
import java.io.File

/**
 * The host's part of a start: the API stand-in on 127.0.0.1, the dev environment pointed at it, and
 * the launcher activity.
 */
object AppHost {

    /** The stand-in's port, kept for the whole test JVM: the app reads its API host once a process (CategoriesResponse). */
    private var port = 0

    /**
     * The first call passes port 0, and each later call asks for the port the first server got, so
     * the whole JVM keeps one port.
     */
    fun startServer(): ApiServer = ApiServer.start(dataFile = File("stubs/api-data.json"), port = port).also {
        port = it.port
        // A process starts with no Paper books and no FileProvider roots; in one test JVM they would keep an
        // earlier test's (deleted) directories.
        listOf(io.paperdb.Paper::class.java to "mBookMap", androidx.core.content.FileProvider::class.java to "sCache").forEach { (type, name) ->
            (type.getDeclaredField(name).apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
        }
        AndroidKeyStoreProvider.install()
        // Host and port become the DEV setup's override, so the app's requests go to this server.
        Setup.DEV.hostOverride = "127.0.0.1:${it.port}"
    }

    /**
     * Runs the main looper until [done] holds, letting background work (network, Paper) finish; the looper's
     * clock moves on with the time waited, as a device's does, so animations and delayed posts end.
     */
    fun idleUntil(timeoutMs: Long = 20_000, done: () -> Boolean): Boolean {
        // With the default 20000 ms and 20 ms sleeps, the loop runs at most about a thousand
        // rounds, and it returns false on timeout rather than throwing.
        val end = System.currentTimeMillis() + timeoutMs
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            if (done()) return true
            // The real sleep lets background threads make progress; the looper's clock is then
            // moved on by the same 20 ms.
            Thread.sleep(20)
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20))
        }
        return false
    }

    /**
     * setup takes the activity through create, start and resume and makes it visible.
     */
    fun <T : Activity> launch(type: Class<T>, intent: android.content.Intent? = null): ActivityController<T> =
        Robolectric.buildActivity(type, intent).setup()

    /** The next activity the app started, built and shown as the system would. */
    fun <T : Activity> follow(from: Activity, type: Class<T>): ActivityController<T>? {
        // Takes the next intent the app's activities started, or returns null if there is none.
        val next = shadowOf(from.application).nextStartedActivity ?: return null
        // An intent for any other class gives null.
        return if (next.component?.className == type.name) launch(type, next) else null
    }

    /** Logs in through the app's own login screen, as a user would, and returns the overview it opens. */
    fun logIn(email: String = "alex@northwind.example", password: String = "northwind-pass"): OverviewActivity {
        val login = launch(LoginActivity::class.java).get()
        val nav = Navigation.findNavController(login, R.id.nav_host_fragment)
        // check throws IllegalStateException with this message when idleUntil times out.
        check(idleUntil { nav.currentDestination?.id == R.id.login }) { "no login screen" }
        login.findViewById<EditText>(R.id.email).setText(email)
        login.findViewById<EditText>(R.id.password).setText(password)
        login.findViewById<TextView>(R.id.loginButton).performClick()
        var overview: OverviewActivity? = null
        // The lambda stores the followed activity in overview, so a true result guarantees it is
        // set for the return.
        check(idleUntil { overview = follow(login, OverviewActivity::class.java)?.get(); overview != null }) { "no overview" }
        return overview!!
    }

    /** The visible texts of a view tree, top to bottom. */
    fun visibleTexts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOfNotNull(
            view.text?.toString()?.takeIf { it.isNotBlank() } ?: view.hint?.toString()?.takeIf { it.isNotBlank() }
        )
        view is ViewGroup -> (0 until view.childCount).flatMap { visibleTexts(view.getChildAt(it)) }
        else -> emptyList()
    }
}

/** A job test: the API stand-in started before each test, and it and Koin stopped after, as at a process's end. */
abstract class HostedTest {
    lateinit var server: ApiServer

    @Before
    fun startServer() {
        server = AppHost.startServer()
    }

    @After
    fun stop() {
        server.stop()
        // Stopping Koin lets the next test's application start Koin afresh.
        stopKoin()
    }
}
