/*
 * Suspending loader that fetches settings through the repository the presenter holds at call time.
 */
package com.valvara.internal.navdrawer.contacts.contact

import com.valvara.internal.libnetwork.model.api.data.SettingsResponse

internal class SettingsLoader(private val presenter: ContactPresenter) {

    suspend operator fun invoke(): SettingsResponse {
        return presenter.settingsRepository.getSettings()
    }

}
