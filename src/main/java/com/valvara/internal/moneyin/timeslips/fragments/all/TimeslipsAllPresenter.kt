/*
 * Feeds the timeslip list to FragmentAll by filling in the hooks of PagedListPresenter. It fetches
 * a page from the repository proxy at a given start index, creates a continuation marker for the
 * next page, and turns timeslips into list items grouped under date headers. It also listens to
 * the adapter and passes item presses on to the view. On each resume it asks the review handler
 * whether to show a review prompt.
 */
package com.valvara.internal.moneyin.timeslips.fragments.all

import com.valvara.internal.analytics.AnalyticsHandler
import com.valvara.internal.extension.FADateFormatter
import com.valvara.internal.extension.isNotSameDateAs
import com.valvara.internal.libcommonui.PagedListPresenter
import com.valvara.internal.libcommonui.ViewString
import com.valvara.internal.libnetwork.data.repoproxy.TimeslipsRepositoryProxy
import com.valvara.internal.libnetwork.model.api.data.Timeslip
import com.valvara.internal.moneyin.R
import com.valvara.internal.moneyin.timeslips.fragments.TimeslipsAdapter
import com.valvara.internal.moneyin.timeslips.model.TimeslipListItem
import com.valvara.internal.review.ReviewHandler
import org.koin.core.parameter.parametersOf
import java.util.Date

class TimeslipsAllPresenter(view: View) : PagedListPresenter<TimeslipsAllPresenter.View, Timeslip, TimeslipListItem>(view), TimeslipsAdapter.Listener {
    /**
     * Resolved from Koin on first use without locking, so first access is expected on a single
     * thread.
     */
    private val timeslipsRepositoryProxy: TimeslipsRepositoryProxy by lazy(LazyThreadSafetyMode.NONE) { getKoin().get<TimeslipsRepositoryProxy>() }
    private val analytics: AnalyticsHandler = getKoin().get<AnalyticsHandler> { parametersOf(view) }
    private val dateFormatter: FADateFormatter by lazy(LazyThreadSafetyMode.NONE) { getKoin().get<FADateFormatter>() }
    private val reviewHandler: ReviewHandler by lazy(LazyThreadSafetyMode.NONE) { getKoin().get<ReviewHandler>() }

    /**
     * Both arguments go straight to the repository proxy; the base class chooses when to force the
     * network and which index to start from.
     */
    override suspend fun fetchNetworkData(
        forceNetwork: Boolean,
        startIndex: Int
    ) =
        timeslipsRepositoryProxy.getTimeslips(forceNetwork, startIndex)

    override fun createContinuation(nextIndex: Int): TimeslipListItem.Continuation = TimeslipListItem.Continuation(nextIndex)

    override fun createViewItems(data: List<Timeslip>): List<TimeslipListItem> {
        // Starts at the epoch, so the first timeslip gets a header unless it is dated on that same
        // day.
        var date = Date(0L)
        return mutableListOf<TimeslipListItem>().apply {
            data.forEach {
                mutableListOf<TimeslipListItem>().apply {
                    // A header is added only when the date changes from the previous item. For
                    // dates 3, 3, 5 the result is header, item, item, header, item. Input should
                    // be sorted by date, and because date resets on each call, each page opens
                    // with its own header.
                    if (date.isNotSameDateAs(it.datedOn)) {
                        add(TimeslipListItem.DateHeaderItem(dateFormatter.toShortDateString(it.datedOn)))
                        date = it.datedOn
                    }
                    add(TimeslipListItem.toListItem(it))
                }.also { list -> addAll(list) }
            }
        }
    }

    override fun getEmptyMessage(): PagedListPresenter.EmptyMessage {
        return PagedListPresenter.EmptyMessage(
            ViewString.createHtml(R.string.timeslips_all_empty_message)
        )
    }

    override fun onTimeslipItemPressed(url: String) {
        (view as View).openTimeslip(url)
    }

    override fun onAddTimeslipPressed(date: Date) {}

    override fun onResume() {
        super.onResume()

        // Checked on every resume after the base class has run, so the prompt appears whenever the
        // handler allows it.
        if (reviewHandler.shouldShowReviewPrompt()) (view as View).showReviewPrompt()
    }

    /**
     * Adds navigation to a single timeslip by URL on top of the paged list view contract.
     */
    interface View : PagedListPresenter.View<TimeslipListItem> {
        fun openTimeslip(url: String)
    }
}
