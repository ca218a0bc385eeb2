/*
 * Bootstraps the app process: onCreate starts Koin with the feature modules, starts Flipper,
 * installs a process-wide crash handler and records a review session, then runs Paper setup and
 * migrations on a background dispatcher. When that background work ends, isInitialised becomes
 * true and the current listener is told; a listener attached later is told at once by its setter.
 * The crash handler turns known exception types into a logout or an ErrorActivity screen and
 * passes any other throwable to the handler it replaced. Koin must be started before any rootScope
 * lookup, including those made in configureApplication.
 */
package com.valvara.internal.app

import android.app.Application
import android.content.Intent
import android.util.Log
import com.valvara.internal.KoinModuleLibCommon
import com.valvara.internal.KoinModuleLibForm
import com.valvara.internal.application.AsyncInitApplication
import com.valvara.internal.di.KoinModule
import com.valvara.internal.error.ErrorActivity
import com.valvara.internal.featurebanking.KoinModuleBanking
import com.valvara.internal.featureradar.KoinModuleRadar
import com.valvara.internal.flipper.FlipperDelegate
import com.valvara.internal.libmigration.KoinModuleMigration
import com.valvara.internal.libmigration.session.SessionMigration
import com.valvara.internal.libmigration.settings.SettingsMigration
import com.valvara.internal.libnetwork.KoinModuleNetwork
import com.valvara.internal.libnetwork.model.api.data.Session
import com.valvara.internal.libnetwork.model.api.network.response.SessionSerializer
import com.valvara.internal.libsecurity.KoinModuleSecurity
import com.valvara.internal.logger.FreeAgentLogger
import com.valvara.internal.loginflow.KoinModuleLogin
import com.valvara.internal.moneyin.KoinModuleMoneyIn
import com.valvara.internal.moneyout.KoinModuleMoneyOut
import com.valvara.internal.navdrawer.KoinModuleNavDrawer
import com.valvara.internal.navigation.CrossFeatureNavigation
import com.valvara.internal.review.ReviewHandler
import com.valvara.internal.throwable.APIDisabledException
import com.valvara.internal.throwable.ErrorResponse
import com.valvara.internal.throwable.FreeAgentDownException
import com.valvara.internal.throwable.ItemNotFoundException
import com.valvara.internal.throwable.NotAuthorisedException
import com.valvara.internal.throwable.NullResponseException
import com.valvara.internal.throwable.ServerProcessingException
import io.paperdb.Paper
import java.io.IOException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.android.ext.koin.androidContext
import org.koin.core.KoinComponent
import org.koin.core.context.startKoin
import com.valvara.internal.insights.KoinModuleInsights
import kotlin.coroutines.CoroutineContext

/**
 * Implements AsyncInitApplication so screens can wait for background setup, and CoroutineScope so
 * onCreate can launch that setup from the main dispatcher.
 */
class FreeAgentApplication : Application(), KoinComponent, CoroutineScope, AsyncInitApplication, FreeAgentLogger {
    companion object {
        val TAG: String = FreeAgentApplication::class.java.simpleName
    }

    /**
     * Each read builds a new context from Dispatchers.Main plus a fresh Job, so coroutines
     * launched here get no shared parent job.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + Job()

    /**
     * Becomes true only after configureApplication returns; the listener setter reads it to decide
     * whether to call back immediately.
     */
    private var isInitialised = false

    // A synchronized listener setter. This means that the onAppInitialised
    // callback will be called either while initialising on a background thread if the
    // listener is attached in the meantime, or right away if the listener
    // is added after initialisation has completed.
    override var listener: AsyncInitApplication.Listener? = null
        set(value) {
            synchronized(isInitialised) {
                field = value
                if (isInitialised) {
                    listener?.onAppInitialised()
                }
            }
        }

    /**
     * Keeps the handler that was the default before this app's own, so throwables not matched
     * below still reach the earlier behaviour.
     */
    private var rootUCEHandler: Thread.UncaughtExceptionHandler? = null

    override fun onCreate() {
        super.onCreate()

        Log.d(TAG, "in onCreate")
        // Must come first, because the Flipper lookup on the next line and every later
        // rootScope.get resolve from the started Koin container.
        configureAndStartKoin()
        getKoin()._scopeRegistry.rootScope.get<FlipperDelegate>().startFlipper(this)

        // Set-up catcher for client side crashes
        setupUncaughtExceptionHandler()

        ReviewHandler().onNewSessionStarted()

        // Everything else happens in the background
        launch {
            // Moves Paper setup, migrations and the flag update off the main thread onto
            // Dispatchers.Default.
            withContext(Dispatchers.Default) {
                configureApplication()
                // Uses the same lock expression as the listener setter, so the flag change and the
                // callback are grouped the same way a setter call is.
                synchronized(isInitialised) {
                    isInitialised = true
                    listener?.onAppInitialised()
                }
            }
        }
    }

    /**
     * The replacement handler checks the exception types in order and uses the first match, so a
     * throwable with several matching supertypes gets the earliest branch.
     */
    private fun setupUncaughtExceptionHandler() {
        rootUCEHandler = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler { thread, throwable ->
            if (throwable is NotAuthorisedException) {
                // An authorisation failure logs the user out through cross-feature navigation
                // instead of showing an error screen.
                getKoin()._scopeRegistry.rootScope.get<CrossFeatureNavigation>()
                        .logout(this@FreeAgentApplication)
            } else if (throwable is APIDisabledException) {
                startErrorActivity(
                        ErrorActivity.ErrorClass.ACCOUNT_PROCESSING,
                        throwable.message,
                        throwable.errorResponse
                )
            } else if (throwable is IOException) {
                // IOException has no errorResponse, so only its message reaches the error screen.
                startErrorActivity(ErrorActivity.ErrorClass.NO_NETWORK, throwable.message)
            } else if (throwable is NullResponseException) {
                startErrorActivity(
                        ErrorActivity.ErrorClass.NULL_RESPONSE,
                        throwable.message,
                        throwable.errorResponse
                )
            } else if (throwable is ItemNotFoundException) {
                startErrorActivity(
                        ErrorActivity.ErrorClass.NOT_FOUND,
                        throwable.message,
                        throwable.errorResponse
                )
            } else if (throwable is FreeAgentDownException) {
                startErrorActivity(
                        ErrorActivity.ErrorClass.FREE_AGENT_DOWN,
                        throwable.message,
                        throwable.errorResponse
                )
            } else if (throwable is ServerProcessingException) {
                startErrorActivity(
                        ErrorActivity.ErrorClass.SERVER_PROCESSING,
                        throwable.message,
                        throwable.errorResponse
                )
            } else {
                // If no earlier handler existed, this call does nothing and the throwable goes no
                // further.
                rootUCEHandler?.uncaughtException(thread, throwable)
            }
        }
    }

    /**
     * Builds the error screen intent from a reason and the combined messages, then starts it
     * outside any existing activity.
     */
    private fun startErrorActivity(
        reason: ErrorActivity.ErrorClass,
        detailMessage: String?,
        errorResponse: ErrorResponse? = null
    ) {
        // The detail message comes first, then each server error message; for example "Timeout"
        // plus errors "A" and "B" gives ["Timeout", "A", "B"], and a null message with no response
        // gives an empty list.
        val errorMessages =
                listOfNotNull(detailMessage) +
                        (errorResponse?.errors?.map { it.message } ?: emptyList())
        val intent = ErrorActivity.createIntent(
                this@FreeAgentApplication,
                reason,
                errorMessages
        )
        // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from the Application
        // context, which has no task of its own.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
        startActivity(intent)
    }

    /**
     * Registers every feature and library module in one Koin start; startKoin sets global state,
     * so this must run only once per process.
     */
    fun configureAndStartKoin() {
        val modules = listOf(
                KoinModule.applicationModule,
                KoinModuleLogin.loginModule,
                KoinModuleBanking.bankingModule,
                KoinModuleNetwork.networkModule,
                KoinModuleMoneyOut.moneyOutModule,
                KoinModuleMoneyIn.moneyInModule,
                KoinModuleNavDrawer.navDrawerModule,
                KoinModuleInsights.insightsModule,
                KoinModuleSecurity.securityModule,
                KoinModuleLibCommon.libCommonModule,
                KoinModuleLibForm.libFormModule,
                KoinModuleMigration.migrationModule,
                KoinModuleRadar.radarModule
        )

        startKoin {
            androidContext(this@FreeAgentApplication.applicationContext)
            modules(modules)
        }
    }

    /**
     * Runs on a Dispatchers.Default thread from onCreate; the log line records which thread.
     */
    internal fun configureApplication() {
        Log.d(TAG, "Starting app configuration: ${Thread.currentThread().name}")

        // Initialise Paper
        Paper.init(applicationContext)
        // Registered right after Paper.init so Paper uses the Koin-provided SessionSerializer for
        // Session values from then on.
        Paper.addSerializer(
                Session::class.java,
                getKoin()._scopeRegistry.rootScope.get<SessionSerializer>()
        )

        // Perform required setting migrations
        getKoin()._scopeRegistry.rootScope.get<SettingsMigration>().migrateLegacySettings()
        // Runs after the settings migration, in the order written here.
        getKoin()._scopeRegistry.rootScope.get<SessionMigration>().migrateSession()

        Log.d(TAG, "Configuration completed")
    }

    /**
     * Turns on kotlinx.coroutines debug mode through a system property.
     */
    private fun activateCoroutineLogging() {
        System.setProperty("kotlinx.coroutines.debug", "on")
    }
}
