/*
 * Builds the Koin module that wires up the networking layer: a config provider, a cache cleaner, a
 * reference fetcher, many data repositories, repository proxies and a Base64Encoder. Each binding
 * is a private Definition property whose body passes the resolving Scope and the request's
 * parameters to a builder named after the type. networkModule then registers each property under
 * the type argument of its Definition. Repositories, the config provider, the cache cleaner and
 * the reference fetcher are singles, created lazily once per Koin container; the proxies and the
 * encoder are factories, built anew on each request.
 */
package com.valvara.internal.libnetwork

import com.valvara.internal.libnetwork.data.cache.CacheCleaner
import com.valvara.internal.libnetwork.data.reference.ReferenceFetcher
import com.valvara.internal.libnetwork.data.repoproxy.BankAccountsRepositoryProxy
import com.valvara.internal.libnetwork.data.repoproxy.BankIntegrationsRepositoryProxy
import com.valvara.internal.libnetwork.data.repoproxy.BankTransactionsRepositoryProxy
import com.valvara.internal.libnetwork.data.repoproxy.BillsRepositoryProxy
import com.valvara.internal.libnetwork.data.repoproxy.BusinessCategoriesRepositoryProxy
import com.valvara.internal.libnetwork.data.repoproxy.CapitalAssetsRepositoryProxy
import com.valvara.internal.libnetwork.data.repoproxy.CashflowRepositoryProxy
import com.valvara.internal.libnetwork.data.repoproxy.CategoriesRepositoryProxy
import com.valvara.internal.libnetwork.data.repoproxy.CompanyRepositoryProxy
import com.valvara.internal.libnetwork.data.repoproxy.ContactRepositoryProxy
import com.valvara.internal.libnetwork.data.repoproxy.ContactsRepositoryProxy
import com.valvara.internal.libnetwork.data.repoproxy.EmailAddressesRepositoryProxy
import com.valvara.internal.libnetwork.data.repoproxy.EstimatesRepositoryProxy
import com.valvara.internal.libnetwork.data.repoproxy.ExpensesRepositoryProxy
import com.valvara.internal.libnetwork.data.repoproxy.FilesRepositoryProxy
import com.valvara.internal.libnetwork.data.repoproxy.HomeRepositoryProxy
import com.valvara.internal.libnetwork.data.repoproxy.InvoicesRepositoryProxy
import com.valvara.internal.libnetwork.data.repoproxy.MOSSSalesTaxRatesRepositoryProxy
import com.valvara.internal.libnetwork.data.repoproxy.PDFRepositoryProxy
import com.valvara.internal.libnetwork.data.repoproxy.PingsListRepositoryProxy
import com.valvara.internal.libnetwork.data.repoproxy.PriceListRepositoryProxy
import com.valvara.internal.libnetwork.data.repoproxy.ProfitAndLossRepositoryProxy
import com.valvara.internal.libnetwork.data.repoproxy.ProjectsRepositoryProxy
import com.valvara.internal.libnetwork.data.repoproxy.RadarTodoListRepositoryProxy
import com.valvara.internal.libnetwork.data.repoproxy.SalesTaxPeriodsRepositoryProxy
import com.valvara.internal.libnetwork.data.repoproxy.SalesTaxSettingsRepositoryProxy
import com.valvara.internal.libnetwork.data.repoproxy.SessionRepositoryProxy
import com.valvara.internal.libnetwork.data.repoproxy.SettingsRepositoryProxy
import com.valvara.internal.libnetwork.data.repoproxy.StockItemsRepositoryProxy
import com.valvara.internal.libnetwork.data.repoproxy.TasksRepositoryProxy
import com.valvara.internal.libnetwork.data.repoproxy.TaxTimelineRepositoryProxy
import com.valvara.internal.libnetwork.data.repoproxy.TimeslipsRepositoryProxy
import com.valvara.internal.libnetwork.data.repoproxy.UserRepositoryProxy
import com.valvara.internal.libnetwork.data.repoproxy.UsersRepositoryProxy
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
import com.valvara.internal.libnetwork.data.repos.ConsentRepository
import com.valvara.internal.libnetwork.data.repos.ContactRepository
import com.valvara.internal.libnetwork.data.repos.ContactsRepository
import com.valvara.internal.libnetwork.data.repos.CreditNoteRepository
import com.valvara.internal.libnetwork.data.repos.EmailAddressesRepository
import com.valvara.internal.libnetwork.data.repos.EmailRepository
import com.valvara.internal.libnetwork.data.repos.EmailTemplateRepository
import com.valvara.internal.libnetwork.data.repos.EstimateRepository
import com.valvara.internal.libnetwork.data.repos.EstimatesRepository
import com.valvara.internal.libnetwork.data.repos.ExpenseRepository
import com.valvara.internal.libnetwork.data.repos.ExpensesRepository
import com.valvara.internal.libnetwork.data.repos.ExplanationRepository
import com.valvara.internal.libnetwork.data.repos.FileRepository
import com.valvara.internal.libnetwork.data.repos.FilesRepository
import com.valvara.internal.libnetwork.data.repos.GuessExplanationRepository
import com.valvara.internal.libnetwork.data.repos.HomeRepository
import com.valvara.internal.libnetwork.data.repos.InvoiceRepository
import com.valvara.internal.libnetwork.data.repos.InvoicesRepository
import com.valvara.internal.libnetwork.data.repos.MOSSSalesTaxRatesRepository
import com.valvara.internal.libnetwork.data.repos.PDFRepository
import com.valvara.internal.libnetwork.data.repos.PingsListRepository
import com.valvara.internal.libnetwork.data.repos.PriceListEstimateItemRepository
import com.valvara.internal.libnetwork.data.repos.PriceListInvoiceItemRepository
import com.valvara.internal.libnetwork.data.repos.PriceListItemRepository
import com.valvara.internal.libnetwork.data.repos.PriceListRepository
import com.valvara.internal.libnetwork.data.repos.ProfitAndLossRepository
import com.valvara.internal.libnetwork.data.repos.ProjectRepository
import com.valvara.internal.libnetwork.data.repos.ProjectsRepository
import com.valvara.internal.libnetwork.data.repos.RadarTodoListRepository
import com.valvara.internal.libnetwork.data.repos.SalesTaxPeriodRepository
import com.valvara.internal.libnetwork.data.repos.SalesTaxPeriodsRepository
import com.valvara.internal.libnetwork.data.repos.SalesTaxSettingsRepository
import com.valvara.internal.libnetwork.data.repos.SessionRepository
import com.valvara.internal.libnetwork.data.repos.SettingsRepository
import com.valvara.internal.libnetwork.data.repos.StockItemsRepository
import com.valvara.internal.libnetwork.data.repos.TaskRepository
import com.valvara.internal.libnetwork.data.repos.TasksRepository
import com.valvara.internal.libnetwork.data.repos.TaxTimelineRepository
import com.valvara.internal.libnetwork.data.repos.TimeslipRepository
import com.valvara.internal.libnetwork.data.repos.TimeslipsRepository
import com.valvara.internal.libnetwork.data.repos.UserRepository
import com.valvara.internal.libnetwork.data.repos.UsersRepository
import com.valvara.internal.libnetwork.model.gson.Base64Encoder
import com.valvara.internal.libnetwork.network.base.NetworkConfigProvider
import org.koin.core.definition.Definition
import org.koin.dsl.module

/**
 * As a Kotlin object this is initialized on first access, so networkModule is built once per
 * process and every caller gets the same Module value. The instances it produces still belong to
 * whichever Koin container loads that module, so two containers each build their own singles.
 */
object KoinModuleNetwork {
    /**
     * NetworkConfigProvider is a concrete class; NetworkConfigProviderDefinition builds it for the
     * "prod" flavour.
     */
    private val networkConfigProviderDefinition: Definition<NetworkConfigProvider> = {
        NetworkConfigProviderDefinition(this, it)
    }

    /**
     * Registered as a single, so every holder of CacheCleaner shares the one instance.
     */
    private val cacheCleanerDefinition: Definition<CacheCleaner> = {
        CacheCleanerDefinition(this, it)
    }

    /**
     * Each body hands over to the matching Definition object, which builds the implementation
     * with its own cache. The value's declared type, the repository interface, is the key.
     */
    private val attachmentRepositoryDefinition: Definition<AttachmentRepository> = {
        AttachmentRepositoryDefinition(this, it)
    }

    /**
     * Each property here is a Definition<T>, a lambda whose receiver is the Scope doing the lookup
     * and whose it is the parameters of that request. Passing both to the builder lets it get()
     * its own dependencies from the same container and read any caller-supplied parameters.
     */
    private val bankAccountsRepositoryDefinition: Definition<BankAccountsRepository> = {
        BankAccountsRepositoryDefinition(this, it)
    }

    /**
     * A single reads parameters only once: the first get() runs this body and Koin stores the
     * result. For example, get { parametersOf(a) } followed by get { parametersOf(b) } returns the
     * instance built with a both times, and b is never read.
     */
    private val bankIntegrationsRepositoryDefinition: Definition<BankIntegrationsRepository> = {
        BankIntegrationsRepositoryDefinition(this, it)
    }

    /**
     * Koin keys the binding on T in Definition<T>, here BankTransactionRepository, whatever class
     * the builder returns. A lookup by any other class, including the concrete one the builder
     * creates, finds no binding unless it is registered separately.
     */
    private val bankTransactionRepositoryDefinition: Definition<BankTransactionRepository> = {
        BankTransactionRepositoryImplDefinition(this, it)
    }

    /**
     * BankTransactionRepository and BankTransactionsRepository are two types with two bindings, so
     * each resolves to its own single. This module shares no instance between them, and only the
     * plural one gets a proxy below.
     */
    private val bankTransactionsRepositoryDefinition: Definition<BankTransactionsRepository> = {
        BankTransactionsRepositoryDefinition(this, it)
    }

    /**
     * BillRepository has no proxy registered in this module; BillsRepositoryProxy, the only bill
     * proxy, is keyed on its own type and is resolved independently of this binding.
     */
    private val billRepositoryDefinition: Definition<BillRepository> = {
        BillRepositoryDefinition(this, it)
    }

    private val billsRepositoryDefinition: Definition<BillsRepository> = {
        BillsRepositoryDefinition(this, it)
    }

    /**
     * Declaration order does not decide construction order. Koin builds a single only when it is
     * first resolved, so a builder may get() a type registered further down in networkModule,
     * provided that type's module is loaded by then.
     */
    private val businessCategoriesRepositoryDefinition: Definition<BusinessCategoriesRepository> = {
        BusinessCategoriesRepositoryImplDefinition(this, it)
    }

    private val capitalAssetsRepositoryDefinition: Definition<CapitalAssetsRepository> = {
        CapitalAssetsRepositoryImplDefinition(this, it)
    }

    /**
     * Registered through a builder whose name ends in ImplDefinition, like its neighbours from
     * BankTransactionRepository through EmailTemplateRepository. The bound key is still the
     * declared type CashflowRepository.
     */
    private val cashflowRepositoryDefinition: Definition<CashflowRepository> = {
        CashflowRepositoryImplDefinition(this, it)
    }

    private val companyRepositoryDefinition: Definition<CompanyRepository> = {
        CompanyRepositoryImplDefinition(this, it)
    }

    /**
     * ConsentRepository is bound as a single but has no proxy in this module, so it can be
     * injected only directly.
     */
    private val consentRepositoryDefinition: Definition<ConsentRepository> = {
        ConsentRepositoryImplDefinition(this, it)
    }

    private val contactRepositoryDefinition: Definition<ContactRepository> = {
        ContactRepositoryImplDefinition(this, it)
    }

    private val contactsRepositoryDefinition: Definition<ContactsRepository> = {
        ContactsRepositoryImplDefinition(this, it)
    }

    /**
     * EmailAddressesRepository, EmailRepository and EmailTemplateRepository are separate keys;
     * only EmailAddressesRepository is paired with a proxy further down.
     */
    private val emailAddressesRepositoryDefinition: Definition<EmailAddressesRepository> = {
        EmailAddressesRepositoryImplDefinition(this, it)
    }

    private val emailRepositoryDefinition: Definition<EmailRepository> = {
        EmailRepositoryImplDefinition(this, it)
    }

    private val emailTemplateRepositoryDefinition: Definition<EmailTemplateRepository> = {
        EmailTemplateRepositoryImplDefinition(this, it)
    }

    /**
     * EstimatesRepository is declared before EstimateRepository, both here and in the module
     * block. Since each lookup goes by type, swapping them would change nothing at run time.
     */
    private val estimatesRepositoryDefinition: Definition<EstimatesRepository> = {
        EstimatesRepositoryImplDefinition(this, it)
    }

    private val estimateRepositoryDefinition: Definition<EstimateRepository> = {
        EstimateRepositoryImplDefinition(this, it)
    }

    private val expenseRepositoryDefinition: Definition<ExpenseRepository> = {
        ExpenseRepositoryImplDefinition(this, it)
    }

    private val expensesRepositoryDefinition: Definition<ExpensesRepository> = {
        ExpensesRepositoryImplDefinition(this, it)
    }

    private val explanationRepositoryDefinition: Definition<ExplanationRepository> = {
        ExplanationRepositoryImplDefinition(this, it)
    }

    /**
     * GuessExplanationRepository and ExplanationRepository are distinct keys, each with its own
     * single and neither with a proxy.
     */
    private val guessExplanationRepositoryDefinition: Definition<GuessExplanationRepository> = {
        GuessExplanationRepositoryDefinition(this, it)
    }

    private val homeRepositoryDefinition: Definition<HomeRepository> = {
        HomeRepositoryDefinition(this, it)
    }

    /**
     * InvoicesRepository comes before InvoiceRepository, and only the plural type is paired with
     * InvoicesRepositoryProxy below.
     */
    private val invoicesRepositoryDefinition: Definition<InvoicesRepository> = {
        InvoicesRepositoryDefinition(this, it)
    }

    private val invoiceRepositoryDefinition: Definition<InvoiceRepository> = {
        InvoiceRepositoryDefinition(this, it)
    }

    /**
     * CreditNoteRepository sits among the invoice bindings but is its own type, with its own
     * single and no proxy.
     */
    private val creditNoteRepositoryDefinition: Definition<CreditNoteRepository> = {
        CreditNoteRepositoryDefinition(this, it)
    }

    private val mossSalesTaxRatesRepositoryDefinition: Definition<MOSSSalesTaxRatesRepository> = {
        MOSSSalesTaxRatesRepositoryDefinition(this, it)
    }

    /**
     * CategoriesRepository is declared after the MOSS sales tax binding, not beside
     * BusinessCategoriesRepository. The two are unrelated keys, each resolving to its own
     * instance.
     */
    private val categoriesRepositoryDefinition: Definition<CategoriesRepository> = {
        CategoriesRepositoryDefinition(this, it)
    }

    private val pdfRepositoryDefinition: Definition<PDFRepository> = {
        PDFRepositoryDefinition(this, it)
    }

    private val pingsListRepositoryDefinition: Definition<PingsListRepository> = {
        PingsListRepositoryDefinition(this, it)
    }

    /**
     * The four price list repositories have separate definitions so each binds under its own type.
     */
    private val priceListItemRepositoryDefinition: Definition<PriceListItemRepository> = {
        PriceListItemRepositoryDefinition(this, it)
    }

    /**
     * Like PriceListItemRepository, this type and PriceListEstimateItemRepository have no proxy;
     * of the four price list types, only PriceListRepository is paired with a proxy below.
     */
    private val priceListInvoiceItemRepositoryDefinition: Definition<PriceListInvoiceItemRepository> = {
        PriceListInvoiceItemRepositoryDefinition(this, it)
    }

    private val priceListEstimateItemRepositoryDefinition: Definition<PriceListEstimateItemRepository> = {
        PriceListEstimateItemRepositoryDefinition(this, it)
    }

    private val priceListRepositoryDefinition: Definition<PriceListRepository> = {
        PriceListRepositoryDefinition(this, it)
    }

    /**
     * ProfitAndLossRepository and CashflowRepository are registered the same way but are separate
     * keys, so resolving one never builds the other unless a builder asks for it.
     */
    private val profitAndLossRepositoryDefinition: Definition<ProfitAndLossRepository> = {
        ProfitAndLossRepositoryDefinition(this, it)
    }

    private val projectRepositoryDefinition: Definition<ProjectRepository> = {
        ProjectRepositoryDefinition(this, it)
    }

    private val projectsRepositoryDefinition: Definition<ProjectsRepository> = {
        ProjectsRepositoryDefinition(this, it)
    }

    private val radarTodoListRepositoryDefinition: Definition<RadarTodoListRepository> = {
        RadarTodoListRepositoryDefinition(this, it)
    }

    /**
     * SalesTaxPeriodRepository and SalesTaxPeriodsRepository are two keys; only the plural one is
     * paired with a proxy.
     */
    private val salesTaxPeriodRepositoryDefinition: Definition<SalesTaxPeriodRepository> = {
        SalesTaxPeriodRepositoryDefinition(this, it)
    }

    private val salesTaxPeriodsRepositoryDefinition: Definition<SalesTaxPeriodsRepository> = {
        SalesTaxPeriodsRepositoryDefinition(this, it)
    }

    private val salesTaxSettingsRepositoryDefinition: Definition<SalesTaxSettingsRepository> = {
        SalesTaxSettingsRepositoryDefinition(this, it)
    }

    /**
     * SessionRepository is a single, so its caches are held for as long as it lives.
     */
    private val sessionRepositoryDefinition: Definition<SessionRepository> = {
        SessionRepositoryDefinition(this, it)
    }

    /**
     * SettingsRepository and SalesTaxSettingsRepository are unrelated bindings despite the similar
     * names, each with its own single and its own proxy.
     */
    private val settingsRepositoryDefinition: Definition<SettingsRepository> = {
        SettingsRepositoryDefinition(this, it)
    }

    private val stockItemsRepositoryDefinition: Definition<StockItemsRepository> = {
        StockItemsRepositoryDefinition(this, it)
    }

    /**
     * TaskRepository is declared here and TasksRepository only after the timeslip bindings. The
     * gap has no effect, because lookups are by type and singles are built on demand.
     */
    private val taskRepositoryDefinition: Definition<TaskRepository> = {
        TaskRepositoryDefinition(this, it)
    }

    private val taxTimelineRepositoryDefinition: Definition<TaxTimelineRepository> = {
        TaxTimelineRepositoryDefinition(this, it)
    }

    private val timeslipRepositoryDefinition: Definition<TimeslipRepository> = {
        TimeslipRepositoryDefinition(this, it)
    }

    private val timeslipsRepositoryDefinition: Definition<TimeslipsRepository> = {
        TimeslipsRepositoryDefinition(this, it)
    }

    private val tasksRepositoryDefinition: Definition<TasksRepository> = {
        TasksRepositoryDefinition(this, it)
    }

    /**
     * Unlike most singular repositories, UserRepository has its own proxy below, so both
     * UserRepositoryProxy and UsersRepositoryProxy can be resolved.
     */
    private val userRepositoryDefinition: Definition<UserRepository> = {
        UserRepositoryDefinition(this, it)
    }

    private val usersRepositoryDefinition: Definition<UsersRepository> = {
        UsersRepositoryDefinition(this, it)
    }

    private val filesRepositoryDefinition: Definition<FilesRepository> = {
        FilesRepositoryDefinition(this, it)
    }

    /**
     * FileRepository follows FilesRepository, and only the plural type gets a proxy.
     */
    private val fileRepositoryDefinition: Definition<FileRepository> = {
        FileRepositoryDefinition(this, it)
    }

    /**
     * Each proxy wraps the repository it resolves from the scope. Because proxies are factories
     * and every repository here is a single, a proxy receives the same shared repository
     * instance as every other holder of it.
     */
    private val bankAccountsRepositoryProxyDefinition: Definition<BankAccountsRepositoryProxy> = {
        BankAccountsRepositoryProxyDefinition(this, it)
    }

    /**
     * A factory runs its body on every resolution and stores nothing. Each call therefore gets its
     * own parameters, and two injections of BankIntegrationsRepositoryProxy give two distinct
     * objects.
     */
    private val bankIntegrationsRepositoryProxyDefinition: Definition<BankIntegrationsRepositoryProxy> = {
        BankIntegrationsRepositoryProxyDefinition(this, it)
    }

    private val bankTransactionsRepositoryProxyDefinition: Definition<BankTransactionsRepositoryProxy> = {
        BankTransactionsRepositoryProxyDefinition(this, it)
    }

    private val billsRepositoryProxyDefinition: Definition<BillsRepositoryProxy> = {
        BillsRepositoryProxyDefinition(this, it)
    }

    private val businessCategoriesRepositoryProxyDefinition: Definition<BusinessCategoriesRepositoryProxy> = {
        BusinessCategoriesRepositoryProxyDefinition(this, it)
    }

    private val capitalAssetsRepositoryProxyDefinition: Definition<CapitalAssetsRepositoryProxy> = {
        CapitalAssetsRepositoryProxyDefinition(this, it)
    }

    private val cashflowRepositoryProxyDefinition: Definition<CashflowRepositoryProxy> = {
        CashflowRepositoryProxyDefinition(this, it)
    }

    private val companyRepositoryProxyDefinition: Definition<CompanyRepositoryProxy> = {
        CompanyRepositoryProxyDefinition(this, it)
    }

    /**
     * ContactRepositoryProxy and ContactsRepositoryProxy are both registered. This pairs with
     * ContactRepository and ContactsRepository, each being its own single above.
     */
    private val contactRepositoryProxyDefinition: Definition<ContactRepositoryProxy> = {
        ContactRepositoryProxyDefinition(this, it)
    }

    private val contactsRepositoryProxyDefinition: Definition<ContactsRepositoryProxy> = {
        ContactsRepositoryProxyDefinition(this, it)
    }

    private val emailAddressesRepositoryProxyDefinition: Definition<EmailAddressesRepositoryProxy> = {
        EmailAddressesRepositoryProxyDefinition(this, it)
    }

    private val estimatesRepositoryProxyDefinition: Definition<EstimatesRepositoryProxy> = {
        EstimatesRepositoryProxyDefinition(this, it)
    }

    private val expensesRepositoryProxyDefinition: Definition<ExpensesRepositoryProxy> = {
        ExpensesRepositoryProxyDefinition(this, it)
    }

    private val homeRepositoryProxyDefinition: Definition<HomeRepositoryProxy> = {
        HomeRepositoryProxyDefinition(this, it)
    }

    private val invoicesRepositoryProxyDefinition: Definition<InvoicesRepositoryProxy> = {
        InvoicesRepositoryProxyDefinition(this, it)
    }

    private val mossSalesTaxRatesRepositoryProxyDefinition: Definition<MOSSSalesTaxRatesRepositoryProxy> = {
        MOSSSalesTaxRatesRepositoryProxyDefinition(this, it)
    }

    private val categoriesRepositoryProxyDefinition: Definition<CategoriesRepositoryProxy> = {
        CategoriesRepositoryProxyDefinition(this, it)
    }

    private val pdfRepositoryProxyDefinition: Definition<PDFRepositoryProxy> = {
        PDFRepositoryProxyDefinition(this, it)
    }

    private val pingsListRepositoryProxyDefinition: Definition<PingsListRepositoryProxy> = {
        PingsListRepositoryProxyDefinition(this, it)
    }

    /**
     * PriceListRepositoryProxy is the only price list proxy; the item, invoice-item and
     * estimate-item repositories have none.
     */
    private val priceListRepositoryProxyDefinition: Definition<PriceListRepositoryProxy> = {
        PriceListRepositoryProxyDefinition(this, it)
    }

    private val profitAndLossRepositoryProxyDefinition: Definition<ProfitAndLossRepositoryProxy> = {
        ProfitAndLossRepositoryProxyDefinition(this, it)
    }

    private val projectsRepositoryProxyDefinition: Definition<ProjectsRepositoryProxy> = {
        ProjectsRepositoryProxyDefinition(this, it)
    }

    private val radarTodoListRepositoryProxyDefinition: Definition<RadarTodoListRepositoryProxy> = {
        RadarTodoListRepositoryProxyDefinition(this, it)
    }

    private val salesTaxPeriodsRepositoryProxyDefinition: Definition<SalesTaxPeriodsRepositoryProxy> = {
        SalesTaxPeriodsRepositoryProxyDefinition(this, it)
    }

    private val salesTaxSettingsRepositoryProxyDefinition: Definition<SalesTaxSettingsRepositoryProxy> = {
        SalesTaxSettingsRepositoryProxyDefinition(this, it)
    }

    /**
     * SessionRepositoryProxy is a factory too, so each holder gets its own proxy object, while the
     * SessionRepository single above is built once per container.
     */
    private val sessionRepositoryProxyDefinition: Definition<SessionRepositoryProxy> = {
        SessionRepositoryProxyDefinition(this, it)
    }

    private val settingsRepositoryProxyDefinition: Definition<SettingsRepositoryProxy> = {
        SettingsRepositoryProxyDefinition(this, it)
    }

    private val stockItemsRepositoryProxyDefinition: Definition<StockItemsRepositoryProxy> = {
        StockItemsRepositoryProxyDefinition(this, it)
    }

    private val tasksRepositoryProxyDefinition: Definition<TasksRepositoryProxy> = {
        TasksRepositoryProxyDefinition(this, it)
    }

    private val taxTimelineRepositoryProxyDefinition: Definition<TaxTimelineRepositoryProxy> = {
        TaxTimelineRepositoryProxyDefinition(this, it)
    }

    private val timeslipsRepositoryProxyDefinition: Definition<TimeslipsRepositoryProxy> = {
        TimeslipsRepositoryProxyDefinition(this, it)
    }

    private val userRepositoryProxyDefinition: Definition<UserRepositoryProxy> = {
        UserRepositoryProxyDefinition(this, it)
    }

    private val usersRepositoryProxyDefinition: Definition<UsersRepositoryProxy> = {
        UsersRepositoryProxyDefinition(this, it)
    }

    /**
     * Last proxy definition; every proxy type declared from here back to
     * BankAccountsRepositoryProxy is registered with factory in the module block.
     */
    private val filesRepositoryProxyDefinition: Definition<FilesRepositoryProxy> = {
        FilesRepositoryProxyDefinition(this, it)
    }

    /**
     * Registered as a single below, so it is built once, when it is first requested.
     */
    private val referenceFetcherDefinition: Definition<ReferenceFetcher> = {
        ReferenceFetcherDefinition(this, it)
    }

    /**
     * Registered with factory below, so every get() or inject of Base64Encoder builds a separate
     * Base64Encoder.
     */
    private val base64EncoderDefinition: Definition<Base64Encoder> = {
        Base64EncoderDefinition(this, it)
    }

    // Repositories are shared singletons; repository proxies are created anew on each request.
    val networkModule = module {
        // networkModule must stay below all the Definition properties. Object properties
        // initialize in declaration order, and module { } runs this block at once, so moving it
        // above them would hand still-null definitions to single and factory. No createdAtStart is
        // set, so this and every other single waits for its first request.
        single(definition = networkConfigProviderDefinition)
        single(definition = cacheCleanerDefinition)
        // Each type appears once with no qualifier. A second unqualified binding for the same type
        // in a loaded module would collide with this one, so adding a definition means checking
        // that its type is not already bound.
        single(definition = attachmentRepositoryDefinition)
        // If a single's builder throws, Koin stores no instance, so the next request for
        // BankAccountsRepository runs the builder again rather than returning a cached failure.
        single(definition = bankAccountsRepositoryDefinition)
        single(definition = bankIntegrationsRepositoryDefinition)
        single(definition = bankTransactionRepositoryDefinition)
        single(definition = bankTransactionsRepositoryDefinition)
        single(definition = billRepositoryDefinition)
        single(definition = billsRepositoryDefinition)
        single(definition = businessCategoriesRepositoryDefinition)
        single(definition = capitalAssetsRepositoryDefinition)
        single(definition = cashflowRepositoryDefinition)
        single(definition = companyRepositoryDefinition)
        single(definition = consentRepositoryDefinition)
        single(definition = contactRepositoryDefinition)
        single(definition = contactsRepositoryDefinition)
        single(definition = emailAddressesRepositoryDefinition)
        single(definition = emailRepositoryDefinition)
        single(definition = emailTemplateRepositoryDefinition)
        single(definition = estimatesRepositoryDefinition)
        single(definition = estimateRepositoryDefinition)
        single(definition = expenseRepositoryDefinition)
        single(definition = expensesRepositoryDefinition)
        single(definition = explanationRepositoryDefinition)
        single(definition = guessExplanationRepositoryDefinition)
        single(definition = homeRepositoryDefinition)
        single(definition = invoicesRepositoryDefinition)
        single(definition = invoiceRepositoryDefinition)
        single(definition = creditNoteRepositoryDefinition)
        single(definition = mossSalesTaxRatesRepositoryDefinition)
        single(definition = categoriesRepositoryDefinition)
        single(definition = pdfRepositoryDefinition)
        single(definition = pingsListRepositoryDefinition)
        single(definition = priceListItemRepositoryDefinition)
        single(definition = priceListInvoiceItemRepositoryDefinition)
        single(definition = priceListEstimateItemRepositoryDefinition)
        single(definition = priceListRepositoryDefinition)
        single(definition = profitAndLossRepositoryDefinition)
        single(definition = projectRepositoryDefinition)
        single(definition = projectsRepositoryDefinition)
        single(definition = radarTodoListRepositoryDefinition)
        single(definition = salesTaxPeriodRepositoryDefinition)
        single(definition = salesTaxPeriodsRepositoryDefinition)
        single(definition = salesTaxSettingsRepositoryDefinition)
        // SessionRepository is kept for the life of the container, like the other singles here; a
        // new instance is built only when the container that holds it is closed and a fresh one
        // loads this module.
        single(definition = sessionRepositoryDefinition)
        single(definition = settingsRepositoryDefinition)
        single(definition = stockItemsRepositoryDefinition)
        single(definition = taskRepositoryDefinition)
        single(definition = taxTimelineRepositoryDefinition)
        single(definition = timeslipRepositoryDefinition)
        single(definition = timeslipsRepositoryDefinition)
        single(definition = tasksRepositoryDefinition)
        single(definition = userRepositoryDefinition)
        single(definition = usersRepositoryDefinition)
        single(definition = filesRepositoryDefinition)
        single(definition = fileRepositoryDefinition)

        // Proxies are factories: Koin keeps no reference to them, so each proxy lives only as long
        // as the object that injected it.
        factory(definition = bankAccountsRepositoryProxyDefinition)
        factory(definition = bankIntegrationsRepositoryProxyDefinition)
        factory(definition = bankTransactionsRepositoryProxyDefinition)
        factory(definition = billsRepositoryProxyDefinition)
        factory(definition = businessCategoriesRepositoryProxyDefinition)
        factory(definition = capitalAssetsRepositoryProxyDefinition)
        factory(definition = cashflowRepositoryProxyDefinition)
        factory(definition = companyRepositoryProxyDefinition)
        factory(definition = contactRepositoryProxyDefinition)
        factory(definition = contactsRepositoryProxyDefinition)
        factory(definition = emailAddressesRepositoryProxyDefinition)
        factory(definition = estimatesRepositoryProxyDefinition)
        factory(definition = expensesRepositoryProxyDefinition)
        factory(definition = homeRepositoryProxyDefinition)
        factory(definition = invoicesRepositoryProxyDefinition)
        factory(definition = mossSalesTaxRatesRepositoryProxyDefinition)
        factory(definition = categoriesRepositoryProxyDefinition)
        factory(definition = pdfRepositoryProxyDefinition)
        factory(definition = pingsListRepositoryProxyDefinition)
        factory(definition = priceListRepositoryProxyDefinition)
        factory(definition = profitAndLossRepositoryProxyDefinition)
        factory(definition = projectsRepositoryProxyDefinition)
        factory(definition = radarTodoListRepositoryProxyDefinition)
        factory(definition = salesTaxPeriodsRepositoryProxyDefinition)
        factory(definition = salesTaxSettingsRepositoryProxyDefinition)
        factory(definition = sessionRepositoryProxyDefinition)
        factory(definition = settingsRepositoryProxyDefinition)
        factory(definition = stockItemsRepositoryProxyDefinition)
        factory(definition = tasksRepositoryProxyDefinition)
        factory(definition = taxTimelineRepositoryProxyDefinition)
        factory(definition = timeslipsRepositoryProxyDefinition)
        factory(definition = userRepositoryProxyDefinition)
        factory(definition = usersRepositoryProxyDefinition)
        factory(definition = filesRepositoryProxyDefinition)

        // ReferenceFetcher is registered after the proxy factories; the position has no effect,
        // since it is still a lazy single keyed on ReferenceFetcher.
        single(definition = referenceFetcherDefinition)

        // As a factory, each holder of Base64Encoder has a separate instance, so no state set on
        // one encoder is seen by another.
        factory(definition = base64EncoderDefinition)
    }
}
