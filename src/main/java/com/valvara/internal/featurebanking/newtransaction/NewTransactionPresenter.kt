/*
 * Drives a form that creates a manual bank transaction together with its first explanation.
 * createTransaction loads bank accounts, settings, categories and stock items at the same time and
 * fills the lateinit state. It then builds a blank transaction and explanation, populates the form
 * and sets up sales tax before showing the form. The lazily injected formatter, builder and
 * salesTaxHandler read that state when first used, so nothing may touch them before loading
 * finishes. Saving checks the attachment size and then hands over to the inherited save flow,
 * which sends or creates the explanation, refreshes caches, logs an event and closes the view.
 */
package com.valvara.internal.featurebanking.newtransaction

import com.valvara.internal.analytics.AnalyticsHandler
import com.valvara.internal.analytics.CrashlyticsProxy
import com.valvara.internal.analytics.Event
import com.valvara.internal.featurebanking.R
import com.valvara.internal.featurebanking.explanation.form.ExplanationBankAccounts
import com.valvara.internal.featurebanking.explanation.form.ExplanationFormatter
import com.valvara.internal.featurebanking.explanation.form.ExplanationRequestBuilder
import com.valvara.internal.featurebanking.explanation.form.fieldsForExplanation
import com.valvara.internal.form.Form
import com.valvara.internal.form.FormField
import com.valvara.internal.form.FormPresenter
import com.valvara.internal.form.linkproject.FormLinkProject
import com.valvara.internal.libnetwork.data.repoproxy.BankAccountsRepositoryProxy
import com.valvara.internal.libnetwork.data.repoproxy.BankTransactionsRepositoryProxy
import com.valvara.internal.libnetwork.data.repoproxy.CategoriesRepositoryProxy
import com.valvara.internal.libnetwork.data.repoproxy.SettingsRepositoryProxy
import com.valvara.internal.libnetwork.data.repoproxy.StockItemsRepositoryProxy
import com.valvara.internal.libnetwork.data.repos.BankTransactionRepository
import com.valvara.internal.libnetwork.data.repos.ExplanationRepository
import com.valvara.internal.libnetwork.model.api.common.ExplanationType
import com.valvara.internal.libnetwork.model.api.data.BankAccountsResponse
import com.valvara.internal.libnetwork.model.api.data.BankTransaction
import com.valvara.internal.libnetwork.model.api.data.Bill
import com.valvara.internal.libnetwork.model.api.data.CategoriesResponse
import com.valvara.internal.libnetwork.model.api.data.Invoice
import com.valvara.internal.libnetwork.model.api.data.LinkProjectProperties
import com.valvara.internal.libnetwork.model.api.data.SettingsResponse
import com.valvara.internal.libnetwork.model.api.network.request.ExplanationNetworkRequest
import com.valvara.internal.model.common.Amount
import com.valvara.internal.model.common.Attachment
import com.valvara.internal.model.common.DateWrapper
import com.valvara.internal.salestax.SalesTaxHandler
import com.valvara.internal.util.AttachmentFileProcessor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

internal class NewTransactionPresenter(view: View) :
    FormPresenter<NewTransactionPresenter.View, ExplanationNetworkRequest>(view) {

    interface View : FormPresenter.FormView {
        fun showFileTooLargeError()
        fun showManualTransactionInfoBanner()
        fun expandForm()
        fun displayForm()
    }

    internal val bankAccountsRepository: BankAccountsRepositoryProxy by inject()
    internal val stockItemsRepository: StockItemsRepositoryProxy by inject()
    private val bankTransactionsRepository: BankTransactionsRepositoryProxy by inject()
    private val bankTransactionRepository: BankTransactionRepository by inject()
    private val explanationRepository: ExplanationRepository by inject()
    internal val settingsRepository: SettingsRepositoryProxy by inject()
    internal val categoriesRepository: CategoriesRepositoryProxy by inject()
    private val attachmentProcessor: AttachmentFileProcessor by inject()
    internal val crashlytics: CrashlyticsProxy by inject()
    /**
     * Resolved eagerly with the view as a parameter, unlike the repositories, which are resolved
     * lazily on first access.
     */
    private val analyticsHandler: AnalyticsHandler = get { parametersOf(view) }

    /**
     * Assigned only in createTransactionCoroutine; reading any of these before it succeeds throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var accounts: List<BankAccountsResponse.BankAccount>
    internal lateinit var bankAccount: BankAccountsResponse.BankAccount
    internal lateinit var categories: CategoriesResponse
    internal lateinit var transaction: BankTransaction
    internal lateinit var currentExplanation: BankTransaction.Explanation
    internal lateinit var settings: SettingsResponse

    /**
     * Stays true when the stock item response or its list is null, so only a confirmed empty list
     * turns it off.
     */
    internal var hasStockItems: Boolean = true

    /**
     * Lazy: the parameters are taken when formatter is first accessed, so the objects held in
     * accounts, bankAccount and hasStockItems at that moment are the ones it receives.
     */
    internal val formatter: ExplanationFormatter by inject {
        parametersOf(view.form, settings, categories, ExplanationBankAccounts(accounts, bankAccount), hasStockItems)
    }

    private val builder: ExplanationRequestBuilder by inject { parametersOf(view.form, settings, categories) }
    /**
     * Uses the "with-defaults" qualifier and is first accessed after populateForm, once settings
     * holds the loaded company.
     */
    internal val salesTaxHandler: SalesTaxHandler by inject(named("with-defaults")) {
        parametersOf(view.form, settings.currentCompany)
    }

    /**
     * Progress is shown at once; the coroutine hides it on success, and the catch block hides it
     * on failure.
     */
    fun createTransaction(bankAccountUrl: String) {
        view.showProgress()
        coroutineLaunch { createTransactionCoroutine(bankAccountUrl) }
    }

    private suspend fun CoroutineScope.createTransactionCoroutine(bankAccountUrl: String) {
        try {
            // All four requests start before any is awaited, so they run concurrently; any
            // exception from them lands in the catch below.
            val accountsDeferred = async { bankAccountsRepository.getBankAccounts() }
            val settingsDeferred = async { settingsRepository.getSettings() }
            val categoriesDeferred = async { categoriesRepository.getCategories() }
            val stockItemsDeferred = async { stockItemsRepository.getStockItems() }

            // A null response becomes an empty list, which later makes the `!!` on the chosen
            // account throw and show the create error.
            accounts = accountsDeferred.await()?.bankAccounts ?: emptyList()
            // A null settings or categories response throws here and takes the same error path.
            settings = settingsDeferred.await()!!
            categories = categoriesDeferred.await()!!

            // An empty stock list gives false, a null response or a null list gives true.
            hasStockItems = stockItemsDeferred.await()?.listData?.isNotEmpty() ?: true

            // Falls back to the first account when no URL matches, for example an unknown URL with
            // two accounts picks the first one.
            val accountMatchingUrl =
                accounts.firstOrNull { bankAccountUrl == it.url }
                    ?: accounts.firstOrNull()
            val isBankFeedEnabled = accountMatchingUrl != null && accountMatchingUrl.bankFeed.active

            bankAccount = accountMatchingUrl!!

            // The transaction is flagged manual whenever the chosen account has no active bank
            // feed.
            transaction =
                BankTransaction.createBlankTransaction(bankAccount).copy(isManual = !isBankFeedEnabled)

            currentExplanation =
                BankTransaction.Explanation.createNewExplanation(bankAccount, settings.currentCompany)

            // The form is filled before sales tax setup, and it is built as new, not as an update.
            populateForm(false)
            salesTaxHandler.setup(null, currentExplanation.datedOn)
            view.expandForm()
            view.displayForm()
            view.hideProgress()
        } catch (e: Exception) {
            crashlytics.logException(e)
            // Both actions go through safeView, not through the view directly.
            safeView(ShowCreateErrorAction(this@NewTransactionPresenter))
            safeView(HideProgressAction(this@NewTransactionPresenter))
        }
    }

    override fun onUpdateCancelled() {}

    /**
     * Stores the new type, rebuilds the form as an update for that type, and then lets sales tax
     * recalculate for the changed fields.
     */
    fun onExplanationTypeChanged(explanationType: ExplanationType?) {
        coroutineLaunch {
            currentExplanation = currentExplanation.copy(type = explanationType)
            populateForm(true)
            salesTaxHandler.onFieldChanged()
        }
    }

    override fun createRequestObject(form: Form): ExplanationNetworkRequest? {
        // Built from currentExplanation by the builder, which already holds the view's form,
        // settings and categories.
        return builder.createRequestForExplanation(currentExplanation)
    }

    override fun activeFieldsForForm(): List<FormField<*>> {
        // Uses the type currently selected in the form, not the stored one, so the active fields
        // follow the user's choice before currentExplanation is updated.
        return view.form.findFields(
            fieldsForExplanation(
                currentExplanation.copy(
                    type = view.form.valueForField(R.id.explanation_type) as ExplanationType?
                )
            )
        )
    }

    /**
     * A null form skips the size check; a TOO_LARGE attachment shows an error and stops before
     * anything is saved.
     */
    fun saveForm(formToSave: Form?) {
        if (formToSave != null) {
            val attachment =
                formToSave.valueForField(R.id.explanation_attachment) as Attachment?

            if (attachment != null) {
                val attachmentSizeResult =
                    attachmentProcessor.checkAttachmentSize(
                        attachment.contentSrc,
                        attachment.contentType
                    )

                if (attachmentSizeResult == AttachmentFileProcessor.AttachmentSizeResult.TOO_LARGE) {
                    view.showFileTooLargeError()
                    return
                }
            }
        }

        // The view closes in onSaveCompleted, so the save itself does not close it.
        super.saveForm(formToSave, false, null, false)
    }

    override suspend fun saveObject(request: ExplanationNetworkRequest) {
        // The returned explanation replaces currentExplanation, and onSaveCompleted reads it; a
        // null response throws at `!!`.
        currentExplanation = if (!request.isNew) {
            // The explanation id is the last path segment of its URL
            val explanationId =
                currentExplanation.url.substringAfterLast("/").toIntOrNull()
                    ?: 0

            explanationRepository.sendExplanation(
                explanationId,
                currentExplanation.grossValue.currency,
                request
            )!!
        } else {
            explanationRepository.createExplanation(
                currentExplanation.grossValue.currency,
                request
            )!!
        }
    }

    override suspend fun onSaveCompleted() {
        // The refreshed transaction updates the transactions cache only when one is returned; the
        // accounts cache is cleared in every case.
        fetchUpdatedTransaction()?.let { bankTransactionsRepository.updateCache(it) }
        bankAccountsRepository.clearCache()

        analyticsHandler.logEvent(
            Event(
                Event.CategoryType.BANKING,
                "manual_transaction_created"
            )
        )

        view.close()
    }

    private suspend fun fetchUpdatedTransaction(): BankTransaction? {
        // Returns null when the saved explanation has no bank transaction URL, so no cache update
        // happens.
        val bankTransactionUrl = currentExplanation.bankTransaction ?: return null
        return bankTransactionRepository.getTransaction(bankTransactionUrl, currentExplanation.grossValue.currency)
    }

    /**
     * isUpdate is false on first display and true after a type change.
     */
    internal suspend fun populateForm(isUpdate: Boolean) {
        (view.form.findFieldById<LinkProjectProperties>(R.id.explanation_project) as? FormLinkProject)?.apply {
            currency = settings.currentCompany.currency
        }

        formatter.configureForm(currentExplanation)

        formatter.populateNewTransactionForm(currentExplanation, isUpdate)

        // The manual transaction banner appears only for accounts whose bank feed is active.
        if (bankAccount.bankFeed.active) {
            view.showManualTransactionInfoBanner()
        }
    }

    fun onInvoiceChanged(invoice: Invoice?) {
        // A null invoice leaves the amount as it is; otherwise the amount becomes the invoice's
        // due value.
        invoice?.let {
            val field =
            view.form.findFieldById<Amount>(R.id.explanation_amount)

            field?.setValue(invoice.dueValue)
        }
    }

    fun onBillChanged(bill: Bill?) {
        // Same as for invoices: a null bill changes nothing.
        bill?.let {
            view.form.findFieldById<Amount>(R.id.explanation_amount)
                ?.setValue(bill.dueValue)
        }
    }

    fun onDateChanged(date: DateWrapper?) {
        // UK companies skip this, and only a ChosenDate with a non-null date reaches the sales tax
        // handler.
        if (settings.currentCompany.isUKCompany) {
            return
        }
        if (date !is DateWrapper.ChosenDate) {
            return
        }
        date.date?.let {
            coroutineLaunch { salesTaxHandler.onDateChanged(it) }
        }
    }
}
