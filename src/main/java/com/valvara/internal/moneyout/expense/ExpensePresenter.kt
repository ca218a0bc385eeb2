/*
 * Runs the edit screen for one expense or mileage item. A coroutine loads the item, and two
 * formatters fill the form from it. When the user saves, the changed form fields become an
 * ExpenseNetworkRequest that creates or updates the item through the repository. The user can also
 * delete the item, and analytics events are logged along the way. The lateinit fields categories,
 * settings and expensesItem must be assigned before any formatter, salesTaxHandler or request
 * builder runs, because all of them read those fields on first use. isNewExpenseItem chooses
 * between create and update, and between the "saved" and "updated" analytics labels.
 */
package com.valvara.internal.moneyout.expense

import com.valvara.internal.analytics.AnalyticsHandler
import com.valvara.internal.analytics.AnalyticsListener
import com.valvara.internal.analytics.Event
import com.valvara.internal.enums.ECVATStatus
import com.valvara.internal.enums.MOSSCountry
import com.valvara.internal.enums.Recurrence
import com.valvara.internal.form.Form
import com.valvara.internal.form.FormField
import com.valvara.internal.form.FormFieldStatus
import com.valvara.internal.form.FormInfoBanner
import com.valvara.internal.form.FormPresenter
import com.valvara.internal.form.linkproject.FormLinkProject
import com.valvara.internal.libcommonui.ViewString
import com.valvara.internal.libnetwork.data.repoproxy.CategoriesRepositoryProxy
import com.valvara.internal.libnetwork.data.repoproxy.ExpensesRepositoryProxy
import com.valvara.internal.libnetwork.data.repoproxy.SettingsRepositoryProxy
import com.valvara.internal.libnetwork.data.repos.ExpenseRepository
import com.valvara.internal.libnetwork.model.api.common.TaxRate
import com.valvara.internal.libnetwork.model.api.data.CategoriesResponse
import com.valvara.internal.libnetwork.model.api.data.Category
import com.valvara.internal.libnetwork.model.api.data.Expense
import com.valvara.internal.libnetwork.model.api.data.ExpensesItem
import com.valvara.internal.libnetwork.model.api.data.LinkProjectProperties
import com.valvara.internal.libnetwork.model.api.data.Mileage
import com.valvara.internal.libnetwork.model.api.data.SettingsResponse
import com.valvara.internal.libnetwork.model.api.network.request.ExpenseNetworkRequest
import com.valvara.internal.logger.FreeAgentLogger
import com.valvara.internal.model.common.Amount
import com.valvara.internal.model.common.Attachment
import com.valvara.internal.model.common.Currency
import com.valvara.internal.model.common.DateWrapper
import com.valvara.internal.model.common.PaymentType
import com.valvara.internal.moneyout.R
import com.valvara.internal.moneyout.expense.form.ExpenseFormatter
import com.valvara.internal.moneyout.expense.form.MileageFormatter
import com.valvara.internal.review.ReviewHandler
import com.valvara.internal.salestax.SalesTaxHandler
import com.valvara.internal.throwable.ServerProcessingException
import com.valvara.internal.util.AttachmentFileProcessor

import java.math.BigDecimal

import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

import org.koin.core.KoinComponent
import org.koin.core.get
import org.koin.core.inject
import org.koin.core.parameter.parametersOf

/**
 * Builds on FormPresenter, which calls createRequestObject, saveObject, onSaveCompleted and
 * onUpdateCancelled. Expense and Mileage are the two ExpensesItem subtypes handled, and most
 * methods branch on which one expensesItem is.
 */
class ExpensePresenter(view: View) :
    FormPresenter<ExpensePresenter.View, ExpenseNetworkRequest>(view),
    KoinComponent,
    FreeAgentLogger,
    AnalyticsListener {

    companion object {
        /**
         * titleForType only compares against MILEAGE_TYPE, so EXPENSE_TYPE and any unknown type
         * string both get the expense title.
         */
        const val EXPENSE_TYPE = "expense"
        const val MILEAGE_TYPE = "mileage"

        val AUTO_SALES_TAX_RATE = BigDecimal("0.2")
    }

    /**
     * The screen contract. isNewItem, refreshMenu, showRecurrenceView and hideRecurrenceView are
     * driven by the shown loading and status methods.
     */
    interface View : FormPresenter.FormView {
        fun setToolbarTitle(title: ViewString)

        fun enableVatAmount(isEnabled: Boolean)

        fun showFileTooLargeError()

        fun showFileProcessingMemoryError()


        /**
         * Save to the the new item / existing item based on [isNewItem].
         *
         * @param isNewItem [Boolean]
         */
        fun isNewItem(isNewItem: Boolean)

        fun showRecurringEndDate(show: Boolean)

        fun progressMessage(isNewItem: Boolean, type: String): ViewString
        fun refreshMenu(isLocked: Boolean)

        fun showRecurrenceView()
        fun hideRecurrenceView()

        fun deleteAttachment(url: String): Any
    }

    // Repositories
    internal val expenseRepository: ExpenseRepository by inject()
    /**
     * This proxy holds the cached list. It gets the saved item after every save, loses the deleted
     * item, and is fully cleared when an update is cancelled.
     */
    private val expensesRepository: ExpensesRepositoryProxy by inject()
    internal val categoriesRepository: CategoriesRepositoryProxy by inject()
    internal val settingsRepository: SettingsRepositoryProxy by inject()

    /**
     * Resolved eagerly at construction with the view as a parameter, unlike the injected fields,
     * which resolve lazily.
     */
    private val analyticsHandler: AnalyticsHandler = get { parametersOf(view) }
    private val attachmentProcessor: AttachmentFileProcessor by inject()
    private val reviewHandler: ReviewHandler by inject()

    // Cached data
    internal var isNewExpenseItem = false
    /**
     * Reading any of these lateinit fields before it is assigned throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var categories: CategoriesResponse
    internal lateinit var settings: SettingsResponse
    internal lateinit var expensesItem: ExpensesItem

    /**
     * The lazy initializer captures categories and view.form on first access. Assigning categories
     * again afterwards does not rebuild the formatter.
     */
    private val expenseFormatter: ExpenseFormatter by lazy {
        ExpenseFormatter(categories, view.form)
    }

    /**
     * Likewise captures settings on first use, so later settings changes do not reach it.
     */
    private val mileageFormatter: MileageFormatter by lazy {
        MileageFormatter(settings, view.form)
    }

    override val attachmentFieldId: Int = R.id.expense_attachment

    /**
     * The Koin parameters are evaluated only when the handler is first accessed, so settings must
     * already be set by then. The fourth parameter is passed as null.
     */
    internal val salesTaxHandler: SalesTaxHandler by inject {
        parametersOf(
            view.form,
            settings.currentCompany,
            ExpenseSalesTaxOwner(),
            null
        )
    }

    /**
     * Returns at once. The load runs in the launched coroutine.
     */
    fun fetchExpense(url: String, type: String) {
        // The load itself is CoroutineScope.fetchExpense (ExpensePresenterFetchExpense.kt).
        coroutineLaunch { fetchExpense(this@ExpensePresenter, url, type) }
    }

    /**
     * For example, "mileage" gives mileage_details, while "expense" or any other string gives
     * expense_details.
     */
    internal fun titleForType(type: String): ViewString.IntVal {
        return ViewString.create(
            when (type) {
                MILEAGE_TYPE -> R.string.mileage_details
                else -> R.string.expense_details
            }
        )
    }

    /**
     * Recurrence only applies to Expense. Mileage, or any other subtype, hides the recurrence
     * view.
     */
    internal fun showRecurrenceView(expensesItem: ExpensesItem) {
        if (expensesItem is Expense) {
            view.showRecurrenceView()
        } else {
            view.hideRecurrenceView()
        }
    }

    /**
     * When lockedAttributes is null or empty, the banner is hidden and the menu is refreshed as
     * unlocked. Otherwise the banner becomes an active warning and the menu is refreshed as
     * locked.
     */
    internal fun showLockedStatus(expensesItem: ExpensesItem) {
        if (expensesItem.lockedAttributes.isNullOrEmpty()) {
            view.form.setFieldStatus(FormFieldStatus.HIDDEN, R.id.expense_info_banner)
            view.refreshMenu(false)
        } else {
            (view.form.findFieldById<Any?>(R.id.expense_info_banner) as? FormInfoBanner)?.run {
                status = FormFieldStatus.ACTIVE
                type = FormInfoBanner.Type.WARNING
                // The footer is only replaced when lockedReason is non-null, so a null reason
                // leaves any earlier footer text in place.
                expensesItem.lockedReason?.let { footerText = it }
            }
            view.refreshMenu(true)
        }
    }

    /**
     * coroutineScope does not return until every coroutine started in its block has finished.
     */
    internal suspend fun obtainExpenseItem(url: String): Deferred<ExpensesItem> = coroutineScope {
        obtainExpenseItemAsync(this@ExpensePresenter, url)
    }

    /**
     * The link-project currency is set before the type branch. An item that is neither Expense nor
     * Mileage gets only that change.
     */
    suspend fun showExpenseItem(expensesItem: ExpensesItem) {
        val linkProjectField =
            view.form.findFieldById<Any?>(R.id.expense_link_project) as? FormLinkProject
        linkProjectField?.currency = settings.currentCompany.currency

        if (expensesItem is Expense) {
            linkProjectField?.isForMileage = false
            expenseFormatter.showExpense(expensesItem, isNewExpenseItem)
        } else if (expensesItem is Mileage) {
            linkProjectField?.isForMileage = true
            mileageFormatter.showMileage(expensesItem, settings.currentCompany, isNewExpenseItem)
        }
    }

    /**
     * There are three outcomes. An unchanged field gives null, so the attachment is left out of
     * the request. A field changed to a value gives that attachment. A field changed to empty
     * gives the Attachment.DELETED marker.
     */
    private fun getAttachment(form: Form): Attachment? {
        return if (form.findFieldById<Any?>(R.id.expense_attachment)
                ?.hasChanged() == true
        ) {
            form.changedValueForField<Attachment>(R.id.expense_attachment)
                ?: Attachment.DELETED
        } else null
    }

    /**
     * In the Expense branch, most fields are sent only when changed, but currency, date,
     * recurrence and both tax rates are always read. The mileage branch reads current values for
     * nearly every field.
     */
    override fun createRequestObject(form: Form): ExpenseNetworkRequest {

        val linkProjectValues =
            form.changedValueForField<LinkProjectProperties>(R.id.expense_link_project)

        return if (expensesItem is Expense) {
            val request = ExpenseNetworkRequest.ExpenseRequest(
                attachment = getAttachment(form),
                category = form.changedValueForField<Category>(R.id.expense_category)?.url,
                currency = form.valueForField<Currency>(R.id.expense_currency),
                datedOn = form.valueForField<DateWrapper.ChosenDate>(R.id.expense_date)?.date,
                description = form.changedValueForField<String>(R.id.expense_description),
                ecStatus = form.changedValueForField<ECVATStatus>(R.id.expense_ec_vat_status)?.title,
                grossValue = getGrossValueUpdate(form),
                manualSalesTaxAmount = createManualSalesTax(form),
                placeOfSupply = form.changedValueForField<MOSSCountry>(R.id.expense_vat_country),
                project = linkProjectValues?.projectUrlForRequest(),
                rebillFactor = linkProjectValues?.rebillFactorForRequest(),
                rebillType = linkProjectValues?.rebillTypeForRequest(),
                receiptReference = form.changedNullableValueForField<String, String?>(R.id.expense_reference),
                recurring = form.valueForField<Recurrence>(R.id.expense_recurrence),
                recurringEndDate = form.changedValueForField<DateWrapper>(R.id.expense_recur_until),
                salesTaxRate = form.valueForField<TaxRate>(R.id.expense_first_tax_rate)?.rate,
                secondSalesTaxRate = form.valueForField<TaxRate>(R.id.expense_second_tax_rate)?.rate,
                user = settings.currentUser.url
            )

            ExpenseNetworkRequest(request)

        } else {

            // Read once and used for both the UK reclaim rate and vehicleType.
            val vehicleRate =
                form.valueForField<SettingsResponse.VehicleRate>(R.id.expense_vehicle_type)
            val request = ExpenseNetworkRequest.ExpenseRequest(
                attachment = getAttachment(form),
                category = expensesItem.category?.url,
                datedOn = form.valueForField<DateWrapper.ChosenDate>(R.id.expense_date)?.date,
                haveVatReceipt = form.valueForField<Boolean>(R.id.expense_reclaim_mileage_vat),
                description = form.valueForField<String>(R.id.expense_description),
                mileage = form.valueForField<String>(R.id.expense_mileage)?.toBigDecimal(),
                project = linkProjectValues?.projectUrlForRequest(),
                rebillMileageRate = linkProjectValues?.rebillFactorForRequest(),
                rebillType = linkProjectValues?.rebillTypeForRequest(),
                reclaimMileage = form.valueForField<Boolean>(R.id.expense_reclaim_mileage)?.let {
                    // The reclaim flag is sent as "1" or "0". It stays null when the field has no
                    // value.
                    if (it) "1" else "0"
                },
                reclaimMileageRate = when (form.valueForField<Boolean>(R.id.expense_reclaim_mileage)) {
                    true ->
                    // When mileage is reclaimed the amount depends on the company and the chosen vehicle
                        if (settings.currentCompany.isUKCompany) vehicleRate?.basicRate
                        else form.changedValueForField<Amount>(R.id.expense_reclaim_mileage_rate)?.value

                    // Declining the reclaim sends an explicit zero rate rather than omitting the
                    // field.
                    false ->
                        BigDecimal.ZERO

                    // No reclaim choice made
                    else ->
                        null
                },
                user = settings.currentUser.url,
                engineType = form.valueForField<String>(R.id.expense_car_engine_type),
                vehicleType = vehicleRate?.vehicleName,
                engineSize = form.valueForField<String>(R.id.expense_car_engine_size)
            )

            ExpenseNetworkRequest(request)
        }
    }

    /**
     * Every form field counts as active; none are filtered out.
     */
    override fun activeFieldsForForm(): List<FormField<*>> {
        return view.form.formFields
    }

    /**
     * The analytics category follows the item type, and the action name is passed through
     * unchanged.
     */
    override fun onAction(actionName: String) {
        analyticsHandler.logEvent(
            Event(
                if (expensesItem is Expense) Event.CategoryType.EXPENSES
                else Event.CategoryType.MILEAGE_EXPENSE,
                actionName
            )
        )
    }

    /**
     * Provides an appropriate BigDecimal for the correct gross value update and manually handles the direction of the give value.
     * Should only be used when a type or value is actually changed.
     */
    private fun getGrossValueUpdate(form: Form) : BigDecimal? {
        // For example, if the amount is changed to 120.00 and the type is left unchanged as a
        // non-REFUND type, the result is 120.00 × -1 = -120.00. A REFUND type keeps the value
        // positive.
        val gross = form.changedValueForField<Amount>(R.id.expense_amount)
        val type = form.changedValueForField<PaymentType>(R.id.expense_payment_type)
        // If neither the amount nor the type changed, null leaves the gross value out of the
        // request.
        if (gross == null && type == null) {
            return null
        }
        val currentGrossValue = gross?.value ?: expensesItem.grossValue.value
        // This is only reached from the Expense branch of createRequestObject, where the cast
        // holds.
        val currentPaymentType = type ?: (expensesItem as Expense).paymentType
        val multiplier = if (currentPaymentType == PaymentType.REFUND) BigDecimal.ONE else BigDecimal("-1")

        return currentGrossValue * multiplier
    }

    private fun createManualSalesTax(form: Form): BigDecimal? {
        // The manual amount is sent only when the first rate is the custom one. Any other rate
        // sends null and leaves the amount to the rate.
        return if (TaxRate.CUSTOM_RATE == form.valueForField<TaxRate>(R.id.expense_first_tax_rate)) {
            form.valueForField<Amount>(R.id.expense_first_tax_amount)?.value
        } else {
            null
        }
    }

    override fun saveForm(
        formToSave: Form?,
        forceSaveIfNotChanged: Boolean,
        progressMessage: ViewString?,
        closeAfterSave: Boolean
    ) {
        // Check Attachment Size
        val attachment = formToSave?.valueForField<Attachment>(R.id.expense_attachment)
        // A null form or a null attachment skips the size check.
        if (attachment != null) {
            val result = attachmentProcessor.checkAttachmentSize(
                srcUri = attachment.contentSrc,
                contentType = attachment.contentType
            )
            // A TOO_LARGE result stops the save before super.saveForm runs. Any other result lets
            // the save continue.
            if (result == AttachmentFileProcessor.AttachmentSizeResult.TOO_LARGE) {
                view.showFileTooLargeError()
                return
            }
        }

        super.saveForm(formToSave, forceSaveIfNotChanged, progressMessage, closeAfterSave)
    }

    override fun onFileProcessingOutOfMemoryError() {
        // Goes through safeView, because this callback can arrive outside the normal save flow.
        safeView { showFileProcessingMemoryError() }
    }

    override suspend fun saveObject(request: ExpenseNetworkRequest) {
        // An existing item is updated at its own url. A new item is created. Either way the
        // server's returned item goes into the cache.
        val item: ExpensesItem = if (!isNewExpenseItem) {
            expenseRepository.updateExpense(expensesItem.url, request)
        } else {
            expenseRepository.createExpense(request)
        }
        expensesRepository.updateCache(item)
    }

    override fun onUpdateCancelled() {
        // Clears the whole list cache, not just this item.
        expensesRepository.clearCache()
    }

    override suspend fun onSaveCompleted() {
        analyticsHandler.logEvent(
            Event(
                if (expensesItem is Expense) Event.CategoryType.EXPENSES
                else Event.CategoryType.MILEAGE_EXPENSE,
                if (isNewExpenseItem) "saved" else "updated"
            )
        )
        // The review prompt hook runs only after a successful save, and only then does the screen
        // close.
        reviewHandler.onUserSavedOrSentItem()
        view.close()
    }

    fun onDeleteExpensePressed() {
        coroutineLaunch {
            try {
                // The progress message names the item type being deleted.
                view.showProgress(
                    ViewString.create(
                        if (expensesItem is Expense) R.string.deleting_expense
                        else R.string.deleting_mileage
                    )
                )
                // The server delete runs first. The cache removal, the analytics event and the
                // close only happen if it succeeds.
                expenseRepository.deleteExpense(expensesItem.url)
                expensesRepository.removeFromCache(expensesItem)
                analyticsHandler.logEvent(
                    Event(
                        if (expensesItem is Expense) Event.CategoryType.EXPENSES
                        else Event.CategoryType.MILEAGE_EXPENSE,
                        "deleted"
                    )
                )
                view.close()
            } catch (throwable: ServerProcessingException) {
                // Only ServerProcessingException is shown on the form. Other exceptions pass
                // through.
                view.form.error { throwable.toString() }
            } finally {
                // The finally block runs on success and on failure, so the progress indicator is
                // hidden in both cases.
                safeView {
                    hideProgress()
                }
            }
        }
    }
}
