/*
 * Models the rows of a timeslip list as a closed set of item kinds: finished timeslips, running
 * timeslips, date headers, continuation markers and empty placeholders. The companion's toListItem
 * turns one Timeslip into either a running or a finished row, depending on whether it carries a
 * timer.
 */
package com.valvara.internal.moneyin.timeslips.model

import com.valvara.internal.libnetwork.model.api.data.Timeslip
import com.valvara.internal.model.common.Duration
import com.valvara.internal.model.common.DurationUnit
import java.util.Date

sealed class TimeslipListItem {

    /**
     * A finished row whose duration is always in hours, built from the timeslip's hours value as a
     * BigDecimal.
     */
    data class TimeslipViewItem(
        val url: String,
        val billed: Boolean,
        val taskName: String,
        val projectName: String,
        val clientName: String,
        val duration: Duration
    ) : TimeslipListItem()

    data class TimeslipRunningViewItem(
        val url: String,
        val taskName: String,
        val projectName: String,
        val clientName: String,
        val runningFrom: Date
    ) : TimeslipListItem()

    data class DateHeaderItem(val date: String) : TimeslipListItem()

    data class Continuation(val nextIndex: Int) : TimeslipListItem()

    data class EmptyViewItem(val date: Date) : TimeslipListItem()

    companion object {
        // A timeslip with a timer is still running; otherwise it is shown with its logged hours.
        fun toListItem(timeslip: Timeslip): TimeslipListItem = timeslip.timer?.let {
            // A missing task, project or contact becomes an empty string, so every name field is
            // non-null. Running rows drop the billed flag and hours and keep only the timer's
            // start.
            TimeslipRunningViewItem(
                url = timeslip.url,
                taskName = timeslip.task?.name ?: "",
                projectName = timeslip.project?.name ?: "",
                clientName = timeslip.project?.contact?.displayName ?: "",
                runningFrom = it.startFrom
            )
        } ?: TimeslipViewItem(
            url = timeslip.url,
            billed = timeslip.billed,
            taskName = timeslip.task?.name ?: "",
            projectName = timeslip.project?.name ?: "",
            clientName = timeslip.project?.contact?.displayName ?: "",
            duration = Duration(DurationUnit.HOURS, timeslip.hours.toBigDecimal())
        )
    }
}
