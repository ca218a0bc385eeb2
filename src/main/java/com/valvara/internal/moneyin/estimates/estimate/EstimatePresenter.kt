/*
 * Shows one estimate in an editable form and carries it through its lifecycle: loading, showing,
 * saving edits, changing status, converting to an invoice, previewing its PDF and deleting it.
 * Data flows from the repositories into the `estimate` property, and showEstimate pushes it into
 * the form fields, status header, item list and send button. Edits flow back through
 * createRequestObject, which sends most header fields only when changed, plus the whole item list.
 * saveObject or a status call then replaces `estimate` with the server's response, and
 * onSaveCompleted redraws the screen, clears the cached PDF, logs analytics and updates the list
 * cache. As ChargeableItemsOwner it also serves the item editor: each item change edits the local
 * list and saves the whole form. `estimate`, `settings`, `categories`, `stockItems` and
 * `priceListItems` are lateinit, so they must be assigned before any property that reads them is
 * used.
 */
package com.valvara.internal.moneyin.estimates.estimate

import android.net.Uri

import com.valvara.internal.analytics.ActionOrigin
import com.valvara.internal.analytics.AnalyticsHandler
import com.valvara.internal.analytics.Event
import com.valvara.internal.enums.ChargeableItemType
import com.valvara.internal.enums.ECVATStatus
import com.valvara.internal.enums.MOSSCountry
import com.valvara.internal.enums.MoneyInType
import com.valvara.internal.enums.PDFType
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
import com.valvara.internal.libcommonui.UserAction
import com.valvara.internal.libcommonui.ViewString
import com.valvara.internal.libnetwork.data.reference.ContactReference
import com.valvara.internal.libnetwork.data.repoproxy.CategoriesRepositoryProxy
import com.valvara.internal.libnetwork.data.repoproxy.EstimatesRepositoryProxy
import com.valvara.internal.libnetwork.data.repoproxy.PDFRepositoryProxy
import com.valvara.internal.libnetwork.data.repoproxy.PriceListRepositoryProxy
import com.valvara.internal.libnetwork.data.repoproxy.SettingsRepositoryProxy
import com.valvara.internal.libnetwork.data.repoproxy.StockItemsRepositoryProxy
import com.valvara.internal.libnetwork.data.repos.EstimateRepository
import com.valvara.internal.libnetwork.model.api.common.Contact
import com.valvara.internal.libnetwork.model.api.common.EstimateStatus
import com.valvara.internal.libnetwork.model.api.common.EstimateType
import com.valvara.internal.libnetwork.model.api.common.Project
import com.valvara.internal.libnetwork.model.api.common.TaxRate
import com.valvara.internal.libnetwork.model.api.data.CategoriesResponse
import com.valvara.internal.libnetwork.model.api.data.Category
import com.valvara.internal.libnetwork.model.api.data.ChargeableItem
import com.valvara.internal.libnetwork.model.api.data.Estimate
import com.valvara.internal.libnetwork.model.api.data.PriceItem
import com.valvara.internal.libnetwork.model.api.data.SettingsResponse
import com.valvara.internal.libnetwork.model.api.data.StockItem
import com.valvara.internal.libnetwork.model.api.data.User
import com.valvara.internal.libnetwork.model.api.network.request.ChargeableItemRequest
import com.valvara.internal.libnetwork.model.api.network.request.EstimateNetworkRequest
import com.valvara.internal.libnetwork.model.api.network.response.ContactNetworkResponse
import com.valvara.internal.libnetwork.model.api.network.response.ProjectNetworkResponse
import com.valvara.internal.libnetwork.model.api.nullable.NullableFieldValue
import com.valvara.internal.model.common.Amount
import com.valvara.internal.model.common.Currency
import com.valvara.internal.model.common.DateWrapper
import com.valvara.internal.moneyin.R
import com.valvara.internal.moneyin.chargeable.item.ChargeableItemPresenter
import com.valvara.internal.moneyin.create.InvoiceableType
import com.valvara.internal.review.ReviewHandler
import com.valvara.internal.salestax.SalesTaxHandler
import com.valvara.internal.salestax.SalesTaxListener
import com.valvara.internal.throwable.ServerProcessingException
import com.valvara.internal.view.StatusDropdownView

import java.math.BigDecimal
import java.util.Date

import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

import org.koin.core.get
import org.koin.core.inject
import org.koin.core.parameter.parametersOf

/**
 * Presenter behind the estimate screen, and owner of the estimate's chargeable items for the item
 * editor; most overrides read straight from `estimate`, `settings` or the live form.
 */
class EstimatePresenter(view: View) : FormPresenter<EstimatePresenter.View, EstimateNetworkRequest>(view),
    ChargeableItemPresenter.ChargeableItemsOwner {

    /**
     * Callbacks the presenter drives on the screen; the form itself comes from
     * FormPresenter.FormView.
     */
    interface View : FormPresenter.FormView {
        fun navigateToEstimateItem(url: String? = null)
        fun navigateToInvoice(invoiceUrl: String)
        fun showItems()
        fun lockAdapter(isLocked: Boolean)
        fun showOptionsMenu(menuOptions: List<Int>)
        fun showStatusHeader(statusDescription: ViewString, style: StatusDropdownView.Style)
        fun configureSendButton(isVisible: Boolean, isEnabled: Boolean)
        fun navigateToEmailEstimate(estimateId: String)
        fun launchPdfViewer(localPath: Uri)
        fun configureAdditionalOptions()
        fun resumeTalkBackFunctions()
        fun hideActivityKeyboard()
    }

    /**
     * Does the server-side work: update, status changes, conversion and delete; the proxy below is
     * used here only to update or remove the cached list entry.
     */
    internal val estimateRepository: EstimateRepository by inject()
    private val estimatesRepository: EstimatesRepositoryProxy by inject()
    private val pdfRepository: PDFRepositoryProxy by inject()
    internal val categoriesRepository: CategoriesRepositoryProxy by inject()
    internal val settingsRepository: SettingsRepositoryProxy by inject()
    internal val stockItemRepository: StockItemsRepositoryProxy by inject()
    internal val priceListItemsRepository: PriceListRepositoryProxy by inject()
    private val reviewHandler: ReviewHandler by inject()

    /**
     * Resolved at construction with the view as a parameter, unlike the lazily injected
     * repositories above.
     */
    internal val analytics: AnalyticsHandler = get { parametersOf(view) }

    /**
     * Replaced wholesale by every server call; item edits replace it with a copy that has a new
     * item list.
     */
    lateinit var estimate: Estimate
    /**
     * Set from the estimate's contact reference in saveObject, and written into the contact field
     * by showEstimateItem.
     */
    override var contact: Contact? = null
    internal var contactReference: ContactReference? = null
    /**
     * Read by logAnalyticsEvents and onSaveCompleted; onSaveCompleted resets it to false after
     * opening a fresh item editor.
     */
    private var addAnotherItem = false
    /**
     * Set by each save or status path before onSaveCompleted, so logAnalyticsEvents knows which
     * event to log; values not handled there log nothing.
     */
    var userAction: UserAction? = null
    internal lateinit var settings: SettingsResponse
    lateinit var categories: CategoriesResponse
    lateinit var stockItems: List<StockItem>
    lateinit var priceListItems: List<PriceItem>

    // Refreshes the item list when the sales tax handler recalculates totals
    val salesTaxHandlerListener: SalesTaxListener = object : SalesTaxListener {
        override fun onSalesTaxChanged() {
            view.showItems()
        }
    }
    /**
     * Counts every item in the list, including those flagged deleted, and reads `estimate`, so it
     * needs the estimate loaded.
     */
    val salesTaxHandlerOwner: SalesTaxHandler.Owner = object : SalesTaxHandler.Owner {
        override fun itemCount() = estimate.chargeableItems.size
    }

    override val user: User
        get() = settings.currentUser

    override val company: SettingsResponse.Company
        get() = settings.currentCompany

    /**
     * Built on first access from the form and `settings.currentCompany`, so `settings` must
     * already be assigned by then.
     */
    override val salesTaxHandler: SalesTaxHandler by inject {
        parametersOf(
            view.form,
            settings.currentCompany,
            salesTaxHandlerOwner,
            salesTaxHandlerListener
        )
    }

    override val chargeableCategories: CategoriesResponse
        get() = categories

    /**
     * Prefers the value in the currency selector, which may not be saved yet, and falls back to
     * the estimate's stored currency when the field holds null.
     */
    override val currency: Currency
        get() = view.form.valueForField<Currency>(R.id.estimate_currency_selector) ?: estimate.currency

    override fun onUpdateCancelled() {}

    /**
     * Keeps the info banner hidden until showEstimate decides whether the loaded estimate needs
     * it.
     */
    override fun initialise() {
        super.initialise()
        view.form.setFieldStatus(FormFieldStatus.HIDDEN, R.id.estimate_info_banner)
    }

    override val type: MoneyInType
        get() = MoneyInType.ESTIMATE

    override val items: List<ChargeableItem>
        get() = estimate.chargeableItems

    override val mossCountry: MOSSCountry?
        get() = view.form.valueForField(R.id.estimate_vat_country)

    /**
     * Gives a date only when the selector holds a ChosenDate; any other DateWrapper case, or an
     * empty field, gives null.
     */
    override val date: Date?
        get() = (view.form.valueForField<DateWrapper>(R.id.estimate_date_selector) as? DateWrapper.ChosenDate)?.date

    override val discount: BigDecimal?
        get() = estimate.discount

    override val hasPriceList
        get() = priceListItems.isNotEmpty()

    override val hasStockItems
        get() = stockItems.isNotEmpty()

    /**
     * True when the company is not UK VAT registered.
     */
    override val hasVatItems
        get() = company.isUkVatRegistered.not()

    override val parentItemUrl: String
        get() = estimate.url

    override val salesTaxTotal: Amount
        get() = estimate.salesTaxValue

    override val secondSalesTaxTotal: Amount
        get() = estimate.secondSalesTaxValue

    override val grossTotal: Amount
        get() = estimate.totalValue

    override val ecStatus: ECVATStatus?
        get() = view.form.valueForField(R.id.estimate_ec_vat_status)

    /**
     * Estimates take no CIS handling, so this is always false and no CIS category is ever
     * selected.
     */
    override val hasCis: Boolean
        get() = false

    override val selectedCiscategory: Category?
        get() = null

    /**
     * Shows progress, loads the estimate, draws it and hides progress. The returned Job lets
     * afterEstimateSent wait until the reload is done.
     */
    fun fetchEstimate(url: String, contactUrl: String? = null): Job {
        view.showProgress()

        return coroutineLaunch {
            estimate = obtainEstimateItemAsync(url, contactReference).await()
            showEstimate(estimate)

            view.hideProgress()
        }
    }

    /**
     * Order matters: fields are filled and the banner status is set before the lock pass below,
     * and items are redrawn after the adapter lock. Example: a SENT estimate with two items gets
     * every visible field LOCKED, a locked adapter and a hidden send button.
     */
    suspend fun showEstimate(estimate: Estimate) {
        view.showOptionsMenu(estimate.optionsMenuForEstimateStatus())
        showEstimateItem(estimate)

        (view.form.findFieldById<String>(R.id.estimate_info_banner) as? FormInfoBanner)?.apply {
            // The banner becomes visible only for interim UK VAT estimates; the lock pass below
            // may then turn ACTIVE into LOCKED.
            status = if (estimate.isInterimUkVat) {
                FormFieldStatus.ACTIVE
            } else {
                FormFieldStatus.HIDDEN
            }
            type = FormInfoBanner.Type.WARNING
        }

        // Fields that are already hidden stay hidden; every other field is editable only while the
        // estimate is a draft.
        view.form.formFields.forEach {
            if (it.status != FormFieldStatus.HIDDEN) {
                it.status = if (estimate.status == EstimateStatus.DRAFT) {
                    FormFieldStatus.ACTIVE
                } else {
                    FormFieldStatus.LOCKED
                }
            }
        }

        view.lockAdapter(estimate.status != EstimateStatus.DRAFT)
        view.showItems()

        // The send button shows only for drafts and is enabled only when the item list is
        // non-empty, counting items flagged deleted.
        view.configureSendButton(estimate.status == EstimateStatus.DRAFT, estimate.chargeableItems.isNotEmpty())

        view.configureAdditionalOptions()
    }

    /**
     * The work is done by ObtainEstimateItemAsyncBlock inside a coroutineScope, and coroutineScope
     * does not return until every coroutine started in it has finished.
     */
    internal suspend fun obtainEstimateItemAsync(url: String, contactReference: ContactReference?): Deferred<Estimate> = coroutineScope {
        ObtainEstimateItemAsyncBlock(this@EstimatePresenter, url)(this)
    }

    /**
     * Puts the current estimate in the list cache, records the action for the review prompt, opens
     * the email screen with the estimate's id, then reloads it. The reload's own hideProgress
     * clears the progress shown here.
     */
    fun sendEstimate(origin: ActionOrigin) {
        coroutineLaunch {
            view.showProgress()
            estimatesRepository.updateCache(estimate)

            reviewHandler.onUserSavedOrSentItem()
            view.navigateToEmailEstimate(estimate.url.uriStrToId())

            fetchEstimate(estimate.url)
        }
    }

    /**
     * Sends the current form values along with the conversion, takes the server's estimate as the
     * new state and finishes the save before opening the linked invoice. Navigation happens only
     * when the returned estimate has an invoice URL.
     */
    fun convertToInvoice() {
        coroutineLaunch {
            try {
                view.showProgress()
                val estimateId = estimate.url.uriStrToId()
                val formValues = createRequestObject(view.form)
                estimate = estimateRepository.convertToIinvoice(estimateId, formValues)
                userAction = UserAction.CONVERT_TO_INVOICE
                onSaveCompleted()

                estimate.invoice?.let {
                    view.navigateToInvoice(it)
                }
            } catch (throwable: ServerProcessingException) {
                // Server-side validation errors are shown on the form, and `estimate` keeps its
                // earlier value because the assignment never ran.
                view.form.displayErrors(throwable)
            } finally {
                safeView { hideProgress() }
            }
        }
    }

    /**
     * Joins the reload first, so the cache gets the freshly fetched estimate and not the one held
     * before sending.
     */
    fun afterEstimateSent() {
        coroutineLaunch {
            fetchEstimate(estimate.url).join()
            estimatesRepository.updateCache(estimate)
        }
    }

    /**
     * Same steps as the other status changes, but it also tells the review handler, as sending and
     * saving do.
     */
    fun markEstimateAsSent() {
        coroutineLaunch {
            try {
                view.showProgress()
                val estimateId = estimate.url.uriStrToId()
                val formValues = createRequestObject(view.form)

                estimate = estimateRepository.markAsSent(estimateId, formValues)
                userAction = UserAction.MARK_AS_SENT
                reviewHandler.onUserSavedOrSentItem()
                onSaveCompleted()
            } catch (throwable: ServerProcessingException) {
                view.form.displayErrors(throwable)
            } finally {
                safeView { hideProgress() }
            }
        }
    }

    /**
     * Reverts the estimate to draft with the current form values; after onSaveCompleted its fields
     * unlock again.
     */
    fun markEstimateAsDraft() {
        coroutineLaunch {
            try {
                view.showProgress()
                val estimateId = estimate.url.uriStrToId()
                val formValues = createRequestObject(view.form)
                estimate = estimateRepository.markAsDraft(estimateId, formValues)
                userAction = UserAction.MARK_AS_DRAFT
                onSaveCompleted()
            } catch (throwable: ServerProcessingException) {
                view.form.displayErrors(throwable)
            } finally {
                safeView { hideProgress() }
            }
        }
    }

    /**
     * Marks the estimate approved using the current form values and logs it as marked_approved.
     */
    fun markEstimateAsApproved() {
        coroutineLaunch {
            try {
                view.showProgress()
                val estimateId = estimate.url.uriStrToId()
                val formValues = createRequestObject(view.form)
                estimate = estimateRepository.markAsApproved(estimateId, formValues)
                userAction = UserAction.MARK_APPROVED
                onSaveCompleted()
            } catch (throwable: ServerProcessingException) {
                view.form.displayErrors(throwable)
            } finally {
                safeView { hideProgress() }
            }
        }
    }

    /**
     * Marks the estimate rejected using the current form values and logs it as marked_rejected.
     */
    fun markEstimateAsRejected() {
        coroutineLaunch {
            try {
                view.showProgress()
                val estimateId = estimate.url.uriStrToId()
                val formValues = createRequestObject(view.form)
                estimate = estimateRepository.markAsRejected(estimateId, formValues)
                userAction = UserAction.MARK_REJECTED
                onSaveCompleted()
            } catch (throwable: ServerProcessingException) {
                view.form.displayErrors(throwable)
            } finally {
                safeView { hideProgress() }
            }
        }
    }

    /**
     * Fetches the estimate PDF by id and opens it in the viewer.
     */
    fun previewEstimate() {
        coroutineLaunch {
            try {
                view.showProgress()
                val estimateId = estimate.url.uriStrToId()
                val pdf = pdfRepository.getPDF(PDFType.ESTIMATE, estimateId)

                // A null PDF leaves the block without opening the viewer; the finally clause still
                // hides progress.
                view.launchPdfViewer(pdf ?: return@coroutineLaunch)
            } catch (throwable: ServerProcessingException) {
                view.form.displayErrors(throwable)
            } finally {
                safeView { hideProgress() }
            }
        }
    }

    /**
     * Deletes on the server, then removes the estimate from the list cache and its PDF from the
     * PDF cache, logs the deletion and closes the screen. A server error stops before the cache
     * steps, so both caches keep the estimate.
     */
    fun deleteEstimate() {
        coroutineLaunch {
            try {
                view.showProgress(ViewString.create(R.string.deleting_estimate))

                // Read once into a local, so every later step acts on the same estimate instance.
                val estimate = this@EstimatePresenter.estimate
                estimateRepository.deleteEstimate(estimate.url)
                estimatesRepository.removeFromCache(estimate)
                analytics.logEvent(Event(Event.CategoryType.ESTIMATES, "deleted"))

                val estimateId = estimate.url.uriStrToId()
                pdfRepository.removeFromCache(PDFType.ESTIMATE, estimateId)

                view.close()
            } catch (throwable: ServerProcessingException) {
                view.form.displayErrors(throwable)
            } finally {
                safeView { hideProgress() }
            }
        }
    }

    /**
     * Copies each estimate field into its form field. getFieldData gives a pair whose first part
     * is used as the field's error name and whose second part is the value, as the project block
     * below shows.
     */
    private suspend fun showEstimateItem(estimate: Estimate) {
        showInvoiceStatus(estimate)

        (view.form.findFieldById<Contact>(R.id.estimate_form_select_contact) as? FormSelectContact)?.apply {
            debug {
                "Setting contact reference: ${estimate::contact.getFieldData().second?.url} "
            }
            // Uses the resolved `contact` from the presenter, because the estimate itself holds
            // only a reference.
            setValue(this@EstimatePresenter.contact)

            analyticsContext = InvoiceableType.ESTIMATE.analyticsActionName
        }

        // The type selector lists every EstimateType value except the last one.
        view.form.setFieldValue(R.id.estimate_form_select_type, estimate::estimateType.getFieldData(), EstimateType.values().toList().dropLast(1))

        view.form.findFieldById<DateWrapper>(R.id.estimate_date_selector)?.setValue(estimate::datedOn.wrapDate())
        view.form.setFieldValue(R.id.estimate_reference_field, estimate::reference.getFieldData())
        view.form.findFieldById<Currency>(R.id.estimate_currency_selector)?.apply {
            setValue(estimate::currency.getFieldData())
            createSelectorAdapter(Currency.groupedSelectorItems)
        }

        // The EC VAT status field is shown only for a UK company with EC VAT reporting turned on.
        view.form.setFieldValue(R.id.estimate_ec_vat_status, estimate::ecStatus.getFieldData(), status = if (company.isUKCompany && company.ecVatReportingEnabled) {
            FormFieldStatus.ACTIVE
        } else {
            FormFieldStatus.HIDDEN
        })
        // Place of supply is always hidden here, but its value is still loaded so the request
        // builder can compare it with later changes.
        view.form.setFieldValue(R.id.estimate_vat_country, estimate::placeOfSupply.getFieldData(), status = FormFieldStatus.HIDDEN)
        view.form.findFieldById<Boolean>(R.id.estimate_include_vat_in_totals)?.setValue(estimate::includeSalesTaxOnTotalValue.getFieldData())

        (view.form.findFieldById<Project>(R.id.estimate_form_select_project) as? FormChooseProject)?.apply {
            // Limits the project chooser to the estimate contact's id, then loads the project
            // reference into the field.
            contact = estimate.contact?.url?.uriStrToId()
            val projectData = estimate::project.getFieldData()
            errorName = projectData.first
            getReferenceWithClass(projectData.second, ProjectNetworkResponse::class.java, null)

            analyticsContext = InvoiceableType.ESTIMATE.analyticsActionName
        }

        view.form.setFieldValue(R.id.estimate_discount, estimate::discount.getFieldData())
        view.form.setFieldValue(R.id.estimate_notes, estimate::notes.getFieldData())

        view.showItems()
    }

    private fun showInvoiceStatus(estimate: Estimate) {
        view.showStatusHeader(estimate.statusDescription(), StatusDropdownView.Style(estimate.status.backgroundColour(), estimate.status.colour()))
    }

    /**
     * Keeps the project field editable only for drafts; it is called after the contact or project
     * changes.
     */
    private fun updateProjectFieldVisibility() {
        view.form.findFieldById<Project>(R.id.estimate_form_select_project)?.apply {
            status = if (estimate.status == EstimateStatus.DRAFT) {
                FormFieldStatus.ACTIVE
            } else {
                FormFieldStatus.LOCKED
            }
        }
    }

    /**
     * Only a concrete chosen date triggers a save; clearing the date or any other wrapper case
     * does nothing.
     */
    internal fun onDateChanged(newDate: DateWrapper?) {
        if (newDate is DateWrapper.ChosenDate) {
            saveForm(view.form)
        }
    }

    /**
     * Clears the selected project and limits the chooser to the new contact's id; a null contact
     * leaves the chooser with no contact.
     */
    internal fun onContactChanged(newContact: Contact?) {
        debug {
            "Contact Changed ${newContact}"
        }
        (view.form.findFieldById<Project>(R.id.estimate_form_select_project) as? FormChooseProject)?.apply {
            setValue(null)
            contact = newContact?.url?.uriStrToId()
        }
        updateProjectFieldVisibility()
    }

    internal fun onProjectChanged(newProject: Project?) {
        updateProjectFieldVisibility()
        // The currency follows the chosen project, or the company currency when there is no
        // project or the project has no currency.
        view.form.findFieldById<Currency>(R.id.estimate_currency_selector)?.updateValue(newProject?.currency ?: settings.currentCompany.currency)
    }

    /**
     * Builds the update request. Most header fields come from the changed-value helpers, while
     * project is read each time and the status is always DRAFT. Every chargeable item is sent,
     * deleted ones included, so the server sees removals.
     */
    override fun createRequestObject(form: Form) = EstimateNetworkRequest(
        EstimateNetworkRequest.EstimateRequest(
            contact = form.changedValueForField<Contact>(R.id.estimate_form_select_contact)?.url,
            currency = form.changedValueForField(R.id.estimate_currency_selector),
            datedOn = form.changedValueForField(R.id.estimate_date_selector),
            discount = form.changedNullableValueForField<BigDecimal, BigDecimal>(R.id.estimate_discount),
            ecStatus = form.valueForField<ECVATStatus>(R.id.estimate_ec_vat_status).let {
                // Example: if the estimate holds one status and the form holds the same one, null
                // is sent and the field is left out; if the form is cleared,
                // NullableFieldValue(null) is sent so the server can clear it.
                if (it != estimate.ecStatus) {
                    NullableFieldValue(it?.jsonValue)
                } else {
                    null
                }
            },
            chargeableItemRequests = estimate.chargeableItems.map {
                // Each local item becomes a request line; a missing deletion flag counts as false,
                // and an item id comes from its URL when one exists.
                ChargeableItemRequest(
                    isDeleted = it.isDeleted ?: false,
                    category = if (it.itemType != ChargeableItemType.VAT) {
                        it.category.url
                    } else {
                        null
                    },
                    description = it.description,
                    id = it.url?.uriStrToId(),
                    itemType = it.itemType,
                    position = it.position,
                    price = it.unitPrice.value,
                    quantity = it.quantity,
                    salesTaxRate = it.salesTaxRate?.rate,
                    secondSalesTaxRate = it.secondSalesTaxRate.let {
                        // An out-of-scope second rate is sent as no rate at all.
                        if (it == TaxRate.OUT_OF_SCOPE_RATE) {
                            null
                        } else {
                            it
                        }
                    }?.rate,
                    suffersCisDeduction = it.suffersCisDeduction,
                    stockItemUrl = it.stockItemReference?.url
                )
            },
            includeVatOnTotals = form.changedValueForField(R.id.estimate_include_vat_in_totals),
            notes = form.changedValueForField(R.id.estimate_notes),
            placeOfSupply = form.changedNullableValueForField(R.id.estimate_vat_country, { country: MOSSCountry? -> country?.jsonValue }),
            project = form.nullableValueForField(R.id.estimate_form_select_project, { project: Project? -> project?.url }),
            reference = form.changedValueForField(R.id.estimate_reference_field),
            type = form.changedValueForField(R.id.estimate_form_select_type),
            status = EstimateStatus.DRAFT
        )
    )

    /**
     * Marks the action as UPDATE, swaps in the server's estimate, resolves its contact reference
     * into a Contact, puts it back in the contact field and tells the review handler.
     */
    override suspend fun saveObject(request: EstimateNetworkRequest) {
        userAction = UserAction.UPDATE
        estimate = estimateRepository.updateEstimate(estimate.url, request)
        contact = estimate.contact?.getReferenceValue(ContactNetworkResponse::class.java)
        view.form.findFieldById<Contact>(R.id.estimate_form_select_contact)?.setValue(contact)
        reviewHandler.onUserSavedOrSentItem()
    }

    /**
     * Redraws first, so the screen shows the saved state. Then it drops the cached PDF, which is
     * now out of date, and makes the current values the new baseline so later requests carry only
     * later edits. Analytics runs before addAnotherItem is reset, so add_another_item is still
     * logged.
     */
    override suspend fun onSaveCompleted() {
        showEstimate(estimate)

        pdfRepository.removeFromCache(PDFType.ESTIMATE, estimate.url.uriStrToId())
        view.form.trackChangesFromNow()
        logAnalyticsEvents()

        if (addAnotherItem) {
            addAnotherItem = false
            view.navigateToEstimateItem(null)
        }
        salesTaxHandler.onFieldChanged()
        estimatesRepository.updateCache(estimate)
    }

    /**
     * Every form field counts as active, whatever its status.
     */
    override fun activeFieldsForForm(): List<FormField<*>> {
        return view.form.formFields
    }

    private fun logAnalyticsEvents() {
        // A null userAction or SAVE-like values not listed here pick no event.
        val action = when (userAction) {
            UserAction.SAVE -> Event(Event.CategoryType.ESTIMATES, "saved")
            UserAction.UPDATE -> Event(Event.CategoryType.ESTIMATES, "updated")
            UserAction.MARK_AS_SENT -> Event(Event.CategoryType.ESTIMATES, "marked_sent")
            UserAction.MARK_APPROVED -> Event(Event.CategoryType.ESTIMATES, "marked_approved")
            UserAction.MARK_REJECTED -> Event(Event.CategoryType.ESTIMATES, "marked_rejected")
            UserAction.CONVERT_TO_INVOICE -> Event(Event.CategoryType.ESTIMATES, "convert_to_invoice")
            else -> null
        }

        action?.let {
            analytics.logEvent(it)
        }

        // The discount event fires only for a discount above zero; a null or zero discount is
        // ignored.
        estimate.discount?.let {
            if (it > BigDecimal.ZERO) {
                analytics.logEvent(Event(Event.CategoryType.ESTIMATES, "estimate_discount"))
            }
        }

        // Notes count only when they contain non-blank text.
        if (estimate.notes.isNullOrBlank().not()) {
            analytics.logEvent(Event(Event.CategoryType.ESTIMATES, "additional_info"))
        }

        if (addAnotherItem) {
            analytics.logEvent(Event(Event.CategoryType.ESTIMATES, "add_another_item"))
        }
    }

    /**
     * The parameter is a chargeable item despite its name. replaceOrCreate matches on URL, and the
     * first part of its result becomes the new list, which the save then sends to the server.
     */
    override fun updateChargeableItem(estimate: ChargeableItem, addAnotherItem: Boolean) {
        this.estimate = this.estimate.copy(chargeableItems = this.estimate.chargeableItems.replaceOrCreate(estimate) { it.url == estimate.url }.first)

        saveForm(view.form, true)

        view.resumeTalkBackFunctions()
        view.hideActivityKeyboard()
        // Stored after the save has been started; onSaveCompleted reads it to decide whether to
        // open a fresh item editor.
        this.addAnotherItem = addAnotherItem
    }

    override fun trackPriceItemSelected() {
        analytics.logEvent(Event(Event.CategoryType.ESTIMATES, "pricelist_selected"))
    }

    override fun trackPriceListItemCreated() {
        analytics.logEvent(Event(Event.CategoryType.ESTIMATES, "pricelist_item_added"))
    }

    /**
     * Deletion is soft: the item stays in the list with isDeleted set, so the request tells the
     * server to remove it.
     */
    override fun deleteChargeableItem(chargeableItem: ChargeableItem) {
        estimate = estimate.copy(
            chargeableItems = estimate.chargeableItems.map {
                if (it.url == chargeableItem.url) {
                    it.copy(isDeleted = true)
                } else {
                    it
                }
            }
        )

        saveForm(view.form, true)
        view.resumeTalkBackFunctions()
    }

    override fun onCancel() {
        view.resumeTalkBackFunctions()
    }

    /**
     * Waits for any running `job`, so the lookup sees items from a save that is still in progress;
     * returns null when no URL matches.
     */
    override suspend fun chargeableItemForUrl(url: String?): ChargeableItem? {
        job?.join()
        return estimate.chargeableItems.firstOrNull { it.url == url }
    }

    /**
     * Only drafts open the item editor, and pending header edits are saved before it opens.
     */
    override fun chargeableItemSelected(url: String?) {
        if (estimate.status == EstimateStatus.DRAFT) {
            saveForm(view.form)
            view.navigateToEstimateItem(url)
        }
    }
}
