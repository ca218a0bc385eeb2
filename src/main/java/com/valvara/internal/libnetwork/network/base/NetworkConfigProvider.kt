/*
 * Chooses a backend setup from the build flavour and lazily builds two Retrofit instances for its
 * API host, one using the injected Gson converter and one with no converter. Each gets its own
 * client carrying an AuthorisationInterceptor and, when flipperDelegate returns one, a network
 * interceptor. Assigning setup resets both delegates so that later reads are built for the new
 * host.
 */
package com.valvara.internal.libnetwork.network.base

import com.valvara.internal.flipper.FlipperDelegate
import com.valvara.internal.libcommonui.setup.Setup
import com.valvara.internal.preferences.LocalPreferences
import com.valvara.internal.util.ResetableDelegate
import com.valvara.internal.util.resetableLazy
import com.google.gson.Gson
import org.koin.core.KoinComponent
import org.koin.core.get
import org.koin.core.inject
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class NetworkConfigProvider(val flavour: String) : KoinComponent {

    internal val flipperDelegate: FlipperDelegate by inject()
    internal val localPreferences: LocalPreferences by inject()

    /**
     * Only unrecognised flavours read devSetup from local preferences; "prod" and "test" both map
     * to PROD.
     */
    var setup: Setup =
        when (flavour) {
            "prod", "test" -> Setup.PROD
            "sandbox" -> Setup.SANDBOX
            "beta" -> Setup.BETA
            else -> localPreferences.devSetup
        }
        set(value) {
            // The field is set before the resets so that any rebuild reads apiHost from the new
            // setup.
            field = value
            retrofitDelegate.reset()
            nonGsonRetrofitDelegate.reset()
        }

    val retrofitDelegate: ResetableDelegate<Retrofit> = resetableLazy {
        Retrofit.Builder()
            .baseUrl(apiHost)
            .addConverterFactory(GsonConverterFactory.create(get<Gson>()))
            .client(
                HttpClientFactory.build(
                    networkInterceptors = listOfNotNull(flipperDelegate.createNetworkInterceptor()),
                    applicationInterceptors = listOf(AuthorisationInterceptor())
                )
            )
            .build()
    }

    val nonGsonRetrofitDelegate: ResetableDelegate<Retrofit> = resetableLazy {
        Retrofit.Builder()
            .baseUrl(apiHost)
            .client(
                HttpClientFactory.build(
                    networkInterceptors = listOfNotNull(flipperDelegate.createNetworkInterceptor()),
                    applicationInterceptors = listOf(AuthorisationInterceptor())
                )
            )
            .build()
    }

    val retrofit: Retrofit by retrofitDelegate
    val nonGsonRetrofit: Retrofit by nonGsonRetrofitDelegate

    /**
     * With a hostOverride, every "intxx" in the configured host is replaced by it, so override
     * "dev3" turns "api-intxx" into "api-dev3".
     */
    val apiHost: String
        get() = setup.hostOverride?.let { host ->
            setup.config.apiHost.replace("intxx", host)
        } ?: setup.config.apiHost

    val baseHost: String
        get() = setup.hostOverride?.let { host ->
            setup.config.baseHost.replace("intxx", host)
        } ?: setup.config.baseHost

    fun hostWithSubdomain(subdomain: String): String {
        return baseHost.replace("//", "//$subdomain.")
    }
}
