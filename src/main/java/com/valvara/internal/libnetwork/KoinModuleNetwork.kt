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
 * Each definition is kept as a typed private value, so the module block below only chooses the
 * lifetime. The declared type argument of each value is the key Koin binds under. Changing
 * `Definition<X>` to a subtype or supertype changes which lookups succeed.
 */
object KoinModuleNetwork {
    /**
     * The instance is registered under NetworkConfigProvider, not under NetworkConfigProviderImpl.
     * A lookup for the concrete class will not resolve. Callers must ask for the interface.
     */
    private val networkConfigProviderDefinition: Definition<NetworkConfigProvider> = {
        NetworkConfigProviderImpl(get())
    }

    /**
     * Registered as a single, so every holder of CacheCleaner shares the one instance built from
     * its single dependency.
     */
    private val cacheCleanerDefinition: Definition<CacheCleaner> = {
        CacheCleaner(get())
    }

    /**
     * Each get() is resolved from the type the constructor parameter in that position expects, so
     * the calls carry no position of their own. Adding, removing or reordering a constructor
     * parameter needs no edit here, as long as the count matches and the new parameter's type is
     * registered in some loaded module.
     */
    private val attachmentRepositoryDefinition: Definition<AttachmentRepository> = {
        AttachmentRepository(get(), get(), get())
    }

    private val bankAccountsRepositoryDefinition: Definition<BankAccountsRepository> = {
        BankAccountsRepository(get(), get(), get())
    }

    private val bankIntegrationsRepositoryDefinition: Definition<BankIntegrationsRepository> = {
        BankIntegrationsRepository(get(), get(), get())
    }

    /**
     * BankTransactionRepository and BankTransactionsRepository are distinct types with distinct
     * keys, so both resolve independently. The same holds for the other singular and plural pairs
     * below.
     */
    private val bankTransactionRepositoryDefinition: Definition<BankTransactionRepository> = {
        BankTransactionRepository(get(), get(), get())
    }

    private val bankTransactionsRepositoryDefinition: Definition<BankTransactionsRepository> = {
        BankTransactionsRepository(get(), get(), get())
    }

    /**
     * This constructor takes four dependencies, one more than most repositories here. The extra
     * argument is again matched by type.
     */
    private val billRepositoryDefinition: Definition<BillRepository> = {
        BillRepository(get(), get(), get(), get())
    }

    private val billsRepositoryDefinition: Definition<BillsRepository> = {
        BillsRepository(get(), get(), get(), get())
    }

    private val businessCategoriesRepositoryDefinition: Definition<BusinessCategoriesRepository> = {
        BusinessCategoriesRepository(get(), get(), get())
    }

    private val capitalAssetsRepositoryDefinition: Definition<CapitalAssetsRepository> = {
        CapitalAssetsRepository(get(), get(), get())
    }

    private val cashflowRepositoryDefinition: Definition<CashflowRepository> = {
        CashflowRepository(get(), get(), get())
    }

    private val companyRepositoryDefinition: Definition<CompanyRepository> = {
        CompanyRepository(get(), get(), get())
    }

    private val consentRepositoryDefinition: Definition<ConsentRepository> = {
        ConsentRepository(get(), get(), get())
    }

    private val contactRepositoryDefinition: Definition<ContactRepository> = {
        ContactRepository(get(), get(), get())
    }

    private val contactsRepositoryDefinition: Definition<ContactsRepository> = {
        ContactsRepository(get(), get(), get())
    }

    private val emailAddressesRepositoryDefinition: Definition<EmailAddressesRepository> = {
        EmailAddressesRepository(get(), get(), get())
    }

    private val emailRepositoryDefinition: Definition<EmailRepository> = {
        EmailRepository(get(), get(), get())
    }

    private val emailTemplateRepositoryDefinition: Definition<EmailTemplateRepository> = {
        EmailTemplateRepository(get(), get(), get())
    }

    private val estimatesRepositoryDefinition: Definition<EstimatesRepository> = {
        EstimatesRepository(get(), get(), get())
    }

    /**
     * EstimateRepository takes four dependencies, whereas EstimatesRepository above takes three;
     * the counts must follow each constructor, not the neighbouring definition.
     */
    private val estimateRepositoryDefinition: Definition<EstimateRepository> = {
        EstimateRepository(get(), get(), get(), get())
    }

    private val expenseRepositoryDefinition: Definition<ExpenseRepository> = {
        ExpenseRepository(get(), get(), get())
    }

    private val expensesRepositoryDefinition: Definition<ExpensesRepository> = {
        ExpensesRepository(get(), get(), get())
    }

    private val explanationRepositoryDefinition: Definition<ExplanationRepository> = {
        ExplanationRepository(get(), get(), get())
    }

    private val guessExplanationRepositoryDefinition: Definition<GuessExplanationRepository> = {
        GuessExplanationRepository(get(), get(), get())
    }

    private val homeRepositoryDefinition: Definition<HomeRepository> = {
        HomeRepository(get(), get(), get())
    }

    private val invoicesRepositoryDefinition: Definition<InvoicesRepository> = {
        InvoicesRepository(get(), get(), get())
    }

    private val invoiceRepositoryDefinition: Definition<InvoiceRepository> = {
        InvoiceRepository(get(), get(), get())
    }

    private val creditNoteRepositoryDefinition: Definition<CreditNoteRepository> = {
        CreditNoteRepository(get(), get(), get())
    }

    private val mossSalesTaxRatesRepositoryDefinition: Definition<MOSSSalesTaxRatesRepository> = {
        MOSSSalesTaxRatesRepository(get(), get(), get())
    }

    private val categoriesRepositoryDefinition: Definition<CategoriesRepository> = {
        CategoriesRepository(get(), get(), get())
    }

    private val pdfRepositoryDefinition: Definition<PDFRepository> = {
        PDFRepository(get(), get(), get())
    }

    private val pingsListRepositoryDefinition: Definition<PingsListRepository> = {
        PingsListRepository(get(), get(), get())
    }

    /**
     * The four price list repositories each take four dependencies. Their definitions are separate
     * so each binds under its own type.
     */
    private val priceListItemRepositoryDefinition: Definition<PriceListItemRepository> = {
        PriceListItemRepository(get(), get(), get(), get())
    }

    private val priceListInvoiceItemRepositoryDefinition: Definition<PriceListInvoiceItemRepository> = {
        PriceListInvoiceItemRepository(get(), get(), get(), get())
    }

    private val priceListEstimateItemRepositoryDefinition: Definition<PriceListEstimateItemRepository> = {
        PriceListEstimateItemRepository(get(), get(), get(), get())
    }

    private val priceListRepositoryDefinition: Definition<PriceListRepository> = {
        PriceListRepository(get(), get(), get(), get())
    }

    private val profitAndLossRepositoryDefinition: Definition<ProfitAndLossRepository> = {
        ProfitAndLossRepository(get(), get(), get())
    }

    private val projectRepositoryDefinition: Definition<ProjectRepository> = {
        ProjectRepository(get(), get(), get(), get())
    }

    private val projectsRepositoryDefinition: Definition<ProjectsRepository> = {
        ProjectsRepository(get(), get(), get(), get())
    }

    private val radarTodoListRepositoryDefinition: Definition<RadarTodoListRepository> = {
        RadarTodoListRepository(get(), get(), get())
    }

    private val salesTaxPeriodRepositoryDefinition: Definition<SalesTaxPeriodRepository> = {
        SalesTaxPeriodRepository(get(), get(), get())
    }

    private val salesTaxPeriodsRepositoryDefinition: Definition<SalesTaxPeriodsRepository> = {
        SalesTaxPeriodsRepository(get(), get(), get())
    }

    private val salesTaxSettingsRepositoryDefinition: Definition<SalesTaxSettingsRepository> = {
        SalesTaxSettingsRepository(get(), get(), get())
    }

    /**
     * SessionRepository takes four dependencies. Since it is a single, whatever it resolves is
     * held for as long as it lives.
     */
    private val sessionRepositoryDefinition: Definition<SessionRepository> = {
        SessionRepository(get(), get(), get(), get())
    }

    private val settingsRepositoryDefinition: Definition<SettingsRepository> = {
        SettingsRepository(get(), get(), get())
    }

    private val stockItemsRepositoryDefinition: Definition<StockItemsRepository> = {
        StockItemsRepository(get(), get(), get())
    }

    private val taskRepositoryDefinition: Definition<TaskRepository> = {
        TaskRepository(get(), get(), get(), get())
    }

    private val taxTimelineRepositoryDefinition: Definition<TaxTimelineRepository> = {
        TaxTimelineRepository(get(), get(), get())
    }

    private val timeslipRepositoryDefinition: Definition<TimeslipRepository> = {
        TimeslipRepository(get(), get(), get(), get())
    }

    private val timeslipsRepositoryDefinition: Definition<TimeslipsRepository> = {
        TimeslipsRepository(get(), get(), get(), get())
    }

    private val tasksRepositoryDefinition: Definition<TasksRepository> = {
        TasksRepository(get(), get(), get(), get())
    }

    private val userRepositoryDefinition: Definition<UserRepository> = {
        UserRepository(get(), get(), get())
    }

    private val usersRepositoryDefinition: Definition<UsersRepository> = {
        UsersRepository(get(), get(), get())
    }

    private val filesRepositoryDefinition: Definition<FilesRepository> = {
        FilesRepository(get(), get(), get())
    }

    private val fileRepositoryDefinition: Definition<FileRepository> = {
        FileRepository(get(), get(), get())
    }

    /**
     * Each proxy takes six dependencies resolved by parameter type. Because proxies are factories
     * and every repository here is a single, a proxy that asks for a repository receives the same
     * shared repository instance as every other holder of it.
     */
    private val bankAccountsRepositoryProxyDefinition: Definition<BankAccountsRepositoryProxy> = {
        BankAccountsRepositoryProxy(get(), get(), get(), get(), get(), get())
    }

    private val bankIntegrationsRepositoryProxyDefinition: Definition<BankIntegrationsRepositoryProxy> = {
        BankIntegrationsRepositoryProxy(get(), get(), get(), get(), get(), get())
    }

    private val bankTransactionsRepositoryProxyDefinition: Definition<BankTransactionsRepositoryProxy> = {
        BankTransactionsRepositoryProxy(get(), get(), get(), get(), get(), get())
    }

    private val billsRepositoryProxyDefinition: Definition<BillsRepositoryProxy> = {
        BillsRepositoryProxy(get(), get(), get(), get(), get(), get())
    }

    private val businessCategoriesRepositoryProxyDefinition: Definition<BusinessCategoriesRepositoryProxy> = {
        BusinessCategoriesRepositoryProxy(get(), get(), get(), get(), get(), get())
    }

    private val capitalAssetsRepositoryProxyDefinition: Definition<CapitalAssetsRepositoryProxy> = {
        CapitalAssetsRepositoryProxy(get(), get(), get(), get(), get(), get())
    }

    private val cashflowRepositoryProxyDefinition: Definition<CashflowRepositoryProxy> = {
        CashflowRepositoryProxy(get(), get(), get(), get(), get(), get())
    }

    private val companyRepositoryProxyDefinition: Definition<CompanyRepositoryProxy> = {
        CompanyRepositoryProxy(get(), get(), get(), get(), get(), get())
    }

    private val contactRepositoryProxyDefinition: Definition<ContactRepositoryProxy> = {
        ContactRepositoryProxy(get(), get(), get(), get(), get(), get())
    }

    private val contactsRepositoryProxyDefinition: Definition<ContactsRepositoryProxy> = {
        ContactsRepositoryProxy(get(), get(), get(), get(), get(), get())
    }

    private val emailAddressesRepositoryProxyDefinition: Definition<EmailAddressesRepositoryProxy> = {
        EmailAddressesRepositoryProxy(get(), get(), get(), get(), get(), get())
    }

    private val estimatesRepositoryProxyDefinition: Definition<EstimatesRepositoryProxy> = {
        EstimatesRepositoryProxy(get(), get(), get(), get(), get(), get())
    }

    private val expensesRepositoryProxyDefinition: Definition<ExpensesRepositoryProxy> = {
        ExpensesRepositoryProxy(get(), get(), get(), get(), get(), get())
    }

    private val homeRepositoryProxyDefinition: Definition<HomeRepositoryProxy> = {
        HomeRepositoryProxy(get(), get(), get(), get(), get(), get())
    }

    private val invoicesRepositoryProxyDefinition: Definition<InvoicesRepositoryProxy> = {
        InvoicesRepositoryProxy(get(), get(), get(), get(), get(), get())
    }

    private val mossSalesTaxRatesRepositoryProxyDefinition: Definition<MOSSSalesTaxRatesRepositoryProxy> = {
        MOSSSalesTaxRatesRepositoryProxy(get(), get(), get(), get(), get(), get())
    }

    private val categoriesRepositoryProxyDefinition: Definition<CategoriesRepositoryProxy> = {
        CategoriesRepositoryProxy(get(), get(), get(), get(), get(), get())
    }

    private val pdfRepositoryProxyDefinition: Definition<PDFRepositoryProxy> = {
        PDFRepositoryProxy(get(), get(), get(), get(), get(), get())
    }

    private val pingsListRepositoryProxyDefinition: Definition<PingsListRepositoryProxy> = {
        PingsListRepositoryProxy(get(), get(), get(), get(), get(), get())
    }

    private val priceListRepositoryProxyDefinition: Definition<PriceListRepositoryProxy> = {
        PriceListRepositoryProxy(get(), get(), get(), get(), get(), get())
    }

    private val profitAndLossRepositoryProxyDefinition: Definition<ProfitAndLossRepositoryProxy> = {
        ProfitAndLossRepositoryProxy(get(), get(), get(), get(), get(), get())
    }

    private val projectsRepositoryProxyDefinition: Definition<ProjectsRepositoryProxy> = {
        ProjectsRepositoryProxy(get(), get(), get(), get(), get(), get())
    }

    private val radarTodoListRepositoryProxyDefinition: Definition<RadarTodoListRepositoryProxy> = {
        RadarTodoListRepositoryProxy(get(), get(), get(), get(), get(), get())
    }

    private val salesTaxPeriodsRepositoryProxyDefinition: Definition<SalesTaxPeriodsRepositoryProxy> = {
        SalesTaxPeriodsRepositoryProxy(get(), get(), get(), get(), get(), get())
    }

    private val salesTaxSettingsRepositoryProxyDefinition: Definition<SalesTaxSettingsRepositoryProxy> = {
        SalesTaxSettingsRepositoryProxy(get(), get(), get(), get(), get(), get())
    }

    private val sessionRepositoryProxyDefinition: Definition<SessionRepositoryProxy> = {
        SessionRepositoryProxy(get(), get(), get(), get(), get(), get())
    }

    private val settingsRepositoryProxyDefinition: Definition<SettingsRepositoryProxy> = {
        SettingsRepositoryProxy(get(), get(), get(), get(), get(), get())
    }

    private val stockItemsRepositoryProxyDefinition: Definition<StockItemsRepositoryProxy> = {
        StockItemsRepositoryProxy(get(), get(), get(), get(), get(), get())
    }

    private val tasksRepositoryProxyDefinition: Definition<TasksRepositoryProxy> = {
        TasksRepositoryProxy(get(), get(), get(), get(), get(), get())
    }

    private val taxTimelineRepositoryProxyDefinition: Definition<TaxTimelineRepositoryProxy> = {
        TaxTimelineRepositoryProxy(get(), get(), get(), get(), get(), get())
    }

    private val timeslipsRepositoryProxyDefinition: Definition<TimeslipsRepositoryProxy> = {
        TimeslipsRepositoryProxy(get(), get(), get(), get(), get(), get())
    }

    private val userRepositoryProxyDefinition: Definition<UserRepositoryProxy> = {
        UserRepositoryProxy(get(), get(), get(), get(), get(), get())
    }

    private val usersRepositoryProxyDefinition: Definition<UsersRepositoryProxy> = {
        UsersRepositoryProxy(get(), get(), get(), get(), get(), get())
    }

    private val filesRepositoryProxyDefinition: Definition<FilesRepositoryProxy> = {
        FilesRepositoryProxy(get(), get(), get(), get(), get(), get())
    }

    /**
     * Registered as a single below, so its six dependencies are resolved once, when it is first
     * requested. Any of those types that is bound with factory is captured as that one instance
     * for the life of the container, not renewed per use.
     */
    private val referenceFetcherDefinition: Definition<ReferenceFetcher> = {
        ReferenceFetcher(get(), get(), get(), get(), get(), get())
    }

    /**
     * Bound as Base64Encoder only; a lookup for Base64EncoderImpl will not resolve. Registered
     * with factory below, so every get() or inject of Base64Encoder builds a separate
     * Base64EncoderImpl around a fresh resolution of its one dependency.
     */
    private val base64EncoderDefinition: Definition<Base64Encoder> = {
        Base64EncoderImpl(get())
    }

    // Repositories are shared singletons; repository proxies are created anew on each request.
    val networkModule = module {
        // Registration order inside this block does not matter. A single is built on its first
        // lookup, not when the module loads, so a definition may call get() for a type registered
        // further down. A type that is never registered fails only when something first asks for
        // it, not at startup.
        single(definition = networkConfigProviderDefinition)
        // Each type in this block is registered once. A second registration of the same type would
        // clash with or replace the first, depending on the container's override setting, so new
        // entries must use a type not already listed.
        single(definition = cacheCleanerDefinition)
        // A single is created once per Koin container and then returned to every caller. Mutable
        // state inside a repository is therefore seen by all of its users until the container is
        // stopped.
        single(definition = attachmentRepositoryDefinition)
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

        // With factory, every get() or inject of a proxy type returns a new object, and Koin keeps
        // no reference to it. Any state a proxy holds lasts only as long as the object that asked
        // for it. Turning one of these into a single would share that state across all callers.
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

        // ReferenceFetcher is the only single declared after the factories; its place in the block
        // has no effect on when or how it is built.
        single(definition = referenceFetcherDefinition)

        // A factory here means no encoder instance is shared between callers. Moving it to single
        // would make all callers share one.
        factory(definition = base64EncoderDefinition)
    }
}
