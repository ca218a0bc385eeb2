/*
 * Fetches settings from the presenter's settings repository, which is read at each call.
 */
package com.valvara.internal.moneyin.timeslips.timeslip

internal class SettingsAsync(private val fetcher: TimeslipPresenter) {

  suspend operator fun invoke() = fetcher.settingsRepository.getSettings()

}
