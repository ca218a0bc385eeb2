/*
 * Drives a bank-transaction explanation screen: it loads a transaction with its settings,
 * categories, bank accounts and stock items, picks or guesses the explanation to edit, fills the
 * form, and saves, approves or deletes that explanation. A load must finish first, because the
 * lateinit fields it sets (transaction, settings, accounts, bankAccount, categories,
 * currentExplanation) are read by the lazy formatter, the sales tax handler and every later
 * handler. Changes to type, invoice, bill and date rewrite currentExplanation or individual form
 * fields. Saving runs through the FormPresenter base, which calls createRequestObject and
 * saveObject; onSaveCompleted then refreshes caches, logs an analytics event and closes the view.
 */
package com.valvara.internal.featurebanking.explanation

import com.valvara.internal.featurebanking.R
import com.valvara.internal.libcommonui.ViewString
import com.valvara.internal.model.common.Currency
import com.valvara.internal.throwable.ItemNotFoundException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import com.valvara.internal.analytics.AnalyticsHandler
import com.valvara.internal.analytics.AnalyticsListener
import com.valvara.internal.analytics.Event
import com.valvara.internal.extension.FADateFormatter
import com.valvara.internal.featurebanking.explanation.form.ExplanationBankAccounts
import com.valvara.internal.featurebanking.explanation.form.ExplanationFormatter
import com.valvara.internal.featurebanking.explanation.form.ExplanationRequestBuilder
import com.valvara.internal.featurebanking.explanation.form.fieldsForExplanation
import com.valvara.internal.featurebanking.model.TransactionHeaderViewItem
import com.valvara.internal.featurebanking.model.getAddedMethod
import com.valvara.internal.featurebanking.model.getColour
import com.valvara.internal.featurebanking.model.getStatusBarColour
import com.valvara.internal.form.Form
import com.valvara.internal.form.FormField
import com.valvara.internal.form.FormFieldStatus
import com.valvara.internal.form.FormPresenter
import com.valvara.internal.form.getFieldData
import com.valvara.internal.form.linkproject.FormLinkProject
import com.valvara.internal.libcommonui.UserAction
import com.valvara.internal.libnetwork.data.repoproxy.BankAccountsRepositoryProxy
import com.valvara.internal.libnetwork.data.repoproxy.BankTransactionsRepositoryProxy
import com.valvara.internal.libnetwork.data.repoproxy.CategoriesRepositoryProxy
import com.valvara.internal.libnetwork.data.repoproxy.SettingsRepositoryProxy
import com.valvara.internal.libnetwork.data.repoproxy.StockItemsRepositoryProxy
import com.valvara.internal.libnetwork.data.repos.BankTransactionRepository
import com.valvara.internal.libnetwork.data.repos.ExplanationRepository
import com.valvara.internal.libnetwork.data.repos.GuessExplanationRepository
import com.valvara.internal.libnetwork.model.api.common.ExplanationType
import com.valvara.internal.libnetwork.model.api.data.BankAccountsResponse.BankAccount
import com.valvara.internal.libnetwork.model.api.data.BankTransaction
import com.valvara.internal.libnetwork.model.api.data.Bill
import com.valvara.internal.libnetwork.model.api.data.CategoriesResponse
import com.valvara.internal.libnetwork.model.api.data.Invoice
import com.valvara.internal.libnetwork.model.api.data.LinkProjectProperties
import com.valvara.internal.libnetwork.model.api.data.SettingsResponse
import com.valvara.internal.libnetwork.model.api.network.request.ExplanationNetworkRequest
import com.valvara.internal.model.common.Attachment
import com.valvara.internal.model.common.DateWrapper
import com.valvara.internal.salestax.SalesTaxHandler
import com.valvara.internal.throwable.ServerProcessingException
import com.valvara.internal.util.AttachmentFileProcessor
import org.koin.core.get
import org.koin.core.inject
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

/**
 * Alternative loader that starts stock items, bank accounts and settings as concurrent async tasks
 * in the given scope. It then fetches the transaction and, after it, the categories, which are
 * requested for the transaction's date. Progress is hidden in finally on every path, including the
 * early returns.
 */
private suspend fun ExplanationPresenter.getTransaction(scope: CoroutineScope, transactionUrl: String, currency: Currency, explanationUrl: String) {
    try {
        val getStockItemsAsync = scope.async { stockItemsRepository.getStockItems() }
        val getBankAccountsAsync = scope.async { GetTransactionBankAccounts(this@getTransaction).invoke() }
        val getSettingsAsync = scope.async { GetTransactionSettings(this@getTransaction).invoke() }
        // Awaiting in this order still lets all three requests overlap; hasStockItems becomes true
        // only when at least one stock item came back.
        hasStockItems = !getStockItemsAsync.await().listData.isEmpty()
        accounts = getBankAccountsAsync.await().bankAccounts
        settings = getSettingsAsync.await()
        // `!!` makes a null transaction throw NullPointerException instead of continuing without a
        // transaction.
        transaction = bankTransactionRepository.getTransaction(transactionUrl, currency)!!

        categories = categoriesRepository.getCategories(transaction.datedOn)

        // An empty account list is treated as a data error; showError's dismiss callback clears
        // the transaction cache and closes the screen.
        if (accounts.isEmpty()) {
            showError()
            return
        }

        // Unlike the empty case, a non-empty list with no matching account returns without showing
        // any message, and finally still hides progress.
        val bankAccount = accounts.firstOrNull { it.url == transaction.bankAccount } ?: return
        this.bankAccount = bankAccount

        // currentExplanation must be set before the header is built, since createTransactionHeader
        // reads it.
        currentExplanation = createExplanation(transaction, explanationUrl)

        view.showTransactionHeader(createTransactionHeader())
        if (currentExplanation.markedForReview)
            view.showApproveButton()

        // populateForm is the first use of the lazy formatter, which captures settings,
        // categories, accounts, bankAccount and hasStockItems as they are now; later reassignment
        // of those fields does not reach it.
        populateForm(false)

        // Sales tax setup comes after population, so the handler, built from view.form and the
        // company in settings, sees the configured fields.
        salesTaxHandler.setup(ViewString.create(R.string.estimate_display_name), currentExplanation.datedOn)

        // Saved state, when present, is restored instead; otherwise trackChangesFromNow is called
        // only for an existing explanation, not for a guessed new one.
        if (bundleToRestore != null) {
            restoreBundle()
        } else if (!currentExplanation.isNew) {
            view.form.trackChangesFromNow()
        }

        view.onFormReady()
    } catch (e: ItemNotFoundException) {
        // A missing item gets a not-found message with a close action rather than the generic data
        // error.
        view.showError(ViewString.create(R.string.item_not_found), GetTransactionCloseAction(this))
    } finally {
        safeView(HideProgressAction)
    }
}

/**
 * Keeps the loaded screen state in lateinit fields; every handler below assumes a load path has
 * completed, otherwise reading those fields throws UninitializedPropertyAccessException.
 */
class ExplanationPresenter(view: View) : FormPresenter<ExplanationPresenter.View,
        ExplanationNetworkRequest>(view), AnalyticsListener {

    private val dateFormatter: FADateFormatter by inject()
    internal val stockItemsRepository: StockItemsRepositoryProxy by inject()
    internal val bankAccountsRepository: BankAccountsRepositoryProxy by inject()
    private val bankTransactionsRepository: BankTransactionsRepositoryProxy by inject()
    internal val bankTransactionRepository: BankTransactionRepository by inject()
    private val explanationRepository: ExplanationRepository by inject()
    private val guessExplanationRepository: GuessExplanationRepository by inject()
    internal val settingsRepository: SettingsRepositoryProxy by inject()
    internal val categoriesRepository: CategoriesRepositoryProxy by inject()
    private val attachmentProcessor: AttachmentFileProcessor by inject()
    /**
     * Resolved eagerly at construction with the view as parameter, unlike the inject() delegates,
     * which resolve on first access.
     */
    private val analyticsHandler: AnalyticsHandler = get { parametersOf(view) }

    /**
     * Tells the base presenter which field holds the attachment; saveForm size-checks the same
     * field.
     */
    override val attachmentFieldId: Int? = R.id.explanation_attachment

    internal lateinit var bankAccount: BankAccount
    internal lateinit var accounts: List<BankAccount>
    internal lateinit var transaction: BankTransaction
    lateinit var currentExplanation: BankTransaction.Explanation
    internal lateinit var settings: SettingsResponse
    internal lateinit var categories: CategoriesResponse
    private var userAction: UserAction? = null
    /**
     * Stays true until a load path reads the stock item list.
     */
    internal var hasStockItems = true

    /**
     * Built on first access and reads settings, categories, accounts and bankAccount at that
     * moment, so it must not be touched before loading; populateForm is its first caller in both
     * load paths.
     */
    internal val formatter by lazy {
        ExplanationFormatter(
            form = view.form,
            settings = settings,
            categories = categories,
            explanationBankAccounts = ExplanationBankAccounts(accounts, bankAccount),
            hasStockItems = hasStockItems
        )
    }

    private val builder by lazy { ExplanationRequestBuilder(view.form) }
    /**
     * The "with-defaults" handler takes the form and the current company as parameters, so it too
     * must not be resolved before settings is loaded.
     */
    internal val salesTaxHandler by inject<SalesTaxHandler>(
        qualifier = named("with-defaults")
    ) { parametersOf(view.form, settings.currentCompany) }

    /**
     * The form argument is not used; the builder reads view.form and combines its values with
     * currentExplanation.
     */
    override fun createRequestObject(form: Form): ExplanationNetworkRequest? {
        return builder.createRequestForExplanation(currentExplanation)
    }

    /**
     * Copies the explanation with the type currently selected in the form, so the active field set
     * follows an unsaved type change.
     */
    override fun activeFieldsForForm(): List<FormField<*>> =
            view.form.findFields(
                    fieldsForExplanation(currentExplanation.copy(
                            type = view.form.valueForField(R.id.explanation_type)))
            )


    /**
     * Records the kind of action for onSaveCompleted's analytics before calling the repository.
     */
    override suspend fun saveObject(request: ExplanationNetworkRequest) {
        if (request.isNew) {
            userAction = UserAction.EXPLAIN
            explanationRepository.createExplanation(transaction.amount.currency, request)

        } else {
            userAction = if (currentExplanation.markedForReview) UserAction.APPROVE else UserAction.UPDATE

            // The id is the last url path segment: a url ending in /42 gives 42, and a non-numeric
            // segment gives 0.
            val explanationId = currentExplanation.url.substringAfterLast("/").toIntOrNull() ?: 0
            explanationRepository.sendExplanation(explanationId, transaction.amount.currency, request)
        }
    }

    /**
     * Replaces the cached transaction with a freshly fetched copy and clears the accounts cache,
     * then logs the event for userAction; a null or unlisted action logs nothing.
     */
    override suspend fun onSaveCompleted() {
        bankTransactionsRepository.updateCache(fetchUpdatedTransaction())
        bankAccountsRepository.clearCache()
        val event = when (userAction) {
            UserAction.EXPLAIN -> Event(Event.CategoryType.BANKING, "explained_transaction")
            UserAction.UPDATE -> Event(Event.CategoryType.BANKING, "updated_transaction")
            UserAction.DELETED -> Event(Event.CategoryType.BANKING, "deleted_transaction")
            UserAction.APPROVE -> Event(Event.CategoryType.BANKING, "approved_transaction")
            else -> null
        }
        event?.let(analyticsHandler::logEvent)
        view.close()
    }

    /**
     * Cancelling an update needs no cleanup in this presenter.
     */
    override fun onUpdateCancelled() {}

    /**
     * Forwards any named action as a banking analytics event.
     */
    override fun onAction(actionName: String) {
        analyticsHandler.logEvent(Event(Event.CategoryType.BANKING, actionName))
    }

    /**
     * Sequential loader: categories are fetched without a date, the account lookup happens before
     * stock items are read, no saved state is restored and change tracking is not started. Server
     * errors show the generic data error, and a missing item shows the view's no-transaction
     * message.
     */
    fun getTransaction(currency: Currency, transactionUrl: String,
                       explanationUrl: String) {

        view.showProgress()

        coroutineLaunch {
            try {
                transaction = bankTransactionRepository.getTransaction(transactionUrl, currency)!!
                settings = settingsRepository.getSettings()
                categories = categoriesRepository.getCategories()
                accounts = bankAccountsRepository.getBankAccounts().bankAccounts
                // Requires an account whose url equals the transaction's bankAccount; if none
                // matches, an error is shown and loading stops.
                bankAccount = accounts.firstOrNull { it.url == transaction.bankAccount } ?: run {
                    showError()
                    return@coroutineLaunch
                }
                hasStockItems = stockItemsRepository.getStockItems().listData.isNotEmpty()
                currentExplanation = createExplanation(transaction, explanationUrl)
                populateForm(false)
                // Here sales tax is set up before the header is shown, the reverse of the
                // extension loader; both do it after populateForm.
                salesTaxHandler.setup(ViewString.create(R.string.estimate_display_name), currentExplanation.datedOn)
                view.showTransactionHeader(createTransactionHeader())
                if (currentExplanation.markedForReview) {
                    view.showApproveButton()
                }
                view.onFormReady()
            } catch (e: ItemNotFoundException) {
                view.showNoTransactionFound()
            } catch (e: ServerProcessingException) {
                showError()
            } finally {
                safeView { hideProgress() }
            }
        }
    }

    /**
     * Stops the save with an error when the attachment is reported TOO_LARGE; a null form or an
     * empty attachment field skips the check.
     */
    fun saveForm(formToSave: Form?) {
        formToSave?.valueForField<Attachment>(R.id.explanation_attachment)?.let {
            if (attachmentProcessor.checkAttachmentSize(it.contentSrc, it.contentType)
                    == AttachmentFileProcessor.AttachmentSizeResult.TOO_LARGE) {
                view.showFileTooLargeError()
                return
            }
        }

        // The flag given to the base save is true for new or review-flagged explanations and false
        // for other existing ones.
        val asUpdate = currentExplanation.markedForReview || currentExplanation.isNew
        super.saveForm(formToSave, asUpdate, null, false)
    }


    fun onExplanationTypeChanged(explanationType: ExplanationType?) {

        coroutineLaunch {
            try {
                // A cleared type falls back to UNKNOWN, so the copied explanation never holds a
                // null type.
                val type = explanationType ?: ExplanationType.UNKNOWN
                currentExplanation = currentExplanation.copy(type = type)

                // Repopulates with isUpdate true, then asks the sales tax handler to recompute for
                // the changed fields.
                populateForm(true)

                salesTaxHandler.onFieldChanged()

            } catch (e: ItemNotFoundException) {
                view.showError(ViewString.create(R.string.item_not_found))
                debug { e.toString() }
            }
        }
    }

    fun onInvoiceChanged(invoice: Invoice?) {
        val form = view.form
        val currency = invoice?.currency
        // A null invoice has a null currency and falls to the else branch, which then changes
        // nothing; a matching currency hides the original-amount field.
        if (currency == bankAccount.currentBalance.currency) {
            form.setFieldStatus(FormFieldStatus.HIDDEN, R.id.explanation_original_amount)

            // New or review-flagged explanations take smallestAbsolute of their gross value and
            // the invoice's due value; existing approved ones keep their gross value.
            val grossAmount = if (currentExplanation.isNew || currentExplanation.markedForReview) {
                currentExplanation.grossValue.smallestAbsolute(invoice!!.dueValue)
            } else {
                currentExplanation.grossValue
            }

            form.setFieldValue(
                R.id.explanation_amount,
                currentExplanation::grossValue.getFieldData()
                    .copy(second = grossAmount)
            )

        } else {
            // For a foreign-currency invoice the original-amount field is shown with the invoice
            // total, and the amount field is reset to the explanation's own gross value.
            if (invoice != null) {
                form.setFieldStatus(FormFieldStatus.ACTIVE, R.id.explanation_original_amount)
                form.updateFieldValue(R.id.explanation_original_amount, invoice.totalValue)
                form.setFieldValue(
                    R.id.explanation_amount,
                    currentExplanation::grossValue.getFieldData()
                )
            }
        }
    }

    fun onBillChanged(bill: Bill?) {
        val form = view.form
        val currency = bill?.currency
        if (currency == bankAccount.currentBalance.currency) {
            form.setFieldStatus(FormFieldStatus.HIDDEN, R.id.explanation_original_amount)

            // A partially paid bill is compared by its due value, any other bill by its total.
            val grossAmount = if (currentExplanation.isNew || currentExplanation.markedForReview) {
                currentExplanation.grossValue
                        .smallestAbsolute(
                                if (bill!!.isPartiallyPaid) bill.dueValue else bill.totalValue
                        )

            } else {
                currentExplanation.grossValue
            }

            form.setFieldValue(
                R.id.explanation_amount,
                    currentExplanation::grossValue.getFieldData()
                            .copy(second = grossAmount)
            )

        } else {
            // Unlike the invoice handler, this branch also runs for a null bill, showing the
            // original-amount field with a null value.
            form.setFieldStatus(FormFieldStatus.ACTIVE, R.id.explanation_original_amount)
            form.setFieldValue(
                R.id.explanation_original_amount,
                currentExplanation::foreignCurrencyValue.getFieldData()
                        .copy(second = bill?.totalValue)
            )
            form.setFieldValue(
                R.id.explanation_amount,
                currentExplanation::grossValue.getFieldData()
            )
        }
    }

    /**
     * The inner catch sends server errors to the form, while the outer finally hides progress on
     * every outcome, including other exceptions.
     */
    fun onDeleteExplanationPressed() {
        coroutineLaunch {
            try {
                try {
                    view.showProgress(ViewString.create(R.string.deleting_explanation))
                    userAction = UserAction.DELETED
                    val explanationId = currentExplanation.url.substringAfterLast("/").toIntOrNull() ?: 0
                    explanationRepository.deleteExplanation(explanationId)
                    // Manual transactions are dropped from the cache and the screen closes without
                    // analytics; others go through onSaveCompleted, which refetches the
                    // transaction and logs deleted_transaction.
                    if (transaction.isManual) {
                        bankTransactionsRepository.removeFromCache(transaction)
                        bankAccountsRepository.clearCache()
                        view.close()
                    } else {
                        onSaveCompleted()
                    }
                } catch (e: ServerProcessingException) {
                    view.form.displayErrors(e)
                }
            } finally {
                safeView { hideProgress() }
            }
        }
    }

    /**
     * The dismiss callback clears the transaction cache before closing, so a reopened screen loads
     * fresh data.
     */
    internal fun showError() =
        view.showError(ViewString.create(R.string.data_error_message)) {
            bankTransactionsRepository.clearCache()
            view.close()
        }


    private suspend fun fetchUpdatedTransaction(): BankTransaction =
        bankTransactionRepository.getTransaction(transaction.url, transaction.amount.currency)!!

    /**
     * Uses the transaction's explanation whose url matches; when none matches, asks the guess
     * repository for one.
     */
    internal suspend fun createExplanation(transaction: BankTransaction, explanationUrl: String): BankTransaction.Explanation {
        return transaction.bankTransactionExplanations.find { it.url == explanationUrl } ?:
                guessExplanationRepository.guessExplanation(transaction)
    }

    /**
     * Sets the project field's currency to the company currency, then configures the form for the
     * explanation before filling it.
     */
    internal suspend fun populateForm(isUpdate: Boolean) {
        (view.form.findFieldById<LinkProjectProperties>(R.id.explanation_project) as? FormLinkProject)?.apply {
            currency = settings.currentCompany.currency
        }
        formatter.configureForm(currentExplanation)

        formatter.populateForm(
                currentExplanation,
                isUpdate
        )

        // Only hides the four VAT fields; nothing here shows them again when a later change brings
        // VAT back.
        if (!currentExplanation.hasVat()) {
            view.form.hideFields(
                    listOf(
                            R.id.explanation_ec_vat_status,
                            R.id.explanation_vat_country,
                            R.id.explanation_first_tax_amount,
                            R.id.explanation_first_tax_rate
                    )
            )
        }
    }

    fun onDateChanged(date: DateWrapper?) {
        // UK companies ignore date changes here; for others, only a ChosenDate with a non-null
        // date triggers the sales tax update.
        if (!settings.currentCompany.isUKCompany) {
            (date as? DateWrapper.ChosenDate)?.date?.let {
                coroutineLaunch { salesTaxHandler.onDateChanged(it) }
            }
        }
    }

    /**
     * The reference is blank for manual transactions, and the attachment is shown only for them.
     * The header's approve flag follows isNew, while the separate approve button follows
     * markedForReview.
     */
    internal fun createTransactionHeader(): TransactionHeaderViewItem {
        val colour = transaction.getColour(currentExplanation)
        val statusBarColour = transaction.getStatusBarColour(currentExplanation)
        val type = if (currentExplanation.isMoneyIn) {
            R.string.explanation_money_in
        } else {
            R.string.explanation_money_out
        }
        val addedMethod = transaction.getAddedMethod(currentExplanation)
        val reference = if (transaction.isManual) "" else currentExplanation.transactionDescription
        val amount = currentExplanation.grossValue
        val date = dateFormatter.toShortDateString(currentExplanation.datedOn)
        val showAttachment = transaction.isManual
        val showApprove = currentExplanation.isNew

        return TransactionHeaderViewItem(colour, statusBarColour, type, addedMethod, reference, date, amount,
                showAttachment, showApprove)
    }

    /**
     * Screen callbacks this presenter needs on top of the base form view.
     */
    interface View : FormPresenter.FormView {
        fun showTransactionHeader(transactionHeader: TransactionHeaderViewItem)
        fun showApproveButton()
        fun showNoTransactionFound()
        fun showFileTooLargeError()
    }
}
