/*
 * Runs an email-sending screen for invoices, credit notes and estimates. getEmailTemplate must be
 * called first: it stores the type and id that later calls read. It then loads the verified sender
 * addresses and the template at the same time, fills the form fields and the body, and reveals the
 * form. Sending goes through FormPresenter's save flow. saveForm checks the body,
 * createRequestObject builds the request from the form and the view body, saveObject sends it, and
 * onSaveCompleted logs analytics and closes the screen.
 */
package com.valvara.internal.moneyin.email

import android.net.Uri
import com.valvara.internal.analytics.AnalyticsHandler
import com.valvara.internal.analytics.Event
import com.valvara.internal.enums.ChargeableItemType
import com.valvara.internal.enums.EmailableType
import com.valvara.internal.form.Form
import com.valvara.internal.form.FormField
import com.valvara.internal.form.FormFieldStatus
import com.valvara.internal.form.FormPresenter
import com.valvara.internal.form.getFieldData
import com.valvara.internal.libcommonui.ViewString
import com.valvara.internal.libnetwork.data.repoproxy.EmailAddressesRepositoryProxy
import com.valvara.internal.libnetwork.data.repoproxy.PDFRepositoryProxy
import com.valvara.internal.libnetwork.data.repos.CreditNoteRepository
import com.valvara.internal.libnetwork.data.repos.EmailRepository
import com.valvara.internal.libnetwork.data.repos.EmailTemplateRepository
import com.valvara.internal.libnetwork.data.repos.EstimateRepository
import com.valvara.internal.libnetwork.data.repos.InvoiceRepository
import com.valvara.internal.libnetwork.model.api.data.ChargeableItem
import com.valvara.internal.libnetwork.model.api.network.request.EmailNetworkRequest
import com.valvara.internal.libnetwork.network.base.NetworkConfigProvider
import com.valvara.internal.moneyin.R
import com.valvara.internal.review.ReviewHandler
import com.valvara.internal.throwable.ItemNotFoundException
import com.valvara.internal.throwable.ServerProcessingException
import kotlinx.coroutines.async
import org.koin.core.inject
import org.koin.core.parameter.parametersOf

class EmailPresenter(view: View) : FormPresenter<EmailPresenter.View, EmailNetworkRequest>(view) {

    private val emailTemplateRepository: EmailTemplateRepository by inject()
    internal val emailAddressesRepository: EmailAddressesRepositoryProxy by inject()
    private val emailRepository by inject<EmailRepository>()
    private val pdfRepository: PDFRepositoryProxy by inject()
    private val reviewHandler: ReviewHandler by inject()
    /**
     * Resolved right away with the view as a Koin parameter, while the repositories above are
     * injected lazily.
     */
    private val analyticsHandler = getKoin().get<AnalyticsHandler> { parametersOf(view) }

    private val invoiceRepository: InvoiceRepository by inject()
    private val estimateRepository: EstimateRepository by inject()
    private val creditNoteRepository by inject<CreditNoteRepository>()
    /**
     * Set only by getEmailTemplate. saveForm, onSaveCompleted and onBackPressed read it, so
     * calling any of them earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var type: EmailableType
    /**
     * Stays null until getEmailTemplate runs. While it is null, viewAttachmentClicked and
     * saveObject do nothing.
     */
    private var id: String? = null

    interface View : FormPresenter.FormView {
        val body: String
        fun launchPdfViewer(localPath: Uri)
        fun populateHtml(html: String)
        fun populateText(text: String)
        fun revealEmailForm()
        fun showAddressNotVerifiedError(message: ViewString)
        fun sendResultAndClose()
    }

    fun getEmailTemplate(type: EmailableType, id: String) {
        this.id = id
        this.type = type

        view.showProgress()
        coroutineLaunch {
            try {
                with(view) {
                    // Both loads start at once, and the invoice fetch below runs while they are in
                    // flight.
                    val emailAddresses = async { emailAddressesRepository.getEmailAddresses() }
                    val emailTemplate = async { emailTemplateRepository.getEmailTemplate(type, id) }

                    // The URL is the API host, then the type's path, then a slash and the id.
                    val apiUrl = "${getKoin().get<NetworkConfigProvider>().apiHost}${type.path}/$id"
                    // Only invoices load chargeable items. Every other type gets an empty list, so
                    // the receipts toggle further down is hidden for them.
                    val chargeableItems = if (type == EmailableType.INVOICE) {
                        invoiceRepository.getInvoice(apiUrl).chargeableItems
                    } else {
                        emptyList<ChargeableItem>()
                    }

                    val addressList = emailAddresses.await()
                    val template = emailTemplate.await()

                    // With no verified address, the error is shown and return@with skips filling
                    // and revealing the form. The finally block still hides the progress
                    // indicator.
                    if (addressList.isEmpty()) {
                        view.showAddressNotVerifiedError(ViewString.create(R.string.no_verified_address))
                        return@with
                    }

                    // The value is a pair of an empty string and the first address, and the whole
                    // list is passed as well. isChanged = true marks these prefilled fields as
                    // changed.
                    form.setFieldValue(R.id.email_invoice_from, "" to addressList.firstOrNull(), addressList, isChanged = true)
                    form.setFieldValue(R.id.email_invoice_subject, template::subject.getFieldData(), isChanged = true)
                    form.setFieldValue(R.id.email_invoice_to, template::to.getFieldData(), isChanged = true)

                    val attachReceipts = form.findFieldById<Boolean>(R.id.email_invoice_attach_receipts)

                    // The toggle defaults to true but is shown only if at least one chargeable
                    // item is an expense. When it is hidden, createRequestObject sends false
                    // whatever the stored value is.
                    attachReceipts?.apply {
                        setValue(true)
                        val expense = chargeableItems.find { it.itemType == ChargeableItemType.EXPENSES }
                        this.status = if (expense != null) FormFieldStatus.ACTIVE else FormFieldStatus.HIDDEN
                    }

                    // HTML takes priority. If there is neither HTML nor text, the view is given an
                    // empty string.
                    val html = template.body.html
                    if (html != null) {
                        view.populateHtml(html)
                    } else {
                        view.populateText(template.body.text ?: "")
                    }

                    revealEmailForm()
                }
            } catch (e: ItemNotFoundException) {
                view.showError(ViewString.create(R.string.item_not_found)) {
                    view.close()
                }
            } finally {
                // Runs on every exit path, including the early return for no verified address.
                safeView {
                    hideProgress()
                }
            }
        }
    }

    fun viewAttachmentClicked() {
        coroutineLaunch {
            try {
                view.showProgress()
                // The viewer is not launched if id is still null or if getPDF returns null.
                id?.let { pdfRepository.getPDF(type.pdfType, it) }?.let { view.launchPdfViewer(it) }
            } catch (e: ServerProcessingException) {
                // Server processing failures are shown as form errors rather than propagated.
                view.form.displayErrors(e)
            } finally {
                safeView {
                    hideProgress()
                }
            }
        }
    }

    /**
     * Credit notes with an empty body are stopped before the base save flow. Other types go on to
     * the base save even with an empty body.
     */
    override fun saveForm(formToSave: Form?, forceSaveIfNotChanged: Boolean, progressMessage: ViewString?, closeAfterSave: Boolean) {
        // Block a blank body here specifically for credit notes
        if (type == EmailableType.CREDIT_NOTE && view.body.isEmpty()) {
            view.form.displayError(ViewString.create(R.string.email_error_blank_body))
        } else {
            super.saveForm(formToSave, forceSaveIfNotChanged, progressMessage, closeAfterSave)
        }
    }

    override fun createRequestObject(form: Form): EmailNetworkRequest {
        // A missing or null field value becomes an empty string, so the request never carries a
        // null address or subject.
        val from = form.valueForField(R.id.email_invoice_from) as String? ?: ""
        val to = form.valueForField(R.id.email_invoice_to) as String? ?: ""
        val subject = form.valueForField(R.id.email_invoice_subject) as String? ?: ""
        val body = view.body
        // This is true only if the field exists, is ACTIVE, and its current value is true. A
        // hidden field or a null value gives false.
        val attachReceipts = form.findFieldById<Boolean>(R.id.email_invoice_attach_receipts)?.takeIf { it.status == FormFieldStatus.ACTIVE }?.currentValue as Boolean?
                ?: false

        // emailToSender is always false here.
        return EmailNetworkRequest(
                email = EmailNetworkRequest.Email(to = to, from = from, subject = subject, body = body, emailToSender = false, attachExpenseReceipts = attachReceipts),
                type = type
        )
    }

    override suspend fun saveObject(request: EmailNetworkRequest) {
        // When id is null, nothing is sent, yet the base flow may still go on to onSaveCompleted.
        id?.let { emailRepository.sendEmail(it, request) }
    }

    override suspend fun onSaveCompleted() {
        // The when is exhaustive over the three types. Credit notes are logged under the INVOICES
        // category.
        val event: Event = when (type) {
            EmailableType.INVOICE -> Event(Event.CategoryType.INVOICES, "sent_invoice_email")
            EmailableType.CREDIT_NOTE -> Event(Event.CategoryType.INVOICES, "sent_credit_note_email")
            EmailableType.ESTIMATE -> Event(Event.CategoryType.ESTIMATES, "sent_estimate_email")
        }
        analyticsHandler.logEvent(event)

        reviewHandler.onUserSavedOrSentItem()
        view.sendResultAndClose()
    }

    /**
     * Intentionally empty: a cancelled update needs no action on this screen.
     */
    override fun onUpdateCancelled() {
    }

    /**
     * The base handling runs first, then a cancel event is logged. This relies on type having been
     * set.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        val event: Event = when (type) {
            EmailableType.INVOICE -> Event(Event.CategoryType.INVOICES, "invoice_email_cancelled")
            EmailableType.CREDIT_NOTE -> Event(Event.CategoryType.INVOICES, "credit_note_email_cancelled")
            EmailableType.ESTIMATE -> Event(Event.CategoryType.ESTIMATES, "estimate_email_cancelled")
        }
        analyticsHandler.logEvent(event)
    }

    override fun activeFieldsForForm(): List<FormField<*>> {
        // Every field of the view's form counts as active, with no filtering by status, so hidden
        // fields are included too.
        return view.form.formFields
    }
}
