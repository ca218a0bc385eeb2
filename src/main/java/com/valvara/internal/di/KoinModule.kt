/*
 * Registers the app-wide Koin definitions: shared preferences, navigation objects, one Gson
 * instance with custom adapters for network models and enums, coroutine helpers, and assorted app
 * services and presenters. Each `single` is built on its first request and then shared, while each
 * `factory` builds a fresh object on every request. Definitions with a lambda parameter list must
 * be requested with matching parameters, in the declared order, or resolution fails. Several
 * definitions call `androidContext()`, so Koin must be started with an Android context before
 * anything from this module is resolved. Constructor arguments written as `get()` are resolved
 * from the same container by type, so those types must also be registered.
 */
package com.valvara.internal.di

import android.content.Context
import android.content.SharedPreferences
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.ActivityNavigator
import androidx.navigation.NavController
import androidx.navigation.NavGraph
import androidx.navigation.NavInflater
import androidx.navigation.NavigatorProvider
import androidx.navigation.fragment.FragmentNavigator
import com.valvara.internal.NavMenuConfigurator
import com.valvara.internal.R
import com.valvara.internal.app.CrossFeatureNavigationImpl
import com.valvara.internal.app.SessionStateProviderImpl
import com.valvara.internal.enums.AssetLife
import com.valvara.internal.enums.CategorySelectorGroup
import com.valvara.internal.enums.ChargeableItemType
import com.valvara.internal.enums.CompanyType
import com.valvara.internal.enums.ContactStatus
import com.valvara.internal.enums.Country
import com.valvara.internal.enums.ECVATStatus
import com.valvara.internal.enums.Language
import com.valvara.internal.enums.MOSSCountry
import com.valvara.internal.enums.MileageUnit
import com.valvara.internal.enums.RadarAdminListItemType
import com.valvara.internal.enums.Recurrence
import com.valvara.internal.enums.SalesTaxBasis
import com.valvara.internal.enums.SalesTaxRegistrationStatus
import com.valvara.internal.enums.SalesTaxStatus
import com.valvara.internal.enums.TimeZone
import com.valvara.internal.enums.VATChargeType
import com.valvara.internal.error.ErrorPresenter
import com.valvara.internal.extension.FADateFormatter
import com.valvara.internal.fab.FABMenuBuilder
import com.valvara.internal.libcommonui.CoroutineContextProvider
import com.valvara.internal.libcommonui.CoroutineContexts
import com.valvara.internal.libnetwork.data.base.PaperProxy
import com.valvara.internal.libnetwork.model.api.common.AccountStatus
import com.valvara.internal.libnetwork.model.api.common.BillStatus
import com.valvara.internal.libnetwork.model.api.common.BillingPeriod
import com.valvara.internal.libnetwork.model.api.common.BudgetUnit
import com.valvara.internal.libnetwork.model.api.common.CISRate
import com.valvara.internal.libnetwork.model.api.common.EstimateStatus
import com.valvara.internal.libnetwork.model.api.common.EstimateType
import com.valvara.internal.libnetwork.model.api.common.ExplanationType
import com.valvara.internal.libnetwork.model.api.common.FileContentType
import com.valvara.internal.libnetwork.model.api.common.InvoiceEstimatesOptions
import com.valvara.internal.libnetwork.model.api.common.InvoiceExpensesOptions
import com.valvara.internal.libnetwork.model.api.common.InvoiceStatus
import com.valvara.internal.libnetwork.model.api.common.InvoiceTimeslipsOptions
import com.valvara.internal.libnetwork.model.api.common.ProjectNetworkItem
import com.valvara.internal.libnetwork.model.api.common.ProjectStatus
import com.valvara.internal.libnetwork.model.api.common.RebillType
import com.valvara.internal.libnetwork.model.api.common.SubscriptionStatus
import com.valvara.internal.libnetwork.model.api.common.TaskStatus
import com.valvara.internal.libnetwork.model.api.common.TaxTimelineStatus
import com.valvara.internal.libnetwork.model.api.common.TaxTimelineSubtype
import com.valvara.internal.libnetwork.model.api.common.TaxTimelineType
import com.valvara.internal.libnetwork.model.api.common.UserRole
import com.valvara.internal.libnetwork.model.api.network.request.ChargeableItemRequest
import com.valvara.internal.libnetwork.model.api.network.request.EmailNetworkRequest
import com.valvara.internal.libnetwork.model.api.network.response.ExpenseCategory
import com.valvara.internal.libnetwork.model.api.network.response.SessionSerializer
import com.valvara.internal.libnetwork.model.api.network.response.SettingsNetworkResponseItem
import com.valvara.internal.libnetwork.model.api.nullable.NullableAttachment
import com.valvara.internal.libnetwork.model.api.nullable.NullableFieldValue
import com.valvara.internal.libnetwork.model.gson.AttachmentSerializer
import com.valvara.internal.libnetwork.model.gson.CISRateDeserializer
import com.valvara.internal.libnetwork.model.gson.ChargeableItemRequestTypeAdapter
import com.valvara.internal.libnetwork.model.gson.DateDeserializer
import com.valvara.internal.libnetwork.model.gson.DateWrapperTypeAdapter
import com.valvara.internal.libnetwork.model.gson.EmailNetworkRequestSerializer
import com.valvara.internal.libnetwork.model.gson.ErrorResponseTypeAdapter
import com.valvara.internal.libnetwork.model.gson.ExpenseCategoryDeserializer
import com.valvara.internal.libnetwork.model.gson.GenericEnumDeserializer
import com.valvara.internal.libnetwork.model.gson.LinkedProjectWrapperTypeAdapter
import com.valvara.internal.libnetwork.model.gson.NullableAttachmentSerializer
import com.valvara.internal.libnetwork.model.gson.NullableFieldTypeAdapter
import com.valvara.internal.libnetwork.model.gson.ProjectNetworkItemDeserializer
import com.valvara.internal.libnetwork.model.gson.RatesValueDeserializer
import com.valvara.internal.libnetwork.model.gson.RecurrenceTypeAdapter
import com.valvara.internal.libnetwork.model.gson.SubscriptionStatusDeserializer
import com.valvara.internal.libsecurity.FreeAgentSecurity
import com.valvara.internal.logger.AndroidLogWrapper
import com.valvara.internal.logger.FreeAgentLogger
import com.valvara.internal.model.common.Attachment
import com.valvara.internal.model.common.Currency
import com.valvara.internal.model.common.DateWrapper
import com.valvara.internal.model.common.LinkedProjectWrapper
import com.valvara.internal.navigation.CrossFeatureNavigation
import com.valvara.internal.overview.OverviewPresenter
import com.valvara.internal.reference.BankLogo
import com.valvara.internal.reference.InstitutionLogo
import com.valvara.internal.support.SupportEmailBuilder
import com.valvara.internal.throwable.ErrorResponse
import com.valvara.internal.util.AttachmentFileProcessor
import com.valvara.internal.util.BuildWrapper
import com.valvara.internal.util.FileProvider
import com.valvara.internal.util.FileProviderImpl
import com.valvara.internal.util.TimestampProvider
import com.valvara.internal.util.TimestampProviderImpl
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import java.math.BigDecimal
import java.util.Calendar
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.bind
import org.koin.dsl.module

/**
 * Holds the module as a value so Koin setup code can load it. Nothing here is built until a
 * consumer asks for a type.
 */
object KoinModule {
    /**
     * Definitions are keyed by their declared type. `single<SharedPreferences>`, for example, is
     * looked up as `SharedPreferences` and not by its concrete class.
     */
    val applicationModule = module {
        // One preferences object serves every consumer, so writes made through it are seen by all
        // readers. `MODE_PRIVATE` limits the backing file to this app.
        single<SharedPreferences> { androidContext().getSharedPreferences("com.valvara.session", Context.MODE_PRIVATE) }
        // The caller must supply two parameters in this order: a String, then a Boolean. The first
        // constructor argument is resolved by type from the container.
        factory { (options: String, scrambleButtons: Boolean) -> PaperProxy(get(), options, scrambleButtons) }
        // Because this is a factory, each request builds a new controller tied to the host and
        // containerId it passes, so a recreated activity gets its own controller.
        factory<NavController> { (host: AppCompatActivity, containerId: Int) ->
            NavController(host).apply {
                // Navigators are added before `setGraph`, because inflating the graph needs a
                // navigator registered for each kind of destination it contains. Moving `setGraph`
                // earlier would break that lookup.
                navigatorProvider.addNavigator(ActivityNavigator(host))
                // Fragment destinations are shown through the host's support fragment manager,
                // inside the view whose id is `containerId`. That id must belong to a container in
                // the host's current layout.
                navigatorProvider.addNavigator(
                    FragmentNavigator(
                        host,
                        host.supportFragmentManager,
                        containerId
                    )
                )
                // Runs last, once both navigators are in place. It inflates the global graph and
                // makes it the controller's current graph.
                setGraph(R.navigation.global_nav_graph)
            }
        }
        // Inflates the same graph resource once, apart from any controller, and every consumer
        // shares the result. It uses its own fresh `NavigatorProvider`, not the provider of any
        // controller built above.
        single<NavGraph> {
            NavInflater(androidContext(), NavigatorProvider()).inflate(R.navigation.global_nav_graph)
        }
        // Each request gets a new mutable `Calendar` set to the current time. Callers can
        // therefore change fields without affecting each other. `Locale.UK` sets locale-dependent
        // rules such as the first day of the week to Monday.
        factory<Calendar> { Calendar.getInstance(Locale.UK) }
        // One shared Gson parses and writes every network model, so a type that needs special JSON
        // handling works only if its adapter is registered here. Each enum gets its own
        // `GenericEnumDeserializer` instance, typed for that enum. Class-keyed registrations match
        // exactly that class. `SubscriptionStatus.Status` and `SubscriptionStatus` are separate
        // keys, so the nested enum and its outer type are handled by different adapters.
        single<Gson> {
            // The `NullableFieldValue` entries are keyed on full parameterized types, so only
            // `NullableFieldValue<String>`, `<BigDecimal>` and `<Int>` use these adapters.
            // `Int::class.javaObjectType` gives the boxed Integer, the form a generic argument
            // takes at runtime. `nullSafe()` reads and writes JSON null as null without calling
            // the wrapped adapter.
            GsonBuilder()
                .registerTypeAdapter(AssetLife::class.java, GenericEnumDeserializer<AssetLife>())
                .registerTypeAdapter(Attachment::class.java, AttachmentSerializer())
                .registerTypeAdapter(BankLogo::class.java, GenericEnumDeserializer<BankLogo>())
                .registerTypeAdapter(BillingPeriod::class.java, GenericEnumDeserializer<BillingPeriod>())
                .registerTypeAdapter(BillStatus::class.java, GenericEnumDeserializer<BillStatus>())
                .registerTypeAdapter(AccountStatus::class.java, GenericEnumDeserializer<AccountStatus>())
                .registerTypeAdapter(BudgetUnit::class.java, GenericEnumDeserializer<BudgetUnit>())
                .registerTypeAdapter(ChargeableItemType::class.java, GenericEnumDeserializer<ChargeableItemType>())
                .registerTypeAdapter(CISRate::class.java, CISRateDeserializer())
                .registerTypeAdapter(CompanyType::class.java, GenericEnumDeserializer<CompanyType>())
                .registerTypeAdapter(ContactStatus::class.java, GenericEnumDeserializer<ContactStatus>())
                .registerTypeAdapter(Country::class.java, GenericEnumDeserializer<Country>())
                .registerTypeAdapter(Currency::class.java, GenericEnumDeserializer<Currency>())
                .registerTypeAdapter(Date::class.java, DateDeserializer())
                .registerTypeAdapter(DateWrapper::class.java, DateWrapperTypeAdapter())
                .registerTypeAdapter(ECVATStatus::class.java, GenericEnumDeserializer<ECVATStatus>())
                .registerTypeAdapter(EmailNetworkRequest::class.java, EmailNetworkRequestSerializer())
                .registerTypeAdapter(ChargeableItemRequest::class.java, ChargeableItemRequestTypeAdapter())
                .registerTypeAdapter(ErrorResponse::class.java, ErrorResponseTypeAdapter())
                .registerTypeAdapter(EstimateStatus::class.java, GenericEnumDeserializer<EstimateStatus>())
                .registerTypeAdapter(EstimateType::class.java, GenericEnumDeserializer<EstimateType>())
                .registerTypeAdapter(ExpenseCategory::class.java, ExpenseCategoryDeserializer())
                .registerTypeAdapter(ExplanationType::class.java, GenericEnumDeserializer<ExplanationType>())
                .registerTypeAdapter(InstitutionLogo::class.java, GenericEnumDeserializer<InstitutionLogo>())
                .registerTypeAdapter(
                    InvoiceEstimatesOptions::class.java,
                    GenericEnumDeserializer<InvoiceEstimatesOptions>()
                )
                .registerTypeAdapter(
                    InvoiceExpensesOptions::class.java,
                    GenericEnumDeserializer<InvoiceExpensesOptions>()
                )
                .registerTypeAdapter(InvoiceStatus::class.java, GenericEnumDeserializer<InvoiceStatus>())
                .registerTypeAdapter(
                    InvoiceTimeslipsOptions::class.java,
                    GenericEnumDeserializer<InvoiceTimeslipsOptions>()
                )
                .registerTypeAdapter(Language::class.java, GenericEnumDeserializer<Language>())
                .registerTypeAdapter(LinkedProjectWrapper::class.java, LinkedProjectWrapperTypeAdapter())
                .registerTypeAdapter(LinkedProjectWrapper::class.java, LinkedProjectWrapperTypeAdapter())
                .registerTypeAdapter(MileageUnit::class.java, GenericEnumDeserializer<MileageUnit>())
                .registerTypeAdapter(MOSSCountry::class.java, GenericEnumDeserializer<MOSSCountry>())
                .registerTypeAdapter(CategorySelectorGroup::class.java, GenericEnumDeserializer<CategorySelectorGroup>())
                .registerTypeAdapter(ProjectNetworkItem::class.java, ProjectNetworkItemDeserializer())
                .registerTypeAdapter(NullableAttachment::class.java, NullableAttachmentSerializer())
                .registerTypeAdapter(TypeToken.getParameterized(NullableFieldValue::class.java, String::class.java).type, NullableFieldTypeAdapter<String>().nullSafe())
                .registerTypeAdapter(TypeToken.getParameterized(NullableFieldValue::class.java, BigDecimal::class.java).type, NullableFieldTypeAdapter<BigDecimal>().nullSafe())
                .registerTypeAdapter(TypeToken.getParameterized(NullableFieldValue::class.java, Int::class.javaObjectType).type, NullableFieldTypeAdapter<Int>().nullSafe())
                .registerTypeAdapter(ProjectStatus::class.java, GenericEnumDeserializer<ProjectStatus>())
                .registerTypeAdapter(SettingsNetworkResponseItem.RatesValue::class.java, RatesValueDeserializer())
                .registerTypeAdapter(RebillType::class.java, GenericEnumDeserializer<RebillType>())
                .registerTypeAdapter(Recurrence::class.java, RecurrenceTypeAdapter())
                .registerTypeAdapter(SalesTaxBasis::class.java, GenericEnumDeserializer<SalesTaxBasis>())
                .registerTypeAdapter(
                    SalesTaxRegistrationStatus::class.java,
                    GenericEnumDeserializer<SalesTaxRegistrationStatus>()
                )
                .registerTypeAdapter(SalesTaxStatus::class.java, GenericEnumDeserializer<SalesTaxStatus>())
                .registerTypeAdapter(TaskStatus::class.java, GenericEnumDeserializer<TaskStatus>())
                .registerTypeAdapter(TaxTimelineStatus::class.java, GenericEnumDeserializer<TaxTimelineStatus>())
                .registerTypeAdapter(TaxTimelineSubtype::class.java, GenericEnumDeserializer<TaxTimelineSubtype>())
                .registerTypeAdapter(TaxTimelineType::class.java, GenericEnumDeserializer<TaxTimelineType>())
                .registerTypeAdapter(TimeZone::class.java, GenericEnumDeserializer<TimeZone>())
                .registerTypeAdapter(UserRole::class.java, GenericEnumDeserializer<UserRole>())
                .registerTypeAdapter(VATChargeType::class.java, GenericEnumDeserializer<VATChargeType>())
                .registerTypeAdapter(
                    RadarAdminListItemType::class.java,
                    GenericEnumDeserializer<RadarAdminListItemType>()
                )
                .registerTypeAdapter(
                    SubscriptionStatus.Status::class.java,
                    GenericEnumDeserializer<SubscriptionStatus.Status>()
                )
                .registerTypeAdapter(SubscriptionStatus::class.java, SubscriptionStatusDeserializer())
                .registerTypeAdapter(FileContentType::class.java, GenericEnumDeserializer<FileContentType>())
                .create()
        }
        // One provider of coroutine contexts is shared by every consumer.
        single<CoroutineContextProvider> { CoroutineContexts() }
        // Every request returns a new `SupervisorJob`, so scopes built from it do not share a
        // parent. Under a supervisor job, a failing child does not cancel its siblings.
        factory<Job> { SupervisorJob() }
        // One navigation helper is shared across features and requested by its interface type.
        single<CrossFeatureNavigation> { CrossFeatureNavigationImpl() }
        // Consumers that ask for `FreeAgentLogger.LogWrapper` all receive the same
        // `AndroidLogWrapper`.
        single<FreeAgentLogger.LogWrapper> { AndroidLogWrapper() }
        // A single formatter instance is shared. Any state it holds is therefore seen by every
        // caller.
        single { FADateFormatter() }
        // Each request builds a new `SessionSerializer`, so callers never share one instance.
        factory { SessionSerializer() }
        // One `BuildWrapper` instance is shared by all consumers.
        single { BuildWrapper() }
        // Requests for the `FileProvider` interface resolve to one shared `FileProviderImpl`.
        single<FileProvider> { FileProviderImpl() }
        // `bind` registers the same singleton under a second type. Requests for
        // `TimestampProviderImpl` and for `TimestampProvider` return one and the same object.
        single { TimestampProviderImpl() } bind TimestampProvider::class
        // Each request builds a presenter tied to the view passed in as its only parameter. Two
        // screens therefore never share a presenter.
        factory { (view: OverviewPresenter.View) -> OverviewPresenter(view) }
        // Every request gets a new builder, so values set on one builder do not carry over to the
        // next.
        factory { SupportEmailBuilder() }
        // One menu builder is shared across all screens that request it.
        single { FABMenuBuilder() }
        // One configurator is shared across all consumers.
        single { NavMenuConfigurator() }
        // Works like the overview presenter: the caller passes its `ErrorPresenter.View` as the
        // only parameter and gets a new presenter bound to it.
        factory { (view: ErrorPresenter.View) -> ErrorPresenter(view) }
        // The session-state provider is requested through its interface type, and one instance
        // backs every request.
        single<FreeAgentSecurity.SessionStateProvider> { SessionStateProviderImpl() }
        // Each request builds a new processor from the application context and a second dependency
        // resolved by type from the container.
        factory { AttachmentFileProcessor(androidContext(), get()) }
    }
}
