/*
 * Shows one ping. fetchData loads the settings and asks the host for the ping by id, then gives
 * the view a title and the ping together with the host string built from the current company's
 * subdomain. When the ping has no date, the title falls back to the radar string. Any throwable
 * inside the coroutine becomes one generic error message. linkClicked logs non-blank link text as
 * a radar analytics event.
 */
package com.valvara.internal.featureradar.todolist

import androidx.lifecycle.LifecycleOwner
import com.valvara.internal.analytics.AnalyticsHandler
import com.valvara.internal.analytics.Event
import com.valvara.internal.extension.FADateFormatter
import com.valvara.internal.featureradar.R
import com.valvara.internal.libcommonui.BasePresenter
import com.valvara.internal.libcommonui.ViewString
import com.valvara.internal.libnetwork.data.repoproxy.SettingsRepositoryProxy
import com.valvara.internal.libnetwork.network.base.NetworkConfigProvider
import com.valvara.internal.model.Ping
import org.koin.core.get
import org.koin.core.inject
import org.koin.core.parameter.parametersOf

class PingPresenter(
    view: View // Also passed to the analytics handler.
) : BasePresenter<PingPresenter.View>(view) {

    interface View : BasePresenter.View, LifecycleOwner {

        fun setPingTitle(dateText: ViewString)
        fun showPing(ping: Ping, hostWithSubdomain: String)
    }

    private val settingsRepository: SettingsRepositoryProxy by inject()
    private val networkConfigProvider: NetworkConfigProvider by inject()
    /**
     * Koin resolves this at construction, with the view as its parameter, while the injected
     * fields above and below resolve lazily.
     */
    private val analytics: AnalyticsHandler = get { parametersOf(view) }
    private val dateFormatter: FADateFormatter by inject()

    fun fetchData(radarFragmentHost: RadarFragmentHost?,
                  pingId: Int?) {
        coroutineLaunch {
            try {
                val settings = settingsRepository.getSettings()
                // A null host or an unmatched id gives null, and the view then gets neither a
                // title nor an error.
                val ping = radarFragmentHost?.getPing(pingId)

                // The settings are fetched before this check, so a settings failure shows the
                // error even when no ping would be shown.
                if (ping != null) {
                    val title = ping.date?.let {
                        ViewString.create(dateFormatter.toShortDateString(it))
                    } ?: ViewString.create(R.string.radar)

                    view.setPingTitle(title)

                    view.showPing(ping, networkConfigProvider.hostWithSubdomain(settings.currentCompany.subdomain))
                }
            } catch (e: Throwable) {
                view.showError(ViewString.create(R.string.unable_to_process))
            }
        }
    }

    fun linkClicked(it: String) {
        // Blank text, such as an empty or whitespace-only link, is not logged.
        if (it.isNotBlank()) {
            analytics.logEvent(Event(Event.CategoryType.RADAR, it))
        }
    }
}
