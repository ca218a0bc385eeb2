/*
 * Shows one week of timeslips as a paged list, held by the mutable Calendar fromDate, which starts
 * at startOfTheWeek of the provider's calendar. onStart and the previous/next handlers label the
 * week from fromDate, and the handlers then call refresh. fetchNetworkData asks the repository for
 * timeslips from fromDate to six days later. createViewItems builds seven day groups, each a
 * header followed by that day's timeslips or a placeholder, and flattens them into one list.
 */
package com.valvara.internal.moneyin.timeslips.fragments.weekly

import com.valvara.internal.analytics.AnalyticsHandler
import com.valvara.internal.analytics.Event
import com.valvara.internal.extension.FADateFormatter
import com.valvara.internal.extension.isCurrentWeek
import com.valvara.internal.extension.isSameDateAs
import com.valvara.internal.extension.plusDays
import com.valvara.internal.extension.startOfTheWeek
import com.valvara.internal.libcommonui.PagedListPresenter
import com.valvara.internal.libcommonui.ViewString
import com.valvara.internal.libnetwork.data.repoproxy.TimeslipsRepositoryProxy
import com.valvara.internal.libnetwork.model.api.data.Timeslip
import com.valvara.internal.moneyin.R
import com.valvara.internal.moneyin.timeslips.fragments.TimeslipsAdapter
import com.valvara.internal.moneyin.timeslips.model.TimeslipListItem
import com.valvara.internal.moneyin.timeslips.model.TimeslipListItem.Companion.toListItem
import com.valvara.internal.review.ReviewHandler
import com.valvara.internal.util.PagedListResponse
import com.valvara.internal.util.TimestampProvider
import org.koin.core.get
import org.koin.core.inject
import org.koin.core.parameter.parametersOf
import java.util.ArrayList
import java.util.Calendar
import java.util.Date

internal class TimeslipsWeekPresenter(view: View) :
    PagedListPresenter<TimeslipsWeekPresenter.View, Timeslip, TimeslipListItem>(view),
    TimeslipsAdapter.Listener {

    private val timeslipsRepositoryProxy: TimeslipsRepositoryProxy by inject()
    private val timestampProvider: TimestampProvider by inject()
    /**
     * Resolved with the view as a parameter when the presenter is built, while the `by inject()`
     * fields are resolved on first use.
     */
    private val analytics: AnalyticsHandler = get(parameters = { parametersOf(view) })

    private val dateFormatter: FADateFormatter by inject()
    private val reviewHandler: ReviewHandler by inject()

    /**
     * Only onPreviousPressed and onNextPressed move this date, and the fetch range, the labels and
     * the day headers are all read from it.
     */
    private val fromDate = timestampProvider.calendar.startOfTheWeek

    interface View : PagedListPresenter.View<TimeslipListItem> {
        fun openNewTimeslip(time: Date)
        fun openTimeslip(url: String)
        fun setSelectedWeek(weekStartingDate: String, thisWeek: Boolean = false)
    }

    override fun onStart() {
        super.onStart()
        view.setSelectedWeek(
            dateFormatter.toShortDateString(fromDate.time),
            fromDate.isCurrentWeek
        )
    }

    override fun onResume() {
        super.onResume()
        if (reviewHandler.shouldShowReviewPrompt()) view.showReviewPrompt()
    }

    override suspend fun fetchNetworkData(forceNetwork: Boolean, startIndex: Int): PagedListResponse<Timeslip> {
        // Six days on makes an inclusive seven-day range: a week starting on day 10 ends on day
        // 16.
        val toDate = fromDate.plusDays(6)
        return timeslipsRepositoryProxy.getTimeslipsWithDateRange(
            fromDate.time,
            toDate.time,
            false,
            startIndex
        )
    }

    // One date header per day of the week, followed by that day's timeslips or an empty placeholder
    override fun createViewItems(data: List<Timeslip>): List<TimeslipListItem> =
        initialiseDaysList().map { date ->
            val dateHeader: TimeslipListItem =
                TimeslipListItem.DateHeaderItem(dateFormatter.toShortDateString(date.time))

            // Matching is by calendar date, so a timeslip dated outside the seven days appears
            // under no header, and order within a day follows the input list.
            val timeslips = data.filter { it.datedOn.isSameDateAs(date.time) }

            val items = if (timeslips.isNotEmpty()) {
                timeslips.map { toListItem(it) }
            } else {
                // The placeholder carries the day's date, so an empty day still has an item that
                // knows its date.
                listOf(TimeslipListItem.EmptyViewItem(date.time))
            }

            // Each day yields a header and a nested list, flattened below: three timeslips on one
            // day give 7 headers + 3 + 6 placeholders = 16 items.
            listOf(dateHeader, items)
        }.flattenList()

    override fun getEmptyMessage(): PagedListPresenter.EmptyMessage =
        PagedListPresenter.EmptyMessage(
            message =
                ViewString.createHtml(R.string.timeslips_all_empty_message),
            action = ViewString.createHtml(R.string.timeslips_add)
        )

    override fun createContinuation(nextIndex: Int): TimeslipListItem.Continuation =
        TimeslipListItem.Continuation(nextIndex)

    override fun onTimeslipItemPressed(url: String) {
        view.openTimeslip(url)
    }

    override fun onAddTimeslipPressed(date: Date) {
        view.openNewTimeslip(date)
        analytics.logEvent(Event(Event.CategoryType.TIMESLIPS, "new_week"))
    }

    fun onPreviousPressed() {
        // Moving the date before setSelectedWeek and refresh means the label and any fetch that
        // follows both use the new week.
        fromDate.add(Calendar.DAY_OF_YEAR, -7)
        view.setSelectedWeek(
            dateFormatter.toShortDateString(fromDate.time),
            fromDate.isCurrentWeek
        )
        refresh()
    }

    fun onNextPressed() {
        // Mirrors onPreviousPressed, seven days forward.
        fromDate.add(Calendar.DAY_OF_YEAR, 7)
        view.setSelectedWeek(
            dateFormatter.toShortDateString(fromDate.time),
            fromDate.isCurrentWeek
        )
        refresh()
    }

    fun onNoData() {
        // With no data the view still gets all seven headers, each with a placeholder.
        view.showData(createViewItems(emptyList()))
    }

    private fun initialiseDaysList(): List<Calendar> {
        val items = ArrayList<Calendar>(7)

        repeat(7) {
            (fromDate.plusDays(it)).apply {
                items.add(this)
            }
        }

        return items
    }

    /**
     * Expands nested lists at any depth, keeping order; the final cast is unchecked, so the caller
     * must know every leaf element is a T.
     */
    private fun <T> List<*>.flattenList(): List<T> {
        val ret = mutableListOf<Any?>()
        forEach {
            if (it is List<*>) {
                ret.addAll(it.flattenList<Any?>())
            } else {
                ret.add(it)
            }
        }
        @Suppress("UNCHECKED_CAST")
        return ret.toList() as List<T>
    }
}
