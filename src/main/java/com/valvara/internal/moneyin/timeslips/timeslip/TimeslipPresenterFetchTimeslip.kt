package com.valvara.internal.moneyin.timeslips.timeslip

import com.valvara.internal.libcommonui.ViewString
import com.valvara.internal.moneyin.R
import com.valvara.internal.throwable.ItemNotFoundException
import java.util.Date
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

/**
 * Only ItemNotFoundException is handled here; any other failure propagates, but progress is still
 * hidden first.
 */
internal suspend fun TimeslipPresenter.fetchTimeslipBody(defaultDate: Date?, url: String?) = coroutineScope {
    try {
        // Use the given date as the default, else the current timestamp
        val defaultTimestamp = defaultDate?.time ?: timestampProvider.timestamp

        // Start the settings and timeslip calls before waiting for them, so they can run in parallel
        val settingsAsync = async { SettingsAsync(this@fetchTimeslipBody)() }
        // If this call throws, coroutineScope also cancels the pending settings call.
        val timeslipAsync = obtainTimeslipAsync(url, defaultTimestamp)

        // Save the current user
        currentUser = settingsAsync.await().currentUser

        // Wait for the timeslip to be available
        timeslip = timeslipAsync.await()

        // Populate the form using the timeslip data
        populateForm()

        // Lock fields of a timeslip that has already been billed
        if (timeslip.billed) {
            lockFormFields()
        }

        // Change tracking starts only after the form is filled, so loaded values don't count as
        // edits.
        view.onFormReady()

        // Track changes from now on
        view.form.trackChangesFromNow()
    } catch (ignore: ItemNotFoundException) {
        view.showError(ViewString.create(R.string.item_not_found), { CloseTimeslipView(this@fetchTimeslipBody)() })
    } finally {
        safeView { hideProgress() }
    }
}
