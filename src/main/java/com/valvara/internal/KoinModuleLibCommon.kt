/*
 * Registers the library's shared dependencies in one Koin module: the crash proxy, review handler
 * and Flipper delegate are singletons, and the rest are built fresh per request. The analytics
 * handler and overview logger take a LifecycleOwner as a runtime parameter, and the logger's
 * factory passes the same owner on to the dependency it resolves.
 */
package com.valvara.internal

import androidx.lifecycle.LifecycleOwner
import com.valvara.internal.analytics.AnalyticsHandler
import com.valvara.internal.analytics.CrashlyticsProxy
import com.valvara.internal.flipper.FlipperDelegate
import com.valvara.internal.flipper.FlipperDelegateImpl
import com.valvara.internal.libcommonui.CoroutineScopeProvider
import com.valvara.internal.libcommonui.CoroutineScopeProviderImpl
import com.valvara.internal.overview.OverviewAnalyticsLogger
import com.valvara.internal.review.ReviewHandler
import com.valvara.internal.search.SearchHelper
import org.koin.core.parameter.parametersOf
import org.koin.dsl.module

object KoinModuleLibCommon {

    val libCommonModule = module {
        // A new handler is built per request, so the caller must supply the LifecycleOwner through
        // parametersOf or resolution fails.
        factory { (lifecycleOwner: LifecycleOwner) -> AnalyticsHandler(lifecycleOwner) }
        single { CrashlyticsProxy() }
        single { ReviewHandler() }
        // Bound to the interface, so consumers must ask for FlipperDelegate rather than the
        // implementation.
        single<FlipperDelegate> { FlipperDelegateImpl() }
        factory<OverviewAnalyticsLogger> { (lifecycleOwner: LifecycleOwner) ->
            OverviewAnalyticsLogger(get { parametersOf(lifecycleOwner) })
        }
        factory<CoroutineScopeProvider> { CoroutineScopeProviderImpl() }
        factory { SearchHelper() }
    }

}
