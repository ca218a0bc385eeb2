/*
 * Shows a paged list of estimates filtered by a request type, which also picks the screen title
 * and the empty-list message. The overrides give the paging base class the repository call, the
 * mapping from each estimate to a display row, and a continuation row carrying the next index.
 * Each resume sets the title, reloads from the first page and may show a review prompt. Tapping a
 * row passes that estimate's URL to the view for navigation.
 */
package com.valvara.internal.moneyin.estimates

import com.valvara.internal.analytics.AnalyticsHandler
import com.valvara.internal.libcommonui.PagedListPresenter
import com.valvara.internal.libcommonui.ViewString
import com.valvara.internal.libnetwork.data.repoproxy.EstimatesRepositoryProxy
import com.valvara.internal.libnetwork.data.repos.EstimatesRepositoryImpl.EstimatesRequestType
import com.valvara.internal.libnetwork.model.api.common.EstimateStatus
import com.valvara.internal.libnetwork.model.api.data.Estimate
import com.valvara.internal.moneyin.R
import com.valvara.internal.review.ReviewHandler
import org.koin.core.get
import org.koin.core.inject
import org.koin.core.parameter.parametersOf

class EstimatesPresenter(view: View) :
    PagedListPresenter<EstimatesPresenter.View, Estimate, EstimateViewItem>(view),
    EstimatesAdapter.EstimateClickListener {

    private val estimatesRepository by inject<EstimatesRepositoryProxy>()
    private val reviewHandler by inject<ReviewHandler>()
    /**
     * Resolved at construction with the view passed as a Koin parameter, unlike the two lazily
     * injected fields above.
     */
    private val analytics: AnalyticsHandler = get { parametersOf(view) }

    interface View : PagedListPresenter.View<EstimateViewItem> {
        fun navigateToEstimate(url: String)
    }

    /**
     * Starts as ALL. The title, the empty message and every page request read this value, so fetch
     * stores the new type before it loads anything.
     */
    var requestType: EstimatesRequestType = EstimatesRequestType.ALL

    fun fetch(requestType: EstimatesRequestType, scrollToTop: Boolean = false) {
        this.requestType = requestType
        // startIndex 0 asks for the list from the first page again rather than appending to it.
        this.fetchData(forceNetwork = false, startIndex = 0, scrollToTop = scrollToTop)
    }

    /**
     * Sends the stored requestType with the paging index and force flag. What forceNetwork changes
     * is left to the repository.
     */
    override suspend fun fetchNetworkData(forceNetwork: Boolean, startIndex: Int) =
        estimatesRepository.getEstimates(requestType, startIndex, forceNetwork)

    override fun createViewItems(data: List<Estimate>): List<EstimateViewItem> {
        // Makes one row per estimate, with the contact name as the title. The status text and
        // colour come from the private extensions at the end of the class.
        return data.map { estimate ->
            EstimateViewItem.Estimate(
                title = ViewString.create(estimate.contactName),
                url = estimate.url,
                value = estimate.totalValue,
                reference = ViewString.create(estimate.reference),
                status = ViewString.create(estimate.status.title()),
                statusColour = estimate.status.colour()
            )
        }
    }

    override fun createContinuation(nextIndex: Int) =
        EstimateViewItem.Continuation(nextIndex)

    override fun onResume() {
        super.onResume()
        view.setTitle(ViewString.create(requestType.title()))
        // Reloads from index 0 with the stored type on every resume, and scrollToTop stays false.
        fetch(requestType)
        // Checked after the reload has been started, so the prompt can appear over a list that is
        // still loading.
        if (reviewHandler.shouldShowReviewPrompt()) {
            view.showReviewPrompt()
        }
    }

    override fun getEmptyMessage() = requestType.emptyMessage()

    override fun getTitle(): ViewString.IntVal? {
        return ViewString.create(requestType.title())
    }

    /**
     * This when has no else branch, so adding a request type stops compilation until the type is
     * mapped here and in emptyMessage.
     */
    private fun EstimatesRequestType.title() =
        when (this) {
            EstimatesRequestType.ALL -> R.string.estimates
            EstimatesRequestType.RECENT -> R.string.estimates_title_recent
            EstimatesRequestType.DRAFT -> R.string.estimates_title_draft
            EstimatesRequestType.SENT -> R.string.estimates_title_sent
            EstimatesRequestType.APPROVED -> R.string.estimates_title_approved
            EstimatesRequestType.REJECTED -> R.string.estimates_title_rejected
            EstimatesRequestType.INVOICED -> R.string.estimates_title_invoiced
        }

    private fun EstimatesRequestType.emptyMessage() =
        when (this) {
            EstimatesRequestType.ALL -> EmptyMessage(ViewString.create(R.string.estimates_empty_all))
            EstimatesRequestType.RECENT -> EmptyMessage(ViewString.create(R.string.estimates_empty_recent))
            EstimatesRequestType.DRAFT -> EmptyMessage(ViewString.create(R.string.estimates_empty_draft))
            EstimatesRequestType.SENT -> EmptyMessage(ViewString.create(R.string.estimates_empty_sent))
            EstimatesRequestType.APPROVED -> EmptyMessage(ViewString.create(R.string.estimates_empty_approved))
            EstimatesRequestType.REJECTED -> EmptyMessage(ViewString.create(R.string.estimates_empty_rejected))
            EstimatesRequestType.INVOICED -> EmptyMessage(ViewString.create(R.string.estimates_empty_invoiced))
        }

    override fun onEstimateItemClicked(url: String) {
        view.navigateToEstimate(url)
    }

    /**
     * Any status not listed, including one added to the enum later, falls back to the unknown
     * text.
     */
    private fun EstimateStatus.title() =
        when (this) {
            EstimateStatus.DRAFT -> R.string.estimate_status_desc_draft
            EstimateStatus.OPEN -> R.string.estimate_status_desc_open
            EstimateStatus.APPROVED -> R.string.estimate_status_desc_approved
            EstimateStatus.REJECTED -> R.string.estimate_status_desc_rejected
            EstimateStatus.INVOICED -> R.string.estimate_status_desc_invoiced
            else -> R.string.estimate_status_desc_unknown
        }

    /**
     * DRAFT has no case here, so drafts show in black, the same as any unlisted status, even
     * though they have their own text in title().
     */
    private fun EstimateStatus.colour() =
        when (this) {
            EstimateStatus.OPEN -> R.color.amber_dark
            EstimateStatus.APPROVED -> R.color.text_green
            EstimateStatus.REJECTED -> R.color.text_red
            EstimateStatus.INVOICED -> R.color.purple
            else -> R.color.black
        }
}
