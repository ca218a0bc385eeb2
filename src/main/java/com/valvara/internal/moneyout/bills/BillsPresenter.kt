/*
 * Turns bill records from the bills repository into rows for a paged list screen, and keeps the
 * title and empty-state text in step with the chosen filter. The current requestType and the
 * search helper's query are the shared state. fetchNetworkData, getTitle and getEmptyMessage all
 * read them, so whatever is set last decides what loads. fetch and fetchAllBills set requestType
 * and then call the base class's fetchData. onSearch hands the text to the search helper, whose
 * callback resubmits the request. Each loaded bill becomes one BillViewItem.Bill, with its status
 * text and colour worked out from its status.
 */
package com.valvara.internal.moneyout.bills

import com.valvara.internal.analytics.AnalyticsHandler
import com.valvara.internal.extension.FADateFormatter
import com.valvara.internal.extension.relativeToNow
import com.valvara.internal.libcommonui.PagedListPresenter
import com.valvara.internal.libcommonui.ViewString
import com.valvara.internal.libnetwork.data.repoproxy.BillsRepositoryProxy
import com.valvara.internal.libnetwork.data.repos.BillsRepositoryImpl.BillRequestType
import com.valvara.internal.libnetwork.data.repos.BillsRepositoryImpl.BillRequestType.*
import com.valvara.internal.libnetwork.model.api.common.BillStatus
import com.valvara.internal.libnetwork.model.api.data.Bill
import com.valvara.internal.moneyout.R
import com.valvara.internal.review.ReviewHandler
import com.valvara.internal.search.SearchHelper
import org.koin.core.get
import org.koin.core.inject
import org.koin.core.parameter.parametersOf
import java.math.BigDecimal

internal class BillsPresenter(view: BillsPresenter.View) :
    PagedListPresenter<BillsPresenter.View, Bill, BillViewItem>(view), BillsAdapter.Listener {

    interface View : PagedListPresenter.View<BillViewItem> {
        fun navigateToBill(url: String)
    }

    private val billsRepository: BillsRepositoryProxy
            by inject()

    /**
     * Resolved eagerly at construction with the view as a Koin parameter, unlike the lazily
     * injected fields around it.
     */
    private val analytics: AnalyticsHandler = get { parametersOf(view) }

    private val searchHelper: SearchHelper
            by inject()
    private val reviewHandler: ReviewHandler
            by inject()
    private val dateFormatter: FADateFormatter
            by inject()

    /**
     * Starts as ALL and is public, so it can be changed without triggering a fetch. The next
     * fetch, title or empty message picks up the new value.
     */
    var requestType: BillRequestType = ALL

    fun fetch(requestType: BillRequestType, scrollToTop: Boolean = false) {
        // Assigned before fetchData so the load that follows uses the new filter rather than the
        // previous one.
        this.requestType = requestType
        fetchData(false, scrollToTop = scrollToTop)
    }

    override fun onResume() {
        super.onResume()
        // Reset on every resume so the title matches whatever requestType was last set.
        view.setTitle(ViewString.create(title(requestType)))

        if (reviewHandler.shouldShowReviewPrompt()) {
            view.showReviewPrompt()
        }
    }

    /**
     * A search query of valid length takes priority over the filter. On that path requestType and
     * forceNetwork are not passed to the repository.
     */
    override suspend fun fetchNetworkData(
        forceNetwork: Boolean,
        startIndex: Int,
    ) = if (searchHelper.isValidLengthForSearch()) {
        billsRepository.searchBills(
            query = searchHelper.searchQuery,
            startIndex = startIndex,
        )
    } else {
        billsRepository.getBills(
            requestType = requestType,
            startIndex = startIndex,
            forceNetwork = forceNetwork,
        )
    }

    /**
     * Paid and refunded bills show their status with the paid date, or an empty argument when
     * paidOn is null. All other statuses show how the due date relates to now, and partly paid
     * bills also show the amount still due.
     */
    private fun getStatusDescription(bill: Bill) =
        when (bill.status) {
            BillStatus.REFUNDED, BillStatus.PAID -> {
                ViewString.create(
                    resId = R.string.due_date_status_desc_paid_on,
                    args = *arrayOf(
                        ViewString.create(bill.status.title),
                        bill.paidOn?.let { dateFormatter.toShortDateString(it) } ?: "",
                    )
                )
            }
            else -> {
                // For example, a bill with a total of 100 and 40 paid counts as partly paid, so
                // its text leads with dueValue.
                if (bill.isPartiallyPaid) {
                    ViewString.create(
                        resId = R.string.due_date_description_format_with_amount,
                        args = *arrayOf(
                            bill.dueValue.stringValue,
                            ViewString.create(bill.status.title),
                            bill.dueOn.relativeToNow(false),
                        )
                    )
                } else {
                    ViewString.create(
                        resId = R.string.due_date_description_format,
                        args = *arrayOf(
                            ViewString.create(bill.status.title),
                            bill.dueOn.relativeToNow(false),
                        )
                    )
                }
            }
        }

    /**
     * Maps bills one to one and in the same order. A bill shows the attachment mark when it has
     * any attachment, and shows as locked when it has at least one locked attribute.
     */
    override fun createViewItems(data: List<Bill>) =
        data.map { bill ->
            BillViewItem.Bill(
                contactName = ViewString.create(bill.contactName),
                amount = bill.totalValue,
                reference = ViewString.create(bill.reference),
                statusDescription = getStatusDescription(bill),
                hasAttachment = bill.attachment != null,
                statusColour = when (bill.status) {
                    BillStatus.PAID -> R.color.bill_status_paid
                    BillStatus.OPEN -> R.color.bill_status_open
                    BillStatus.OVERDUE -> R.color.bill_status_overdue
                    BillStatus.ZERO_VALUE -> R.color.bill_status_zero_value
                    BillStatus.REFUNDED -> R.color.bill_status_refunded
                    BillStatus.UNKNOWN -> R.color.black
                },
                url = bill.url,
                isLocked = bill.lockedAttributes.isNotEmpty()
            )
        }

    override fun createContinuation(nextIndex: Int) = BillViewItem.Continuation(nextIndex)

    override fun getTitle(): ViewString.IntVal =
        ViewString.create(title(requestType))

    /**
     * While a search is active, the empty state offers a create action whatever the filter is.
     * Otherwise only ALL offers it.
     */
    override fun getEmptyMessage(): EmptyMessage =
        if (searchHelper.isValidLengthForSearch()) {
            EmptyMessage(
                message = ViewString.create(R.string.no_bills_for_search),
                action = ViewString.create(R.string.create_new_bill)
            )
        } else {
            emptyMessage(requestType)
        }

    override fun onBillClicked(url: String) {
        view.navigateToBill(url)
    }

    private fun title(requestType: BillRequestType) = when (requestType) {
        ALL -> R.string.bills
        OPEN -> R.string.open_bills
        OVERDUE -> R.string.overdue_bills
        OPEN_OR_OVERDUE -> R.string.open_or_overdue_bills
        PAID -> R.string.paid_bills
        RECURRING -> R.string.recurring_bills
    }

    /**
     * Every filter fills the same template. The filtered types pass a word ending in a space, and
     * ALL passes an empty argument.
     */
    private fun emptyMessage(requestType: BillRequestType) = when (requestType) {
        ALL -> EmptyMessage(
            message = ViewString.create(
                R.string.empty_bill_message_template,
                ""
            ),
            action = ViewString.create(R.string.create_new_bill)
        )
        OPEN -> EmptyMessage(
            message = ViewString.create(
                R.string.empty_bill_message_template,
                "open "
            )
        )
        OVERDUE -> EmptyMessage(
            message = ViewString.create(
                R.string.empty_bill_message_template,
                "overdue "
            )
        )
        OPEN_OR_OVERDUE -> EmptyMessage(
            message = ViewString.create(
                R.string.empty_bill_message_template,
                "open or overdue "
            )
        )
        PAID -> EmptyMessage(
            message = ViewString.create(
                R.string.empty_bill_message_template,
                "paid "
            )
        )
        RECURRING -> EmptyMessage(
            message = ViewString.create(
                R.string.empty_bill_message_template,
                "recurring "
            )
        )
    }

    fun fetchAllBills() {
        // The query must be cleared first. Otherwise isValidLengthForSearch could still route the
        // fetch to searchBills.
        searchHelper.resetSearchQuery()
        fetch(requestType = ALL, scrollToTop = true)
    }

    fun onSearch(searchText: String) {
        // The lambda runs only when searchHelper invokes it, and then it reloads with forceNetwork
        // set to true.
        searchHelper.onSearchTextEntered(searchText) {
            submitRequest(forceNetwork = true)
        }
    }

    // Partly paid in either direction: positive bills and negative (credit) ones.
    private val Bill.isPartiallyPaid: Boolean
        get() {
            // Because && binds tighter than ||, each direction is tested as a pair of strict
            // bounds. A credit with a total of -100 and -30 paid is true, while -100 paid or 0
            // paid is false.
            return paidValue.value > BigDecimal.ZERO && paidValue.value < totalValue.value ||
                paidValue.value < BigDecimal.ZERO && paidValue.value > totalValue.value
        }


}
