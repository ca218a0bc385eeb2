/*
 * Drives a paged list of invoices filtered by a request type and turns each fetched invoice into a
 * list row. The mutable requestType is the shared state: fetch stores it and then starts the base
 * class's fetchData, whose fetchNetworkData reads it to query the repository, while the title and
 * empty message are also derived from it. The base class feeds fetched pages through
 * createViewItems and adds continuation items built by createContinuation. Row clicks come back
 * through onInvoiceItemClicked and are handed to the view for navigation.
 */
package com.valvara.internal.moneyin.invoices

import androidx.annotation.StringRes
import com.valvara.internal.analytics.AnalyticsHandler
import com.valvara.internal.extension.FADateFormatter
import com.valvara.internal.libcommonui.PagedListPresenter
import com.valvara.internal.libcommonui.ViewString
import com.valvara.internal.libnetwork.data.repoproxy.InvoicesRepositoryProxy
import com.valvara.internal.libnetwork.data.repos.InvoicesRepositoryImpl
import com.valvara.internal.libnetwork.model.api.data.Invoice
import com.valvara.internal.moneyin.R
import com.valvara.internal.review.ReviewHandler
import org.koin.core.get
import org.koin.core.inject
import org.koin.core.parameter.parametersOf

class InvoicesPresenter(
  view: View
) : PagedListPresenter<InvoicesPresenter.View, Invoice, InvoiceViewItem>(view), InvoicesAdapter.InvoiceClickListener {

  /**
   * Extends the base list view with navigation to a single invoice by its url.
   */
  interface View : PagedListPresenter.View<InvoiceViewItem> {
    fun navigateToInvoice(url: String)
  }

  private val dateFormatter: FADateFormatter by inject()
  private val invoicesRepository: InvoicesRepositoryProxy by inject()
  private val reviewHandler: ReviewHandler by inject()
  /**
   * Resolved eagerly at construction with the view as a parameter, unlike the lazily injected
   * fields above.
   */
  private val analytics: AnalyticsHandler = get { parametersOf(view) }

  /**
   * Defaults to ALL, so a fetch started before any call to fetch lists every invoice.
   */
  var requestType: InvoicesRepositoryImpl.InvoicesRequestType = InvoicesRepositoryImpl.InvoicesRequestType.ALL

  /**
   * The filter is stored before fetchData runs, so the repository query and the title both use the
   * new type; scrollToTop is passed through unchanged.
   */
  fun fetch(requestType: InvoicesRepositoryImpl.InvoicesRequestType, scrollToTop: Boolean = false) {
    this.requestType = requestType
    fetchData(false, scrollToTop = scrollToTop)
  }

  /**
   * The base paging logic supplies startIndex and forceNetwork; the filter always comes from the
   * current requestType.
   */
  override suspend fun fetchNetworkData(forceNetwork: Boolean, startIndex: Int) =
    invoicesRepository
      .getInvoices(requestType = requestType, startIndex = startIndex, forceNetwork = forceNetwork)

  /**
   * Maps one row per invoice in input order, so an empty page yields an empty list; the status
   * text is formatted with the injected date formatter and its colour comes from the invoice
   * status.
   */
  override fun createViewItems(data: List<Invoice>): List<InvoiceViewItem> {
    return data.map {
      InvoiceViewItem.Invoice(
        title = ViewString.create(it.contactName),
        url = it.url,
        value = it.totalValue,
        reference = ViewString.create(it.reference),
        status = it.statusDescription(dateFormatter),
        statusColour = it.status.summaryColour()
      )
    }
  }

  /**
   * The title is reset on every resume so that it follows a requestType changed while the screen
   * was away; the review prompt appears only when the handler allows it.
   */
  override fun onResume() {
    super.onResume()
    view.setTitle(ViewString.create(title(requestType)))
    if (reviewHandler.shouldShowReviewPrompt()) {
      view.showReviewPrompt()
    }
  }

  /**
   * Wraps the given paging index in a continuation row.
   */
  override fun createContinuation(nextPagingIndex: Int): InvoiceViewItem.Continuation =
    InvoiceViewItem.Continuation(nextPagingIndex)

  /**
   * The empty text follows the filter; for example, OVERDUE shows invoices_empty_overdue.
   */
  override fun getEmptyMessage(): PagedListPresenter.EmptyMessage =
    PagedListPresenter.EmptyMessage(ViewString.create(emptyMessage(requestType)))

  override fun getTitle(): ViewString.IntVal? = ViewString.create(title(requestType))

  /**
   * Forwards the url unchanged; this presenter does no lookup of its own.
   */
  override fun onInvoiceItemClicked(url: String) {
    view.navigateToInvoice(url)
  }

  @StringRes
  private fun title(requestType: InvoicesRepositoryImpl.InvoicesRequestType): Int {
    // The when covers every request type with no else branch, so a new enum constant will not
    // compile until it gets a title here.
    return when (requestType) {
      InvoicesRepositoryImpl.InvoicesRequestType.ALL -> R.string.invoices
      InvoicesRepositoryImpl.InvoicesRequestType.OPEN -> R.string.invoices_title_open
      InvoicesRepositoryImpl.InvoicesRequestType.OVERDUE -> R.string.invoices_title_overdue
      InvoicesRepositoryImpl.InvoicesRequestType.OPEN_OR_OVERDUE -> R.string.invoices_title_open_or_overdue
      InvoicesRepositoryImpl.InvoicesRequestType.DRAFT -> R.string.invoices_title_draft
      InvoicesRepositoryImpl.InvoicesRequestType.PAID -> R.string.invoices_title_paid
      InvoicesRepositoryImpl.InvoicesRequestType.SCHEDULED_TO_EMAIL -> R.string.invoices_title_scheduled_to_email
      InvoicesRepositoryImpl.InvoicesRequestType.THANK_YOU_EMAILS -> R.string.invoices_title_with_active_thank_you
      InvoicesRepositoryImpl.InvoicesRequestType.REMINDER_EMAILS -> R.string.invoices_title_with_active_reminder
      InvoicesRepositoryImpl.InvoicesRequestType.LAST_3_MONTHS -> R.string.invoices_title_last_3_months
      InvoicesRepositoryImpl.InvoicesRequestType.LAST_6_MONTHS -> R.string.invoices_title_last_6_months
    }
  }

  @StringRes
  private fun emptyMessage(requestType: InvoicesRepositoryImpl.InvoicesRequestType): Int {
    // This when is exhaustive like the one in title, so each request type also needs its own empty
    // message; for example, PAID maps to invoices_empty_paid.
    return when (requestType) {
      InvoicesRepositoryImpl.InvoicesRequestType.ALL -> R.string.invoices_empty_all
      InvoicesRepositoryImpl.InvoicesRequestType.OPEN -> R.string.invoices_empty_open
      InvoicesRepositoryImpl.InvoicesRequestType.OVERDUE -> R.string.invoices_empty_overdue
      InvoicesRepositoryImpl.InvoicesRequestType.OPEN_OR_OVERDUE -> R.string.invoices_empty_open_or_overdue
      InvoicesRepositoryImpl.InvoicesRequestType.PAID -> R.string.invoices_empty_paid
      InvoicesRepositoryImpl.InvoicesRequestType.DRAFT -> R.string.invoices_empty_draft
      InvoicesRepositoryImpl.InvoicesRequestType.SCHEDULED_TO_EMAIL -> R.string.invoices_empty_scheduled_to_email
      InvoicesRepositoryImpl.InvoicesRequestType.THANK_YOU_EMAILS -> R.string.invoices_empty_with_active_thank_you
      InvoicesRepositoryImpl.InvoicesRequestType.REMINDER_EMAILS -> R.string.invoices_empty_with_active_reminder
      InvoicesRepositoryImpl.InvoicesRequestType.LAST_3_MONTHS -> R.string.invoices_empty_last_3_months
      InvoicesRepositoryImpl.InvoicesRequestType.LAST_6_MONTHS -> R.string.invoices_empty_last_6_months
    }
  }
}
