/*
 * Clears the cached data of a fixed set of network data repositories when the user logs in or out.
 * The repositories are fetched from Koin once, while the object is built, and kept in one list.
 * The login and logout hooks both walk that list in order and call clearCache on each entry, so
 * the next read from any of these repositories cannot reuse data from the previous session. Every
 * repository listed here must be registered with Koin before this class is created, and every one
 * must implement IRepository.
 */
package com.valvara.internal.libnetwork.data.cache

import com.valvara.internal.libnetwork.data.base.IRepository
import com.valvara.internal.libnetwork.data.repos.AttachmentRepository
import com.valvara.internal.libnetwork.data.repos.BankAccountsRepository
import com.valvara.internal.libnetwork.data.repos.BankIntegrationsRepository
import com.valvara.internal.libnetwork.data.repos.BankTransactionRepository
import com.valvara.internal.libnetwork.data.repos.BankTransactionsRepository
import com.valvara.internal.libnetwork.data.repos.BillRepository
import com.valvara.internal.libnetwork.data.repos.BillsRepository
import com.valvara.internal.libnetwork.data.repos.BusinessCategoriesRepository
import com.valvara.internal.libnetwork.data.repos.CapitalAssetsRepository
import com.valvara.internal.libnetwork.data.repos.CashflowRepository
import com.valvara.internal.libnetwork.data.repos.CategoriesRepository
import com.valvara.internal.libnetwork.data.repos.CompanyRepository
import com.valvara.internal.libnetwork.data.repos.ContactRepository
import com.valvara.internal.libnetwork.data.repos.ContactsRepository
import com.valvara.internal.libnetwork.data.repos.EmailAddressesRepository
import com.valvara.internal.libnetwork.data.repos.EmailRepository
import com.valvara.internal.libnetwork.data.repos.EmailTemplateRepository
import com.valvara.internal.libnetwork.data.repos.EstimateRepository
import com.valvara.internal.libnetwork.data.repos.EstimatesRepository
import com.valvara.internal.libnetwork.data.repos.ExpenseRepository
import com.valvara.internal.libnetwork.data.repos.ExpensesRepository
import com.valvara.internal.libnetwork.data.repos.ExplanationRepository
import com.valvara.internal.libnetwork.data.repos.HomeRepository
import com.valvara.internal.libnetwork.data.repos.InvoiceRepository
import com.valvara.internal.libnetwork.data.repos.InvoicesRepository
import com.valvara.internal.libnetwork.data.repos.MOSSSalesTaxRatesRepository
import com.valvara.internal.libnetwork.data.repos.PDFRepository
import com.valvara.internal.libnetwork.data.repos.PingsListRepository
import com.valvara.internal.libnetwork.data.repos.ProfitAndLossRepository
import com.valvara.internal.libnetwork.data.repos.ProjectRepository
import com.valvara.internal.libnetwork.data.repos.ProjectsRepository
import com.valvara.internal.libnetwork.data.repos.SalesTaxPeriodRepository
import com.valvara.internal.libnetwork.data.repos.SalesTaxPeriodsRepository
import com.valvara.internal.libnetwork.data.repos.SalesTaxSettingsRepository
import com.valvara.internal.libnetwork.data.repos.SettingsRepository
import com.valvara.internal.libnetwork.data.repos.StockItemsRepository
import com.valvara.internal.libnetwork.data.repos.TaskRepository
import com.valvara.internal.libnetwork.data.repos.TasksRepository
import com.valvara.internal.libnetwork.data.repos.TaxTimelineRepository
import com.valvara.internal.libnetwork.data.repos.TimeslipRepository
import com.valvara.internal.libnetwork.data.repos.TimeslipsRepository
import com.valvara.internal.libnetwork.data.repos.UserRepository
import com.valvara.internal.libnetwork.data.repos.UsersRepository

import org.koin.core.KoinComponent
import org.koin.core.get

/**
 * Koin component, so it can resolve its repositories through get() without them being passed in.
 */
class CacheCleaner : KoinComponent {
    /**
     * Resolved eagerly in the property initializer, so constructing this class fails if any of
     * these types is missing from the Koin graph. The list is typed as Any, and the IRepository
     * check happens only when a cache is cleared, not here. Both singular and plural repositories
     * for the same kind of data are included (for example BillRepository and BillsRepository), so
     * single-item and list caches are both cleared.
     */
    val repos: List<Any> = listOf(
        get<AttachmentRepository>(),
        get<BankAccountsRepository>(),
        get<BankIntegrationsRepository>(),
        get<BankTransactionRepository>(),
        get<BankTransactionsRepository>(),
        get<BillRepository>(),
        get<BillsRepository>(),
        get<BusinessCategoriesRepository>(),
        get<CapitalAssetsRepository>(),
        get<CashflowRepository>(),
        get<CompanyRepository>(),
        get<ContactRepository>(),
        get<ContactsRepository>(),
        get<EmailAddressesRepository>(),
        get<EmailRepository>(),
        get<EmailTemplateRepository>(),
        get<EstimatesRepository>(),
        get<EstimateRepository>(),
        get<ExpenseRepository>(),
        get<ExpensesRepository>(),
        get<ExplanationRepository>(),
        get<HomeRepository>(),
        get<InvoicesRepository>(),
        get<InvoiceRepository>(),
        get<MOSSSalesTaxRatesRepository>(),
        get<CategoriesRepository>(),
        get<PDFRepository>(),
        get<PingsListRepository>(),
        get<ProfitAndLossRepository>(),
        get<ProjectRepository>(),
        get<ProjectsRepository>(),
        get<SalesTaxPeriodRepository>(),
        get<SalesTaxPeriodsRepository>(),
        get<SalesTaxSettingsRepository>(),
        get<SettingsRepository>(),
        get<StockItemsRepository>(),
        get<TaskRepository>(),
        get<TasksRepository>(),
        get<TaxTimelineRepository>(),
        get<TimeslipRepository>(),
        get<TimeslipsRepository>(),
        get<UserRepository>(),
        get<UsersRepository>()
    )

    /**
     * Clears every repository's cache in list order. If an entry is not an IRepository, the cast
     * throws ClassCastException at that entry; earlier entries are already cleared and later ones
     * are left untouched.
     */
    fun onLogout() {
        repos.forEach { (it as IRepository<*>).clearCache() }
    }

    /**
     * Runs the same clearing as onLogout, so data cached before this login, such as another
     * account's, is dropped before the new session reads anything.
     */
    fun onLogin() {
        repos.forEach { (it as IRepository<*>).clearCache() }
    }
}
