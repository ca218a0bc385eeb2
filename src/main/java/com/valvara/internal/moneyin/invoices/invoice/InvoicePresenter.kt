/*
 * Presenter behind the invoice and credit note editing form. It loads an invoice with
 * fetchInvoice, and showInvoice copies its values into the form's fields, leaving every field
 * editable only while the invoice is a draft. Field-change handlers switch project, currency and
 * due-date fields on or off. Saving runs through FormPresenter: createRequestObject and saveObject
 * go to an InvoicingDelegate, picked by invoice type, and onSaveCompleted redraws the form. The
 * class is also the ChargeableItemsOwner, giving item editors totals and form values and saving
 * item edits back into invoice. invoice, settings, categories, priceListItems and stockItems are
 * lateinit, so a load must assign them before showInvoice or any owner getter runs.
 */
package com.valvara.internal.moneyin.invoices.invoice

import android.net.Uri

import com.valvara.internal.analytics.ActionOrigin
import com.valvara.internal.analytics.AnalyticsHandler
import com.valvara.internal.analytics.Event
import com.valvara.internal.enums.ECVATStatus
import com.valvara.internal.enums.EmailableType
import com.valvara.internal.enums.MOSSCountry
import com.valvara.internal.enums.MoneyInType
import com.valvara.internal.enums.PDFType
import com.valvara.internal.extension.addDays
import com.valvara.internal.extension.daysSince
import com.valvara.internal.extension.FADateFormatter
import com.valvara.internal.extension.replaceOrCreate
import com.valvara.internal.extension.uriStrToId
import com.valvara.internal.form.Form
import com.valvara.internal.form.FormField
import com.valvara.internal.form.FormFieldStatus
import com.valvara.internal.form.FormInfoBanner
import com.valvara.internal.form.FormPresenter
import com.valvara.internal.form.getFieldData
import com.valvara.internal.form.wrapDate
import com.valvara.internal.form.chooseproject.FormChooseProject
import com.valvara.internal.form.contacts.FormSelectContact
import com.valvara.internal.libcommonui.ViewString
import com.valvara.internal.libnetwork.data.reference.CategoryReference
import com.valvara.internal.libnetwork.data.reference.ContactReference
import com.valvara.internal.libnetwork.data.repoproxy.CategoriesRepositoryProxy
import com.valvara.internal.libnetwork.data.repoproxy.InvoicesRepositoryProxy
import com.valvara.internal.libnetwork.data.repoproxy.PDFRepositoryProxy
import com.valvara.internal.libnetwork.data.repoproxy.PriceListRepositoryProxy
import com.valvara.internal.libnetwork.data.repoproxy.SettingsRepositoryProxy
import com.valvara.internal.libnetwork.data.repoproxy.StockItemsRepositoryProxy
import com.valvara.internal.libnetwork.model.api.common.Contact
import com.valvara.internal.libnetwork.model.api.common.InvoiceEstimatesOptions
import com.valvara.internal.libnetwork.model.api.common.InvoiceExpensesOptions
import com.valvara.internal.libnetwork.model.api.common.InvoiceStatus.DRAFT
import com.valvara.internal.libnetwork.model.api.common.InvoiceTimeslipsOptions
import com.valvara.internal.libnetwork.model.api.common.InvoicingType
import com.valvara.internal.libnetwork.model.api.common.InvoicingType.CREDIT_NOTE
import com.valvara.internal.libnetwork.model.api.common.InvoicingType.INVOICE
import com.valvara.internal.libnetwork.model.api.common.Project
import com.valvara.internal.libnetwork.model.api.data.CategoriesResponse
import com.valvara.internal.libnetwork.model.api.data.CategoriesResponse.Companion.NOT_APPLICABLE
import com.valvara.internal.libnetwork.model.api.data.CategoriesResponse.Companion.SALES_URL
import com.valvara.internal.libnetwork.model.api.data.Category
import com.valvara.internal.libnetwork.model.api.data.ChargeableItem
import com.valvara.internal.libnetwork.model.api.data.Invoice
import com.valvara.internal.libnetwork.model.api.data.PriceItem
import com.valvara.internal.libnetwork.model.api.data.SettingsResponse
import com.valvara.internal.libnetwork.model.api.data.StockItem
import com.valvara.internal.libnetwork.model.api.data.User
import com.valvara.internal.libnetwork.model.api.network.request.InvoicingNetworkRequest
import com.valvara.internal.libnetwork.model.api.network.response.ContactNetworkResponse
import com.valvara.internal.model.common.Amount
import com.valvara.internal.model.common.Currency
import com.valvara.internal.model.common.DateWrapper
import com.valvara.internal.moneyin.R
import com.valvara.internal.moneyin.chargeable.item.ChargeableItemPresenter
import com.valvara.internal.moneyin.create.InvoiceableType
import com.valvara.internal.review.ReviewHandler
import com.valvara.internal.salestax.SalesTaxHandler
import com.valvara.internal.salestax.SalesTaxListener
import com.valvara.internal.view.StatusDropdownView

import java.math.BigDecimal
import java.util.Date

import kotlin.reflect.KProperty

import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope

import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf

/**
 * Shared mutable state lives in invoice and the lateinit settings fields. Long-running work goes
 * through coroutineLaunch from FormPresenter, and each user action below starts its own coroutine.
 */
class InvoicePresenter(view: View) :
        FormPresenter<InvoicePresenter.View, InvoicingNetworkRequest>(view),
        ChargeableItemPresenter.ChargeableItemsOwner {

    /**
     * Callbacks the presenter drives. The form itself comes from FormPresenter.FormView, and most
     * field changes go through view.form rather than through these methods.
     */
    interface View : FormPresenter.FormView {
        fun setTitle(title: ViewString)
        fun setChargeableListTypeText(text: ViewString)
        fun showStatusHeader(statusDescription: ViewString, style: StatusDropdownView.Style)
        fun showOptionsMenu(menuOptions: List<Int>)
        fun lockAdapter(isLocked: Boolean)
        fun showItems()
        fun configureSendButton(isVisible: Boolean, isEnabled: Boolean, text: ViewString)
        fun configureAdditionalOptions()
        fun navigateToInvoiceItem(url: String? = null)
        fun showDeleteDialog(deleteDialogMessage: ViewString)
        fun navigateToEmailInvoice(invoiceId: String, type: EmailableType)
        fun resumeTalkBackFunctions()
        fun hideActivityKeyboard()
        fun launchPdfViewer(localPath: Uri)
    }

    internal var contactReference: ContactReference? = null

    /**
     * Each read of invoicingDelegate calls InvoicingPropertyDelegate.getValue, so the delegate is
     * chosen again on every access rather than once.
     */
    internal val invoicingPropertyDelegate = InvoicingPropertyDelegate()
    internal val invoicingDelegate by invoicingPropertyDelegate

    /**
     * Working copy of the invoice. Item edits replace it with copies, and saveObject replaces it
     * with the server's result. Reading it before a load assigns it throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var invoice: Invoice

    /**
     * These are filled before an invoice is shown. hasCis, hasPriceList, hasStockItems, company
     * and user all read them directly.
     */
    internal lateinit var settings: SettingsResponse
    lateinit var priceListItems: List<PriceItem>
    lateinit var categories: CategoriesResponse
    lateinit var stockItems: List<StockItem>

    /**
     * Koin's inject resolves each repository lazily, on first use.
     */
    internal val invoicesRepository: InvoicesRepositoryProxy by inject()
    internal val pdfRepository: PDFRepositoryProxy by inject()
    internal val categoriesRepository: CategoriesRepositoryProxy by inject()
    internal val settingsRepository: SettingsRepositoryProxy by inject()
    internal val stockItemRepository: StockItemsRepositoryProxy by inject()
    internal val priceListItemsRepository: PriceListRepositoryProxy by inject()
    private val dateFormatter: FADateFormatter by inject()
    internal val reviewHandler: ReviewHandler by inject()

    val salesTaxHandlerListener: SalesTaxListener = SalesTaxHandlerListener(view)

    /**
     * Counts every entry in chargeableItems, including those deleteChargeableItem has only flagged
     * isDeleted, until a save replaces invoice.
     */
    val salesTaxHandlerOwner: SalesTaxHandler.Owner = object : SalesTaxHandler.Owner {
        override fun itemCount(): Int = invoice.chargeableItems.size
    }

    /**
     * Resolved lazily, so the parameters, including settings.currentCompany, are read on first
     * access. settings must be assigned by then.
     */
    override val salesTaxHandler: SalesTaxHandler by inject {
        parametersOf(view.form, settings.currentCompany, salesTaxHandlerOwner, salesTaxHandlerListener)
    }

    /**
     * Set by updateChargeableItem. onSaveCompleted reads it in logAnalyticsEvents before clearing
     * it and opening a new item.
     */
    private var addAnotherItem = false
    override var contact: Contact? = null
    var project: Project? = null

    /**
     * Resolved eagerly at construction with the view as parameter, unlike the injected
     * repositories.
     */
    internal val analytics: AnalyticsHandler = get {
        parametersOf(view)
    }

    /**
     * The interim VAT banner starts hidden; showInvoice decides later whether to show it.
     */
    override fun initialise() {
        super.initialise()
        view.form.setFieldStatus(FormFieldStatus.HIDDEN, R.id.invoice_info_banner)
    }

    // region Load Data
    fun onCisCategoryChanged(newCategory: Category?) {
        // Rewrites the category of every item locally without saving. A null or NOT_APPLICABLE
        // choice puts all items on SALES_URL. Any other choice moves items off their current
        // category onto the new one, but items already on SALES_URL stay there. For example, items
        // on SALES_URL and on category A, with new category B, end up on SALES_URL and B.
        invoice = invoice.copy(chargeableItems = invoice.chargeableItems.map {
            it.copy(category = CategoryReference(url = if (newCategory == null || newCategory == NOT_APPLICABLE) {
                SALES_URL
            } else {
                if (it.category.url != SALES_URL) {
                    newCategory.url
                } else it.category.url
            }))
        })
    }

    /**
     * Relabels the due-days field with base date plus newDays. The base date is the chosen date in
     * the date selector, or invoice.datedOn when none is chosen. A null newDays counts as 0, so
     * the label then shows the base date itself. For example, base date D and 30 days label D+30.
     */
    fun onDueDaysChanged(newDays: Int?) {
        val dueDaysField = view.form.findFieldById<Any?>(R.id.invoice_due_days_field)
        val dateChosen = view.form.valueForField<DateWrapper>(R.id.invoice_date_selector) as? DateWrapper.ChosenDate
        val dateChosenDate = dateChosen?.date ?: invoice.datedOn
        val newDate = dateChosenDate.addDays(newDays ?: 0)
        dueDaysField?.setLabel(ViewString.create(R.string.invoice_due_label_format, dateFormatter.toShortDateString(newDate)))
    }

    /**
     * Returns the Job so that callers such as afterInvoiceSent can join it. The loading text uses
     * the credit note wording only when the URL has a path segment exactly equal to
     * "credit_notes".
     */
    fun fetchInvoice(url: String, contactUrl: String? = null, fromEstimate: Boolean = false): Job {
        val uri = Uri.parse(url)
        val loadViewString = ViewString.create(if (uri.pathSegments.contains("credit_notes")) {
            R.string.loading_credit_note
        } else {
            R.string.loading_invoice
        })
        view.showProgress(loadViewString)
        return coroutineLaunch { fetchInvoiceAction(contactUrl, url, fromEstimate) }
    }

    /**
     * coroutineScope does not return until coroutines started in its scope finish. The
     * two-argument overload is called with this presenter as receiver.
     */
    internal suspend fun obtainInvoiceItemAsync(url: String, contactReference: ContactReference?): Deferred<Invoice> {
        return coroutineScope { obtainInvoiceItemAsync(this@InvoicePresenter, url) }
    }

    /**
     * Order matters. showInvoiceItem first decides which fields are hidden, and the loop below
     * then sets only non-hidden fields to ACTIVE for drafts or LOCKED otherwise. The send button
     * is shown only for drafts and enabled only when there are items. With fromEstimate, a success
     * header replaces the status header set by showInvoiceStatus.
     */
    fun showInvoice(invoice: Invoice, fromEstimate: Boolean = false) {
        view.setTitle(invoice.type.getTitle())
        view.setChargeableListTypeText(invoice.type.getDisplayName())

        showInvoiceItem(invoice, categories)

        // Interim UK VAT banner
        view.form.setFieldStatus(
                if (invoice.isInterimUkVAT) { FormFieldStatus.ACTIVE } else { FormFieldStatus.HIDDEN },
                R.id.invoice_info_banner
        )
        // The warning style is applied only when the banner field is a FormInfoBanner; other field
        // types are left unchanged.
        view.form.findFieldById<String>(R.id.invoice_info_banner)?.apply {
            if (this is FormInfoBanner) {
                type = FormInfoBanner.Type.WARNING
            }
        }

        view.form.formFields.forEach {
            if (it.status != FormFieldStatus.HIDDEN) {
                it.status = if (invoice.status == DRAFT) {
                    FormFieldStatus.ACTIVE
                } else {
                    FormFieldStatus.LOCKED
                }
            }
        }

        view.lockAdapter(invoice.status != DRAFT)

        view.showItems()
        view.configureSendButton(
                invoice.status == DRAFT,
                invoice.chargeableItems.isNotEmpty(),
                invoice.type.getSendButtonText()
        )
        view.configureAdditionalOptions()
        if (fromEstimate) {
            view.showStatusHeader(ViewString.create(R.string.invoice_created), StatusDropdownView.Style.SUCCESS)
        }
    }

    fun sendInvoice(origin: ActionOrigin) {
        coroutineLaunch { sendInvoiceAction(origin) }
    }

    /**
     * join waits for the reload to finish before updateCache, so the cache receives whatever
     * invoice holds after fetchInvoice.
     */
    fun afterInvoiceSent() {
        coroutineLaunch {
            fetchInvoice(invoice.url).join()
            invoicesRepository.updateCache(invoice)
        }
    }

    fun markInvoiceAsSent() {
        coroutineLaunch { markInvoiceAsSentAction() }
    }

    fun markInvoiceAsDraft() {
        coroutineLaunch { markInvoiceAsDraftAction() }
    }

    fun previewInvoice() {
        coroutineLaunch { previewInvoiceAction() }
    }

    fun deleteInvoice() {
        coroutineLaunch { DeleteInvoiceAction(this@InvoicePresenter).run() }
    }

    fun writeOffInvoice() {
        coroutineLaunch { WriteOffInvoiceCoroutine(this@InvoicePresenter).invoke() }
    }

    /**
     * Copies invoice values into the form. The contact step calls updateProjectWithContact, which
     * sets the due-days field to the contact's default terms. The due-days block further down then
     * overwrites that with the invoice's own days, so the two steps must keep this order. The
     * project chooser gets the contact's id so that the projects it offers follow the contact.
     */
    private fun showInvoiceItem(invoice: Invoice, categories: CategoriesResponse?) {
        showInvoiceStatus(invoice)

        view.form.run {
            (findFieldById<Any?>(R.id.invoice_form_select_project) as? FormChooseProject)?.run {
                contact = invoice.contact?.url?.uriStrToId()
                setValue(Pair("Project", this@InvoicePresenter.project))
                this.analyticsContext = createAnalyticsContext(invoice)
            }
            (findFieldById<Any?>(R.id.invoice_form_select_contact) as? FormSelectContact)?.run {
                setValue(Pair("Contact", this@InvoicePresenter.contact))
                updateProjectWithContact(this@InvoicePresenter.contact, true)
                this.analyticsContext = createAnalyticsContext(invoice)
            }

            findFieldById<Any?>(R.id.invoice_date_selector)?.apply {
                setValue(invoice::datedOn.wrapDate())
            }

            findFieldById<Any?>(R.id.invoice_due_days_field)?.apply {
                // With no dueOn, the label format receives an empty string.
                setLabel(ViewString.create(R.string.invoice_due_label_format, invoice.dueOn?.let { dateFormatter
                        .toShortDateString(it) }
                        ?: ""))
                // The value pairs the paymentTermsInDays field key with the day count from datedOn
                // to dueOn. For example, datedOn D and dueOn D+14 give 14. With no dueOn the count
                // is null.
                setValue(invoice::paymentTermsInDays.getFieldData().first to invoice.dueOn?.daysSince(invoice.datedOn)?.toInt())
            }

            setFieldValue(R.id.invoice_reference_field, invoice::reference.getFieldData())

            findFieldById<Currency>(R.id.invoice_currency_selector)?.apply {
                setValue(invoice::currency.getFieldData())
                createSelectorAdapter(Currency.groupedSelectorItems)
            }

            // EC VAT status is shown only when the company is UK and has EC VAT reporting enabled.
            // Place of supply needs only a UK company.
            setFieldValue(R.id.invoice_ec_vat_status, invoice::ecStatus.getFieldData(), status = if (company
                            .isUKCompany && company.ecVatReportingEnabled) FormFieldStatus.ACTIVE
            else FormFieldStatus
                            .HIDDEN)

            setFieldValue(R.id.invoice_vat_country, invoice::placeOfSupply.getFieldData(), status = if (company
                            .isUKCompany) FormFieldStatus.ACTIVE
            else FormFieldStatus
                            .HIDDEN)

            // CIS Category
            val cisOptions = categories?.cisDeductionSelectors.orEmpty()
            // With no CIS options the selector is hidden. Otherwise it is activated, filled with
            // the options, and set to the category matching invoice.cisRate, or null when there is
            // no rate or no match.
            if (cisOptions.isEmpty()) {
                setFieldStatus(FormFieldStatus.HIDDEN, R.id.invoice_cis_selector)
            } else {
                findFieldById<Category>(R.id.invoice_cis_selector)?.apply {
                    status = FormFieldStatus.ACTIVE
                    createSelectorAdapter(cisOptions)
                    setValue(invoice.cisRate?.let { cisRate->
                        categories?.cisCategoryFromCISRate(cisRate)
                    })
                }

            }

            setFieldValue(R.id.invoice_discount, invoice::discount.getFieldData())

            setFieldValue(R.id.invoice_po_reference, invoice::poReference.getFieldData())

            setFieldValue(R.id.invoice_comments, invoice::comments.getFieldData())

            // Runs last because it ends with onCurrencyChanged, which may hide the estimates field
            // again after it was given its default status.
            setupProjectFields(invoice)
        }
    }

    private fun createAnalyticsContext(invoice: Invoice): String {
        return when (invoice.type) {
            InvoicingType.INVOICE -> { InvoiceableType.INVOICE.analyticsActionName }
            InvoicingType.CREDIT_NOTE -> { InvoiceableType.CREDIT_NOTE.analyticsActionName }
        }
    }

    private fun showInvoiceStatus(invoice: Invoice) {
        view.showStatusHeader(invoice.statusDescription(dateFormatter), StatusDropdownView.Style(
                invoice.status.backgroundColour(), invoice.status.colour()
        ))
    }

    /**
     * All three include-option fields share one status from defaultProjectFieldStatus and are
     * offered every value of their options enum.
     */
    private fun setupProjectFields(invoice: Invoice) {
        val defaultStatus = defaultProjectFieldStatus(invoice)

        view.form.findFieldById<Any?>(R.id.invoice_form_timeslips)?.apply {
            status = defaultStatus
            setValue(invoice::includeTimeslips.getFieldData(), InvoiceTimeslipsOptions.values().toList())
        }
        view.form.findFieldById<Any?>(R.id.invoice_form_expenses)?.apply {
            status = defaultStatus
            setValue(invoice::includeExpenses.getFieldData(), InvoiceExpensesOptions.values().toList())
        }
        view.form.findFieldById<Any?>(R.id.invoice_form_estimates)?.apply {
            status = defaultStatus
            setValue(invoice::includeEstimates.getFieldData(), InvoiceEstimatesOptions.values().toList())
        }

        onCurrencyChanged(invoice.currency)
    }

    /**
     * Hidden for credit notes or when the invoice has no project; otherwise active for drafts and
     * locked for any other status.
     */
    private fun defaultProjectFieldStatus(invoice: Invoice): FormFieldStatus {
        return when {
            invoice.type != INVOICE || invoice.project == null -> FormFieldStatus.HIDDEN
            invoice.status == DRAFT -> FormFieldStatus.ACTIVE
            else -> FormFieldStatus.LOCKED
        }
    }

    /**
     * Unlike defaultProjectFieldStatus, this uses the project currently selected in the form. The
     * project chooser itself is locked unless the invoice is a draft. When no project is selected,
     * the three include options are also reset to NONE, so no choice made earlier is kept.
     */
    private fun updateProjectFieldVisibility(projectSelected: Boolean) {
        val locked = invoice.status != DRAFT
        view.form.findFieldById<Any?>(R.id.invoice_form_select_project)?.let {
            it.status = if (locked) FormFieldStatus.LOCKED else FormFieldStatus.ACTIVE
        }
        val projectFieldsStatus = when {
            invoice.type != INVOICE -> FormFieldStatus.HIDDEN
            !projectSelected -> FormFieldStatus.HIDDEN
            locked -> FormFieldStatus.LOCKED
            else -> FormFieldStatus.ACTIVE
        }
        view.form.setFieldStatus(projectFieldsStatus, R.id.invoice_form_timeslips)
        view.form.setFieldStatus(projectFieldsStatus, R.id.invoice_form_expenses)
        view.form.setFieldStatus(projectFieldsStatus, R.id.invoice_form_estimates)
        if (!projectSelected) {
            view.form.updateFieldValue(R.id.invoice_form_timeslips, InvoiceTimeslipsOptions.NONE)
            view.form.updateFieldValue(R.id.invoice_form_expenses, InvoiceExpensesOptions.NONE)
            view.form.updateFieldValue(R.id.invoice_form_estimates, InvoiceEstimatesOptions.NONE)
        }
    }
    // endregion

    // region Add/Edit/Update Invoice Details
    internal fun onDateChanged(newDate: DateWrapper?) {
        // Only an actually chosen date triggers a save; any other DateWrapper value, or null, is
        // ignored.
        if (newDate is DateWrapper.ChosenDate) {
            saveForm(view.form)
        }
    }

    /**
     * The estimates field keeps its default project status only while the currency equals the
     * company currency. For example, a company currency X with the invoice switched to another
     * currency hides it.
     */
    fun onCurrencyChanged(newCurrency: Currency?) {
        view.form.findFieldById<Any?>(R.id.invoice_form_estimates)?.apply {
            status = if (newCurrency == settings.currentCompany.currency) {
                defaultProjectFieldStatus(invoice)
            } else {
                FormFieldStatus.HIDDEN
            }
        }
    }

    /**
     * Clears the selected project when its contact URL differs from the new contact's, which also
     * resets the project fields. If both URLs are equal, including both null, the project is kept.
     */
    internal fun onContactChanged(newContact: Contact?) {
        updateProjectWithContact(newContact, true)
        view.form.findFieldById<Any?>(R.id.invoice_form_select_project)?.let {
            val contactUrl = newContact?.url
            if (contactUrl == (it.currentValue as Project?)?.contact?.url) return@let
            it.updateValue(null)
            onProjectChanged(null)
        }
    }

    /**
     * A null contact sets the due-days value to null and clears the chooser's contact id.
     * selectedProject is read back from the chooser after its contact is updated.
     */
    private fun updateProjectWithContact(newContact: Contact?, updateProjectFields: Boolean) {
        view.form.findFieldById<Any?>(R.id.invoice_due_days_field)?.apply {
            setValue(newContact?.defaultPaymentTermsInDays)
        }

        var selectedProject: Project? = null
        (view.form.findFieldById<Any?>(R.id.invoice_form_select_project) as? FormChooseProject)?.let {
            it.contact = newContact?.url?.uriStrToId()
            selectedProject = it.currentValue
        }

        if (updateProjectFields) {
            updateProjectFieldVisibility(selectedProject != null)
        }
    }

    /**
     * The currency follows the new project's currency, or falls back to the company currency when
     * the project is cleared.
     */
    internal fun onProjectChanged(newProject: Project?) {
        updateProjectFieldVisibility(newProject != null)
        val form = view.form
        form.findFieldById<Any?>(R.id.invoice_currency_selector)?.apply {
            val newProjectCurrency = newProject?.currency ?: settings.currentCompany.currency
            updateValue(newProjectCurrency)
        }
    }

    /**
     * The delegate is chosen by invoice type through invoicingPropertyDelegate.
     */
    override fun createRequestObject(form: Form): InvoicingNetworkRequest {
        return invoicingDelegate.createRequestObject(invoice, categories, form)
    }

    /**
     * The server result replaces invoice, and contact is rebuilt from the returned reference so
     * that the contact field shows what was saved.
     */
    override suspend fun saveObject(request: InvoicingNetworkRequest) {
        invoice = invoicingDelegate.update(invoice.url, request)
        val newContact = invoice.contact?.getReferenceValue(ContactNetworkResponse::class.java)
        contact = newContact
        reviewHandler.onUserSavedOrSentItem()
        view.form.findFieldById<Any?>(R.id.invoice_form_select_contact)?.setValue(contact)
    }

    /**
     * If the delegate flagged a reload after a project change, the flag is cleared and the invoice
     * is fetched again instead of redrawn. Otherwise the form is redrawn, the cached PDF is
     * dropped so the next preview is regenerated, analytics are logged while addAnotherItem is
     * still set, and the form is marked unchanged. Both paths then refresh sales tax and the
     * cache.
     */
    override suspend fun onSaveCompleted() {
        if (invoicingDelegate.needsReloadAfterProjectChanged) {
            invoicingDelegate.needsReloadAfterProjectChanged = false
            fetchInvoice(invoice.url, invoice.contact?.url)
        } else {
            showInvoice(invoice)
            view.showOptionsMenu(invoice.optionsMenuForInvoiceStatus())

            pdfRepository.removeFromCache(invoice.type.pdfType, invoice.url.uriStrToId())
            logAnalyticsEvents()
            view.form.trackChangesFromNow()
            if (addAnotherItem) {
                addAnotherItem = false
                view.navigateToInvoiceItem()
            }
        }
        salesTaxHandler.onFieldChanged()
        invoicesRepository.updateCache(invoice)
    }

    /**
     * Clears the reload flag so that a later, unrelated save does not trigger a reload.
     */
    override fun onUpdateCancelled() {
        invoicingDelegate.needsReloadAfterProjectChanged = false
    }

    override fun activeFieldsForForm(): List<FormField<*>> {
        return view.form.formFields
    }

    /**
     * "updated" is logged on every call. The other events are added for a discount above zero
     * (null counts as zero), non-blank comments, and a pending add-another-item.
     */
    private fun logAnalyticsEvents() {
        val category = Event.CategoryType.INVOICES

        analytics.logEvent(Event(category, "updated"))
        if ((invoice.discount ?: BigDecimal.ZERO) > BigDecimal.ZERO) {
            analytics.logEvent(Event(category, "invoice_discount"))
        }
        val additionalInfo = invoice.comments
        if (!additionalInfo.isNullOrBlank()) {
            analytics.logEvent(Event(category, "additional_info"))
        }
        if (addAnotherItem) {
            analytics.logEvent(Event(category, "add_another_item"))
        }
    }

    // endregion

    // region Add/Edit/Update Chargeable Items

    override fun updateChargeableItem(chargeableItem: ChargeableItem, addAnotherItem: Boolean) {
        // replaceOrCreate matches by ChargeableItemUrlPredicate, and its first result becomes the
        // new list. The flag is assigned after saveForm is called.
        invoice = invoice.copy(chargeableItems = invoice.chargeableItems.replaceOrCreate(chargeableItem,
                ChargeableItemUrlPredicate(chargeableItem)).first)

        saveForm(view.form, true)
        view.resumeTalkBackFunctions()
        view.hideActivityKeyboard()
        this.addAnotherItem = addAnotherItem
    }

    /**
     * The item is flagged isDeleted rather than removed, so it stays in items and itemCount until
     * the save returns a new invoice.
     */
    override fun deleteChargeableItem(chargeableItem: ChargeableItem) {
        invoice = invoice.copy(
                chargeableItems = invoice.chargeableItems.map {
                    if (it.url == chargeableItem.url) it.copy(isDeleted = true) else it
                }
        )
        saveForm(view.form, true)
        view.resumeTalkBackFunctions()
    }

    override fun onCancel() {
        view.resumeTalkBackFunctions()
    }

    override val parentItemUrl: String
        get() = invoice.url

    override fun trackPriceItemSelected() {
        analytics.logEvent(Event(Event.CategoryType.INVOICES, "pricelist_selected"))
    }

    override fun trackPriceListItemCreated() {
        analytics.logEvent(Event(Event.CategoryType.INVOICES, "pricelist_item_added"))
    }

    /**
     * Joins any running job first, so the lookup sees the list after that load or save. A null url
     * matches an item whose url is also null.
     */
    override suspend fun chargeableItemForUrl(url: String?): ChargeableItem? {
        job?.join()
        return invoice.chargeableItems.firstOrNull { it.url == url }
    }

    override val selectedCiscategory: Category?
        get() = view.form.valueForField<Category>(R.id.invoice_cis_selector)

    /**
     * True only when CIS is enabled in settings and the categories have at least one CIS selector.
     */
    override val hasCis: Boolean
        get() = settings.cisEnabled && !categories.cisDeductionSelectors.isNullOrEmpty()
    override val chargeableCategories: CategoriesResponse
        get() = categories
    /**
     * Prefers the value currently in the form, falling back to the saved invoice currency.
     */
    override val currency: Currency
        get() = view.form.valueForField<Currency>(R.id.invoice_currency_selector) ?: invoice.currency
    override val type: MoneyInType
        get() = when (invoice.type) {
            INVOICE -> MoneyInType.INVOICE
            CREDIT_NOTE -> MoneyInType.CREDIT_NOTE
        }
    override val items: List<ChargeableItem>
        get() = invoice.chargeableItems
    override val mossCountry: MOSSCountry?
        get() = view.form.valueForField<MOSSCountry>(R.id.invoice_vat_country)
    override val date: Date?
        get() = (view.form.valueForField<DateWrapper>(R.id.invoice_date_selector) as? DateWrapper.ChosenDate)?.date
    override val discount: BigDecimal?
        get() = invoice.discount
    override val company: SettingsResponse.Company
        get() = settings.currentCompany
    override val user: User
        get() = settings.currentUser
    override val hasPriceList: Boolean
        get() = priceListItems.isNotEmpty()
    override val hasStockItems: Boolean
        get() = stockItems.isNotEmpty()
    override val hasVatItems: Boolean
        get() = !company.isUkVatRegistered

    override val salesTaxTotal: Amount
        get() = invoice.salesTaxValue
    /**
     * A missing second sales tax reads as zero in the invoice currency.
     */
    override val secondSalesTaxTotal: Amount
        get() = invoice.secondSalesTaxValue ?: Amount(invoice.currency, BigDecimal.ZERO)
    override val grossTotal: Amount
        get() = invoice.totalValue
    override val ecStatus: ECVATStatus?
        get() = view.form.valueForField<ECVATStatus>(R.id.invoice_ec_vat_status)
    override val paidValue: Amount?
        get() = invoice.paidValue
    override val dueValue: Amount?
        get() = invoice.dueValue

    /**
     * Non-draft invoices ignore item taps. Drafts save the form first and then open the item.
     */
    override fun chargeableItemSelected(url: String?) {
        if (invoice.status == DRAFT) {
            saveForm(view.form)
            view.navigateToInvoiceItem(url)
        }
    }
    // endregion

    fun returnedToForm() {
        view.setTitle(invoice.type.getTitle())
    }

    /**
     * Each of these `when` expressions must be exhaustive, so adding an InvoicingType value forces
     * every mapping here to be updated.
     */
    fun InvoicingType.getTitle(): ViewString.IntVal {
        return ViewString.create(when (this) {
            INVOICE -> R.string.invoice
            CREDIT_NOTE -> R.string.credit_note
        })
    }

    fun InvoicingType.getDisplayName(): ViewString.IntVal {
        return ViewString.create(when (this) {
            INVOICE -> R.string.invoice_display_name
            CREDIT_NOTE -> R.string.credit_note_display_name
        })
    }

    fun InvoicingType.getDeleteDialogMessage(): ViewString.IntVal {
        return ViewString.create(when (this) {
            INVOICE -> R.string.invoice_dialog_delete_message
            CREDIT_NOTE -> R.string.credit_note_dialog_delete_message
        })
    }

    fun InvoicingType.getSendButtonText(): ViewString.IntVal {
        return ViewString.create(when (this) {
            INVOICE -> R.string.invoice_send
            CREDIT_NOTE -> R.string.credit_note_send
        })
    }

    /**
     * Used to pick the PDF cache entry that onSaveCompleted removes.
     */
    internal val InvoicingType.pdfType: PDFType
        get() = when (this) {
            INVOICE -> PDFType.INVOICE
            CREDIT_NOTE -> PDFType.CREDIT_NOTE
        }

    /**
     * Only asks for confirmation; deleteInvoice performs the removal.
     */
    fun deleteInvoicePressed() {
        view.showDeleteDialog(invoice.type.getDeleteDialogMessage())
    }

    /**
     * Caches one delegate in property. A type switch replaces it with a new instance, so state
     * held by the old delegate, such as needsReloadAfterProjectChanged, is dropped. Setting url
     * gives a one-shot choice before invoice exists. For example, a URL containing "credit_note"
     * yields the credit note delegate, and the next read goes back to invoice.type.
     */
    inner class InvoicingPropertyDelegate {
        var url: String? = null

        operator fun getValue(thisRef: Any?, property: KProperty<*>): InvoicingDelegate {
            url?.run {
                url = null
                // A substring match, so both "credit_note" and "credit_notes" paths select the
                // credit note delegate.
                return if (contains("credit_note")) getOrCreateCreditNoteDelegate()
                else getOrCreateInvoiceDelegate()
            }

            // With url unset, this reads invoice, so calling it before a load throws.
            return if (invoice.type == InvoicingType.CREDIT_NOTE) getOrCreateCreditNoteDelegate()
            else getOrCreateInvoiceDelegate()
        }

        private fun getOrCreateInvoiceDelegate(): InvoicingDelegate {
            // The cached delegate is reused only when it is the requested kind; otherwise a new
            // one is created and stored.
            return (property as? InvoiceDelegate) ?: InvoiceDelegate().also { property = it }
        }

        private fun getOrCreateCreditNoteDelegate(): InvoicingDelegate {
            return (property as? CreditNoteDelegate) ?: CreditNoteDelegate().also { property = it }
        }

        private var property: InvoicingDelegate? = null
    }
}
