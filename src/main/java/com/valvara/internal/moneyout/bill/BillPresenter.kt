/*
 * Drives a bill edit form: it loads a bill in a coroutine, copies the bill's properties into the
 * form fields, and marks locked fields. When the user saves, it turns the field values into a
 * BillNetworkRequest, rejects oversized attachments, and then creates or updates the bill. The
 * returned bill is written into a shared cache, and analytics and a review prompt are triggered.
 * The lateinit state billItem, categories and settings must be assigned before showBillItem,
 * saving or deleting reads it. isNewBillItem decides between create and update.
 */
package com.valvara.internal.moneyout.bill

import com.valvara.internal.analytics.AnalyticsHandler
import com.valvara.internal.analytics.AnalyticsListener
import com.valvara.internal.analytics.Event
import com.valvara.internal.enums.ECVATStatus
import com.valvara.internal.enums.Recurrence
import com.valvara.internal.form.Form
import com.valvara.internal.form.FormAttachment
import com.valvara.internal.form.FormField
import com.valvara.internal.form.FormFieldStatus
import com.valvara.internal.form.FormInfoBanner
import com.valvara.internal.form.FormPresenter
import com.valvara.internal.form.getFieldData
import com.valvara.internal.form.wrapDate
import com.valvara.internal.form.contacts.FormSelectContact
import com.valvara.internal.form.linkproject.FormLinkProject
import com.valvara.internal.libcommonui.ViewString
import com.valvara.internal.libnetwork.data.repoproxy.BillsRepositoryProxy
import com.valvara.internal.libnetwork.data.repoproxy.CategoriesRepositoryProxy
import com.valvara.internal.libnetwork.data.repoproxy.SettingsRepositoryProxy
import com.valvara.internal.libnetwork.data.repos.BillRepository
import com.valvara.internal.libnetwork.model.api.common.Contact
import com.valvara.internal.libnetwork.model.api.common.TaxRate
import com.valvara.internal.libnetwork.model.api.data.Bill
import com.valvara.internal.libnetwork.model.api.data.CategoriesResponse
import com.valvara.internal.libnetwork.model.api.data.Category
import com.valvara.internal.libnetwork.model.api.data.LinkProjectProperties
import com.valvara.internal.libnetwork.model.api.data.SettingsResponse
import com.valvara.internal.libnetwork.model.api.network.request.BillNetworkRequest
import com.valvara.internal.libnetwork.model.api.network.response.CategoriesNetworkResponse
import com.valvara.internal.libnetwork.model.api.network.response.ContactNetworkResponse
import com.valvara.internal.model.common.Amount
import com.valvara.internal.model.common.Attachment
import com.valvara.internal.model.common.Currency
import com.valvara.internal.model.common.DateWrapper
import com.valvara.internal.moneyout.R
import com.valvara.internal.review.ReviewHandler
import com.valvara.internal.salestax.SalesTaxHandler
import com.valvara.internal.util.AttachmentFileProcessor

import java.math.BigDecimal

import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

import org.koin.core.get
import org.koin.core.inject
import org.koin.core.parameter.parametersOf

/**
 * Presenter for the bill form, typed to its View and to the request that the base FormPresenter
 * sends when saving. Analytics for user actions arrive through onAction from AnalyticsListener.
 */
class BillPresenter(view: View) : FormPresenter<BillPresenter.View, BillNetworkRequest>(view), AnalyticsListener {

    /**
     * Callbacks beyond FormView: refreshMenu receives the bill's lock state, and
     * showRecurringEndDate is toggled by the recurrence listener.
     */
    interface View : FormView {
        fun setIsNewItem(isNewItem: Boolean)
        fun revealBillItem()
        fun showFileTooLargeError()
        fun refreshMenu(isLocked: Boolean)
        fun showRecurringEndDate(show: Boolean)
    }

    /**
     * billRepository does the remote create, update and delete calls, while billsRepository keeps
     * the cached bill list that is updated after a save, trimmed after a delete and cleared on
     * cancel.
     */
    internal val billRepository: BillRepository by inject()
    private val billsRepository: BillsRepositoryProxy by inject()
    internal val settingsRepository: SettingsRepositoryProxy by inject()
    internal val categoriesRepository: CategoriesRepositoryProxy by inject()
    /**
     * Resolved eagerly with the view as a parameter, unlike the lazily injected delegates around
     * it.
     */
    private val analyticsHandler: AnalyticsHandler = get { parametersOf(view) }
    private val attachmentProcessor: AttachmentFileProcessor by inject()
    private val reviewHandler: ReviewHandler by inject()

    /**
     * Lazily injected, so settings.currentCompany is read on first access; settings must be
     * assigned by then or the lateinit access throws. The handler is pointed at the two rate
     * fields and the two amount fields of the form.
     */
    internal val salesTaxHandler: SalesTaxHandler by inject {
        parametersOf(view.form, settings.currentCompany, object : SalesTaxHandler.FieldIds {
            override val firstRateId = R.id.bill_form_first_tax_rate
            override val firstAmountId = R.id.bill_form_first_tax_amount
            override val secondRateId = R.id.bill_form_second_tax_rate
            override val secondAmountId = R.id.bill_form_second_tax_amount
        }, null)
    }

    // Shows the "recur until" field only while the bill actually recurs
    private val recurrenceChangeListener = object : (FormField<*>) -> Unit {
        // Casts the new value to Recurrence; null, UNKNOWN and DOES_NOT_RECUR hide the end date
        // and any other value shows it. The same three-value list sets the initial status in
        // showBillItem, so the two must stay in sync.
        override fun invoke(field: FormField<*>) {
            view.showRecurringEndDate(!listOf(null, Recurrence.UNKNOWN, Recurrence.DOES_NOT_RECUR).contains(field.currentValue as Recurrence?))
        }
    }

    /**
     * Must hold the loaded bill before saving an existing bill or deleting, because both read
     * billItem.url.
     */
    internal lateinit var billItem: Bill
    /**
     * True selects createBill over updateBill and logs "saved" instead of "updated".
     */
    internal var isNewBillItem = false
    /**
     * Both are read by showBillItem: categories for the category selector, and settings for the
     * company currency and VAT registration; reading them before assignment throws.
     */
    internal lateinit var categories: CategoriesResponse
    internal lateinit var settings: SettingsResponse

    /**
     * contact is optional and is passed through unchanged to the load coroutine.
     */
    fun fetchBill(url: String, contact: String? = null) {
        view.showProgress()

        // Settings are fetched first as a Deferred so that creating a new bill can wait for the
        // company data.
        // The load itself is BillPresenter.runFetchBill (BillPresenterFetchBill.kt), and the bill
        // comes from BillPresenter.obtainBillAsync (BillPresenterObtainBillAsync.kt).
        coroutineLaunch { runFetchBill(this, url, contact) }
    }

    /**
     * Fills each field from a property reference of the bill through getFieldData, then reveals
     * the form. The recurrence and currency listeners are attached here, so they only exist after
     * this call.
     */
    internal suspend fun showBillItem(billItem: Bill, form: Form) {
        val bill = billItem
        form.let {
            // The link project field gets the company currency and has mileage turned off before
            // its value is set at the end.
            val formLinkProject = it.findFieldById<Any?>(R.id.bill_form_link_project) as? FormLinkProject
            formLinkProject?.currency = settings.currentCompany.currency
            formLinkProject?.isForMileage = false

            // Unlike the safe casts around it, this cast requires the form to contain an
            // attachment field. setValueIfNotSetByUser keeps a file the user already picked if the
            // bill is shown again.
            val attachmentField = it.findFieldById<Any?>(R.id.bill_form_attachment) as FormAttachment
            attachmentField.setValueIfNotSetByUser(bill::attachment.getFieldData())

            val selectContactFormField = it.findFieldById<Any?>(R.id.bill_form_select_contact) as? FormSelectContact
            selectContactFormField?.apply {
                // getFieldData destructures into a display name and a reference; the name becomes
                // errorName and the reference is resolved as a ContactNetworkResponse.
                bill::contact.getFieldData().let { (name, reference) ->
                    errorName = name
                    getReferenceWithClass(reference, ContactNetworkResponse::class.java, null)
                }
                analyticsContext = "bill"
            }
            it.setFieldValue(R.id.bill_form_reference, bill::reference.getFieldData())
            it.setFieldValue(R.id.bill_form_date, bill::datedOn.wrapDate())
            it.setFieldValue(R.id.bill_form_due, bill::dueOn.wrapDate())

            // The selector adapter is built from categories.expensesSelectorsForPayment only when
            // setFieldReference returns the field.
            it.setFieldReference<CategoriesNetworkResponse, Category>(R.id.bill_form_category, bill::category.getFieldData())
                    ?.createSelectorAdapter(categories.expensesSelectorsForPayment)

            val currencyFormField = it.findFieldById<Currency>(R.id.bill_form_currency)
            currencyFormField?.let { formField ->
                formField.setValue(bill::currency.getFieldData())
                formField.createSelectorAdapter(Currency.groupedSelectorItems)

                // Acts only for UK VAT registered companies, and only when changedValue is
                // non-null and its isEuCurrency flag differs from that of currentValue. In that
                // case a new sales taxes field is added, seeded with the bill's manual tax amount.
                // A change between two currencies with the same flag does nothing.
                formField.addChangeListener {
                    if (!settings.currentCompany.isUkVatRegistered) return@addChangeListener

                    val oldSelectedCurrency = formField.changedValue as Currency? ?: return@addChangeListener
                    val newSelectedCurrency = formField.currentValue as Currency

                    if (oldSelectedCurrency.isEuCurrency == newSelectedCurrency.isEuCurrency) return@addChangeListener

                    form.addField(FormSalesTaxesField(salesTaxHandler, view.form, number = bill.manualSalesTaxAmount))
                }
            }
            it.setFieldValue(R.id.bill_form_amount, bill::totalValue.getFieldData())

            it.setFieldValue(R.id.bill_form_first_tax_rate, bill::salesTaxRate.getFieldData())
            // A manually entered tax amount takes precedence over the calculated one
            it.setFieldValue(R.id.bill_form_first_tax_amount,
                    (bill.manualSalesTaxAmount?.let { bill::manualSalesTaxAmount } ?: bill::salesTaxValue).getFieldData())
            it.setFieldValue(R.id.bill_form_second_tax_rate, bill::secondSalesTaxRate.getFieldData())
            it.setFieldValue(R.id.bill_form_second_tax_amount, bill::secondSalesTaxValue.getFieldData())

            it.setFieldValue(R.id.bill_form_ec_vat_status, bill::ecStatus.getFieldData())
            it.setFieldValue(R.id.bill_form_comment, bill::comments.getFieldData())
            // UNKNOWN is removed from the options, so the user cannot pick it; the change listener
            // is attached only if the field exists.
            it.setFieldValue(R.id.bill_form_recurrence, bill::recurring.getFieldData(),
                    Recurrence.values().toList().filter { option -> option != Recurrence.UNKNOWN })?.apply {
                addChangeListener { recurrenceChangeListener(this) }
            }

            // The listener fires only on changes, so the initial visibility of the end date comes
            // from the bill's own recurrence value here.
            val recurUntilFormStatus =
                if (listOf(null, Recurrence.UNKNOWN, Recurrence.DOES_NOT_RECUR).contains(bill.recurring))
                    FormFieldStatus.HIDDEN
                else
                    FormFieldStatus.ACTIVE
            it.setFieldValue(R.id.bill_form_recur_until, bill::recurringEndDate.getFieldData(), status = recurUntilFormStatus)
            it.setFieldValue(R.id.bill_form_link_project, bill::project.getFieldData())
        }
        // Called after every field is set, so the form is revealed already filled.
        view.revealBillItem()
    }

    /**
     * Returns null when the field is absent or unchanged. A changed field whose changed value is
     * null yields Attachment.DELETED, so a removed file is sent as a deletion rather than omitted.
     */
    private fun getAttachment(form: Form): Attachment? = form.findFieldById<Any?>(R.id.bill_form_attachment)
        ?.takeIf { it.hasChanged() }
        ?.let {
            form.changedValueForField(R.id.bill_form_attachment) as Attachment? ?: Attachment.DELETED
        }

    /**
     * No locked attributes hides the banner and passes false to refreshMenu. Otherwise the banner
     * becomes an active warning, with lockedReason as its footer when present. The named fields
     * are locked in both cases.
     */
    internal fun showLockedStatus(billItem: Bill) {
        if (billItem.lockedAttributes.isEmpty()) {
            view.form.setFieldStatus(FormFieldStatus.HIDDEN, R.id.bill_info_banner)
            view.refreshMenu(false)
        } else {
            (view.form.findFieldById<Any?>(R.id.bill_info_banner) as? FormInfoBanner)?.apply {
                status = FormFieldStatus.ACTIVE
                type = FormInfoBanner.Type.WARNING
                billItem.lockedReason?.let { footerText = it }
            }
            view.refreshMenu(true)
        }
        view.form.lockFieldsByName(billItem.lockedAttributes)
    }

    /**
     * Builds the request from the current form; it does not read billItem.
     */
    override fun createRequestObject(form: Form): BillNetworkRequest {
        // Category and contact are sent as their urls, and the link project value supplies the
        // project url, rebill factor and rebill type. Dates, tax rates, total and recurrence use
        // valueForField, the rest use changedValueForField. A CUSTOM_RATE rate is sent as null
        // because its amount travels in manualSalesTaxAmount. The second rate is sent only when
        // the tax handler reports more than one tax name, and an empty amount becomes
        // BigDecimal.ZERO.
        val billRequest = BillNetworkRequest.BillRequest(
                attachment = getAttachment(form),
                category = form.changedValueForField<Any>(R.id.bill_form_category)?.let { (it as Category).url },
                comments = form.changedValueForField(R.id.bill_form_comment) as String?,
                currency = form.changedValueForField(R.id.bill_form_currency) as Currency?,
                contact = form.changedValueForField<Any>(R.id.bill_form_select_contact)?.let { (it as Contact).url },
                datedOn = (form.valueForField(R.id.bill_form_date) as DateWrapper.ChosenDate?)?.date,
                dueOn = (form.valueForField(R.id.bill_form_due) as DateWrapper.ChosenDate?)?.date,
                ecStatus = form.changedValueForField(R.id.bill_form_ec_vat_status) as ECVATStatus?,
                manualSalesTaxAmount = createManualSalesTax(form),
                project = (form.changedValueForField(R.id.bill_form_link_project) as LinkProjectProperties?)?.projectUrlForRequest(),
                rebillFactor = (form.changedValueForField(R.id.bill_form_link_project) as LinkProjectProperties?)?.rebillFactorForRequest(),
                rebillType = (form.changedValueForField(R.id.bill_form_link_project) as LinkProjectProperties?)?.rebillTypeForRequest(),
                reference = form.changedValueForField(R.id.bill_form_reference) as String?,
                salesTaxRate = form.valueForField<Any>(R.id.bill_form_first_tax_rate)?.let { (it as TaxRate?)?.takeIf { it != TaxRate.CUSTOM_RATE }?.rate },
                secondSalesTaxRate = if (salesTaxHandler.salesTaxNames().size > 1) form.valueForField<Any>(R.id.bill_form_second_tax_rate)?.let { (it as TaxRate?)?.takeIf { it != TaxRate.CUSTOM_RATE }?.rate } else null,
                totalValue = (form.valueForField(R.id.bill_form_amount) as Amount?)?.value ?: BigDecimal.ZERO,
                recurring = form.valueForField(R.id.bill_form_recurrence) as Recurrence?,
                recurringEndDate = form.changedValueForField(R.id.bill_form_recur_until) as DateWrapper?
        )
        return BillNetworkRequest(billRequest)
    }

    /**
     * Returns the first tax amount only when the first rate is CUSTOM_RATE, for example
     * CUSTOM_RATE with 12.50 entered gives 12.50. Any other rate, or no rate, gives null.
     */
    private fun createManualSalesTax(form: Form): BigDecimal? {
        val firstSalesTaxRate = form.valueForField(R.id.bill_form_first_tax_rate) as TaxRate?
        return when {
            TaxRate.CUSTOM_RATE == firstSalesTaxRate -> (form.valueForField(R.id.bill_form_first_tax_amount) as Amount?)?.value
            else -> null
        }
    }

    /**
     * When the form's attachment checks as TOO_LARGE, the error is shown and the base save is
     * never called, so nothing is sent. A null form or a missing attachment skips the check.
     */
    override fun saveForm(formToSave: Form?, forceSaveIfNotChanged: Boolean, progressMessage: ViewString?, closeAfterSave: Boolean) {
        (formToSave?.valueForField(R.id.bill_form_attachment) as Attachment?)?.let { attachment ->
            if (attachmentProcessor.checkAttachmentSize(attachment.contentSrc, attachment.contentType)
                    == AttachmentFileProcessor.AttachmentSizeResult.TOO_LARGE) {
                view.showFileTooLargeError()
                return
            }
        }
        super.saveForm(formToSave, forceSaveIfNotChanged, progressMessage, closeAfterSave)
    }

    /**
     * An existing bill is updated at billItem.url, while a new one is created. Either way the bill
     * returned by the repository replaces the cached copy.
     */
    override suspend fun saveObject(request: BillNetworkRequest) {
        val savedBill = if (!isNewBillItem) {
            billRepository.updateBill(billItem.url, request)
        } else {
            billRepository.createBill(request)
        }
        billsRepository.updateCache(savedBill)
    }

    /**
     * Runs after a successful save: logs the event, notifies the review handler, then closes the
     * view.
     */
    override suspend fun onSaveCompleted() {
        val type = if (isNewBillItem) "saved" else "updated"
        analyticsHandler.logEvent(Event(Event.CategoryType.BILLS, type))
        reviewHandler.onUserSavedOrSentItem()
        view.close()
    }

    /**
     * Drops the whole cached bill list instead of restoring a single entry.
     */
    override fun onUpdateCancelled() {
        billsRepository.clearCache()
    }

    /**
     * Tells the base presenter which field holds the attachment.
     */
    override val attachmentFieldId: Int? = R.id.bill_form_attachment

    override fun activeFieldsForForm(): List<FormField<*>> = view.form.formFields

    /**
     * Each action name is logged as an event under the BILLS category.
     */
    override fun onAction(actionName: String) = analyticsHandler.logEvent(Event(Event.CategoryType.BILLS, actionName))

    /**
     * Steps run in order, so the cache entry is removed and the event logged only after the remote
     * delete succeeds. Any Throwable is passed to error wrapped in BillDeleteErrorMessage. The
     * finally block passes DeleteBillHideProgress to safeView on both success and failure.
     */
    fun onDeleteBillPressed() {
        coroutineLaunch {
            try {
                view.showProgress(ViewString.create(R.string.deleting_bill))
                billRepository.deleteBill(billItem.url)
                billsRepository.removeFromCache(billItem)
                analyticsHandler.logEvent(Event(Event.CategoryType.BILLS, "deleted"))

                view.close()
            }catch (e:Throwable){
                this@BillPresenter.error(BillDeleteErrorMessage(e))
            }
            finally {
                safeView(DeleteBillHideProgress)
            }
        }
    }
}
