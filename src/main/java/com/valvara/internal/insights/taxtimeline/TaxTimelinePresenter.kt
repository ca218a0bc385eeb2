/*
 * Builds the tax timeline screen. onResume sets the title and, inside the block passed to the
 * repository's onStaleData, fetches the timeline without forcing the network. refresh fetches with
 * forceNetwork true and no progress indicator. Each fetch runs in a coroutine, turns the response
 * into one flat list of month headers, each followed by that month's entries, and gives it to the
 * view. A missing item shows an error whose action closes the screen.
 */
package com.valvara.internal.insights.taxtimeline

import androidx.lifecycle.LifecycleOwner
import com.valvara.internal.extension.relativeToNow
import com.valvara.internal.extension.toFullDateWithDay
import com.valvara.internal.extension.toLongMonth
import com.valvara.internal.insights.R
import com.valvara.internal.libcommonui.BasePresenter
import com.valvara.internal.libcommonui.ViewString
import com.valvara.internal.libnetwork.data.repoproxy.TaxTimelineRepositoryProxy
import com.valvara.internal.libnetwork.model.api.data.TaxTimelineResponse
import com.valvara.internal.throwable.ItemNotFoundException
import org.koin.core.inject

class TaxTimelinePresenter(view: View) : BasePresenter<TaxTimelinePresenter.View>(view) {

    val taxTimelineRepositoryClient: TaxTimelineRepositoryProxy by inject()

    override fun onResume() {
        view.setTitle(ViewString.create(R.string.tax_timeline))
        coroutineLaunch {
            taxTimelineRepositoryClient.onStaleData {
                fetchTaxTimelineData(forceNetwork = false)
            }
        }
    }

    private fun fetchTaxTimelineData(forceNetwork: Boolean, showProgress: Boolean = true) {
        if (showProgress) {
            view.showProgress()
        }
        // Only ItemNotFoundException is handled here; any other exception is not caught in this
        // block, though the finally step still runs.
        coroutineLaunch() {
            try {
                val timeline = taxTimelineRepositoryClient.getTaxTimeline(forceNetwork)
                debug { "Got them - timeline size = ${timeline.timelineItems.size}"}
                val viewItems = createViewItems(timeline)
                debug { "Showing ${viewItems.size} items" }
                safeView { showData(viewItems) }
            } catch (e: ItemNotFoundException) {
                safeView {
                    showError(ViewString.create(R.string.item_not_found)) { close() }
                }
            } finally {
                // Always hidden, so a refresh that ends in an error also stops its spinner.
                safeView { hideProgress() }
            }
        }
    }

    /**
     * groupBy keeps months in the order their first item appears and keeps items in their input
     * order, so items dated Jan, Feb, Jan give Header(Jan), first Jan item, third Jan item,
     * Header(Feb), Feb item; an empty timeline gives an empty list.
     */
    private fun createViewItems(timeline: TaxTimelineResponse) =
        timeline
            .timelineItems
            .groupBy { it.datedOn.toLongMonth() }
            .map { (headerTitle, timelineItems) ->
                emptyList<TimelineViewItem>() + TimelineViewItem.Header(ViewString.create(headerTitle)) + timelineItems.map {
                    TimelineViewItem.TimelineItem(
                        title = ViewString.create(it.description),
                        subtitle = ViewString.create(it.nature),
                        amount = amountForItem(it),
                        date = ViewString.create(it.datedOn.toFullDateWithDay()),
                        dueMessage = ViewString.create(R.string.due_in, it.datedOn.relativeToNow())
                    )
                }
            }.flatten()

    /**
     * An item with no amountDue gets an empty string rather than null, so every row carries an
     * amount value.
     */
    private fun amountForItem(item: TaxTimelineResponse.TimelineItem): ViewString =
        item.amountDue?.let { ViewString.create(it.absStringValue) } ?: ViewString.create("")


    /**
     * Skips showProgress, but the finally block in the fetch still calls hideProgress.
     */
    fun refresh() {
        fetchTaxTimelineData(true, showProgress = false)
    }

    interface View : LifecycleOwner, BasePresenter.View {
        fun showData(timelineViewItems: List<TimelineViewItem>)
        fun showProgress()
        fun hideProgress()
        fun setTitle(title: ViewString)
    }
}
