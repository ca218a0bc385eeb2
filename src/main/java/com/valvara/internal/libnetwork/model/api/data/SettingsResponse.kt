/*
 * Turns the raw settings network payload into non-null domain models, filling each missing value
 * with a fixed fallback such as false, 0, "", an empty list, Date(0) or an enum default. The
 * secondary constructor of SettingsResponse hands each section of networkResponse.settings to the
 * converting constructor of the matching nested class. Most of those constructors take a nullable
 * argument, so an absent section still yields a fully populated object. Company then derives
 * subscription flags from its SubscriptionStatus and sorts itself into UK, US or universal using
 * the two type sets in the companion object. Those groupings in turn gate its sales tax
 * registration checks.
 */
package com.valvara.internal.libnetwork.model.api.data

import android.os.Parcelable
import com.valvara.internal.enums.CompanyType
import com.valvara.internal.enums.Country
import com.valvara.internal.enums.MileageUnit
import com.valvara.internal.enums.SalesTaxBasis
import com.valvara.internal.enums.SalesTaxRegistrationStatus
import com.valvara.internal.enums.TimeZone
import com.valvara.internal.libnetwork.model.api.common.SubscriptionStatus
import com.valvara.internal.libnetwork.model.api.common.TaxRate
import com.valvara.internal.libnetwork.model.api.network.response.SettingsNetworkResponse
import com.valvara.internal.libnetwork.model.api.network.response.SettingsNetworkResponseItem
import com.valvara.internal.model.common.Currency
import com.valvara.internal.util.TimestampProvider
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize
import org.koin.core.KoinComponent
import java.math.BigDecimal
import java.util.Calendar
import java.util.Date

/**
 * Top-level settings model; the primary constructor takes values that are already converted, and
 * cisEnabled defaults to false when a caller leaves it out.
 */
data class SettingsResponse(
    val features: Features,
    val cisEnabled: Boolean = false,
    val currentCompany: Company,
    val mileageSettings: MileageSettings,
    val setupState: SetupState,
    val defaultInvoiceAttributes: DefaultInvoiceAttributes,
    val email: Email,
    val currentUser: User,
    val copyrightYear: String,
    val filesAllowance: FilesAllowance
) : KoinComponent {
    constructor(networkResponse: SettingsNetworkResponse, timestampProvider: TimestampProvider) : this(
        features = Features(networkResponse.settings.features),
        cisEnabled = networkResponse.settings.cis_enabled ?: false,
        currentCompany = Company(networkResponse.settings.current_company),
        mileageSettings = MileageSettings(networkResponse.settings.mileage_settings),
        setupState = SetupState(networkResponse.settings.setup_state),
        defaultInvoiceAttributes = DefaultInvoiceAttributes(
            networkResponse.settings.default_invoice_attributes
        ),
        email = Email(networkResponse.settings.email),
        currentUser = User(networkResponse.settings.current_user),
        copyrightYear = networkResponse.settings.copyright_year
            ?: timestampProvider.getToday().get(Calendar.YEAR).toString(),
        filesAllowance = FilesAllowance(networkResponse.settings.files)
    )

    /**
     * Each flag is true only when the server explicitly sends true; a missing section or key
     * leaves the feature off.
     */
    data class Features(
        val fieldagentManualTransactions: Boolean,
        val fieldagentSubscriptions: Boolean,
        val fieldagentBills: Boolean,
        val fieldagentEstimates: Boolean,
        val fieldagentReconsents: Boolean,
        val fieldagentCreditNotes: Boolean,
        val fieldagentRadar: Boolean,
        val fieldagentRadarTimeline: Boolean,
        val filedagentFiles: Boolean
    ) {
        // filedagentFiles is filled from fieldagent_files.
        constructor(response: SettingsNetworkResponseItem.Features?) : this(
            fieldagentManualTransactions = response?.fieldagent_manual_transactions
                ?: false,
            fieldagentSubscriptions = response?.fieldagent_subscriptions ?: false,
            fieldagentBills = response?.fieldagent_bills ?: false,
            fieldagentEstimates = response?.fieldagent_estimates ?: false,
            fieldagentReconsents = response?.fieldagent_reconsents ?: false,
            fieldagentCreditNotes = response?.fieldagent_credit_notes ?: false,
            fieldagentRadar = response?.fieldagent_radar ?: false,
            fieldagentRadarTimeline = response?.fieldagent_radar_timeline ?: false,
            filedagentFiles = response?.fieldagent_files ?: false
        )
    }

    /**
     * comments is declared nullable, but the converting constructor below replaces null with "",
     * so objects built from the network never hold null there.
     */
    data class DefaultInvoiceAttributes(
        val sendNewInvoiceEmails: Boolean,
        val sendReminderEmails: Boolean,
        val sendThankYouEmails: Boolean,
        val paymentTermsInDays: Int,
        val omitHeader: Boolean,
        val comments: String?
    ) {
        /**
         * A missing section yields all emails disabled, no header omission and paymentTermsInDays
         * of 0.
         */
        constructor(response: SettingsNetworkResponseItem.DefaultInvoiceAttributes?) : this(
            sendNewInvoiceEmails = response?.send_new_invoice_emails ?: false,
            sendReminderEmails = response?.send_reminder_emails ?: false,
            sendThankYouEmails = response?.send_thank_you_emails ?: false,
            paymentTermsInDays = response?.payment_terms_in_days ?: 0,
            omitHeader = response?.omit_header ?: false,
            comments = response?.comments ?: ""
        )
    }

    /**
     * A missing setup section reads as step 0 and not completed.
     */
    data class SetupState(val step: Int, val completed: Boolean) {
        constructor(response: SettingsNetworkResponseItem.SetupState?) : this(
            step = response?.step ?: 0,
            completed = response?.completed ?: false
        )
    }

    /**
     * recipientLimit becomes 0 when the server omits it, so callers cannot tell "no limit sent"
     * from a limit of zero.
     */
    data class Email(val recipientLimit: Int) {
        constructor(response: SettingsNetworkResponseItem.Email?) : this(
            recipientLimit = response?.recipient_limit ?: 0
        )
    }

    /**
     * Both values are kept as the raw strings from the server, without date or status parsing, and
     * default to "" in both constructors.
     */
    data class Subscription(
        val freeTrialExpiresOn: String = "",
        val status: String = ""
    ) {
        constructor(response: SettingsNetworkResponseItem.Subscription?) : this(
            freeTrialExpiresOn = response?.free_trial_expires_on ?: "",
            status = response?.status ?: ""
        )
    }

    /**
     * sizeUsed is read from total_size; both sizes stay unparsed strings and become "" when
     * missing.
     */
    data class FilesAllowance(val sizeUsed: String = "", val storageLimit: String = "") {
        constructor(response: SettingsNetworkResponseItem.FilesAllowanceNetworkResponse?) : this(
            sizeUsed = response?.total_size ?: "",
            storageLimit = response?.storage_limit ?: ""
        )
    }

    data class Company(
        val accountancyPracticeId: Int?,
        val accountsOfficeReference: String?,
        val address1: String,
        val address2: String?,
        val address3: String?,
        val businessCategory: String?,
        val businessDescription: String?,
        val cisEnabled: Boolean,
        val companyId: Int,
        val companyRegistrationNumber: String,
        val companyStartDate: Date?,
        val contactEmail: String?,
        val contactPhone: String?,
        val corporationTaxReference: String?,
        val country: Country,
        val currency: Currency,
        val currentSalesTaxIsValueAdded: Boolean,
        val ecVatReportingEnabled: Boolean,
        val firstAccountingYearEnd: Date?,
        val freeagentStartDate: Date?,
        val hasPayslips: Boolean,
        val hasVatReturns: Boolean,
        val initialVatFrsType: String?,
        val initialVatBasis: SalesTaxBasis,
        val initiallyOnFrs: Boolean,
        val isVatDeregistrationLocked: Boolean,
        val lockedAttributes: List<String>,
        val mileageUnits: MileageUnit,
        val companyName: String,
        val payeReference: String?,
        val postcode: String,
        val referrerCode: String,
        val region: String?,
        val rtiPayrollEnabled: Boolean,
        val salesTaxEffectiveDate: Date,
        val salesTaxIsValueAdded: Boolean,
        val salesTaxName: String,
        val salesTaxRates: List<String>,
        val salesTaxRegistrationNumber: String,
        val salesTaxRegistrationStatus: SalesTaxRegistrationStatus,
        val selfAssessmentUtr: String?,
        val sentVatInvoices: Boolean,
        val shortDateFormat: String,
        val subdomain: String,
        val subscription: Subscription,
        val subscriptionStatus: SubscriptionStatus,
        val supportsAutoSalesTaxOnPurchases: Boolean,
        val supportsPayroll: Boolean,
        @SerializedName("time_zone")
        val timeZone: TimeZone?,
        val town: String,
        val tradingStartdate: Date?,
        @SerializedName("type")
        val type: CompanyType,
        val url: String,
        val vatDeregistrationEffectiveDate: Date,
        val vatFirstReturnPeriodEndsOn: Date,
        val website: String?
    ) {
        // With a null response every field falls back. The result has companyId 0, type UNIVERSAL,
        // SalesTaxRegistrationStatus.UNKNOWN, currency GBP and MILES for mileage. Missing
        // effective dates become Date(0), the epoch. businessDescription is taken from
        // business_type.
        constructor(response: SettingsNetworkResponseItem.Company?) : this(
            accountancyPracticeId = response?.accountancy_practice_id,
            accountsOfficeReference = response?.accounts_office_reference,
            address1 = response?.address1 ?: "",
            address2 = response?.address2,
            address3 = response?.address3,
            businessCategory = response?.business_category,
            businessDescription = response?.business_type,
            cisEnabled = response?.cis_enabled ?: false,
            companyId = response?.company_id ?: 0,
            companyRegistrationNumber = response?.company_registration_number ?: "",
            companyStartDate = response?.company_start_date,
            contactEmail = response?.contact_email,
            contactPhone = response?.contact_phone,
            corporationTaxReference = response?.corporation_tax_reference,
            country = response?.country ?: Country.UNKNOWN,
            currency = response?.currency ?: Currency.GBP,
            currentSalesTaxIsValueAdded = response?.current_sales_tax_is_value_added
                ?: false,
            ecVatReportingEnabled = response?.ec_vat_reporting_enabled ?: false,
            firstAccountingYearEnd = response?.first_accounting_year_end,
            freeagentStartDate = response?.freeagent_start_date,
            hasPayslips = response?.has_payslips ?: false,
            hasVatReturns = response?.has_vat_returns ?: false,
            initialVatFrsType = response?.initial_vat_frs_type,
            initialVatBasis = response?.initial_vat_basis ?: SalesTaxBasis.UNKNOWN,
            initiallyOnFrs = response?.initially_on_frs ?: false,
            isVatDeregistrationLocked = response?.is_vat_deregistration_locked
                ?: false,
            lockedAttributes = response?.locked_attributes ?: emptyList(),
            mileageUnits = response?.mileage_units ?: MileageUnit.MILES,
            companyName = response?.name ?: "",
            payeReference = response?.paye_reference,
            postcode = response?.postcode ?: "",
            referrerCode = response?.referrer_code ?: "",
            region = response?.region,
            rtiPayrollEnabled = response?.rti_payroll_enabled ?: false,
            salesTaxEffectiveDate = response?.sales_tax_effective_date
                ?: Date(0),
            salesTaxIsValueAdded = response?.sales_tax_is_value_added ?: false,
            salesTaxName = response?.sales_tax_name ?: "",
            salesTaxRates = response?.sales_tax_rates ?: emptyList(),
            salesTaxRegistrationNumber = response?.sales_tax_registration_number
                ?: "",
            salesTaxRegistrationStatus = response?.sales_tax_registration_status
                ?: SalesTaxRegistrationStatus.UNKNOWN,
            selfAssessmentUtr = response?.self_assessment_unique_tax_reference,
            sentVatInvoices = response?.sent_vat_invoices ?: false,
            shortDateFormat = response?.short_date_format ?: "",
            subdomain = response?.subdomain ?: "",
            subscription = Subscription(response?.subscription),
            subscriptionStatus = response?.subscription_status
                ?: SubscriptionStatus.Unknown,
            supportsAutoSalesTaxOnPurchases = response?.supports_auto_sales_tax_on_purchases
                ?: false,
            supportsPayroll = response?.supports_payroll ?: false,
            timeZone = response?.time_zone,
            town = response?.town ?: "",
            tradingStartdate = response?.trading_start_date,
            type = response?.type ?: CompanyType.UNIVERSAL,
            url = response?.url ?: "",
            vatDeregistrationEffectiveDate = response?.vat_deregistration_effective_date
                ?: Date(0),
            vatFirstReturnPeriodEndsOn = response?.vat_first_return_period_ends_on
                ?: Date(0),
            website = response?.website
        )

        // These subscription checks read from subscriptionStatus, which is
        // SubscriptionStatus.Unknown whenever the server omitted it.
        fun isDirect() = subscriptionStatus.isDirect

        fun isFreeTrial() = subscriptionStatus.isFreeTrial

        fun isAppleFreeTrial() = subscriptionStatus.isAppleFreeTrial

        val actsLikeDirect: Boolean
            get() = subscriptionStatus.actsLikeDirect

        fun isSuspended() = subscriptionStatus.isSuspended

        // Only null counts as unmanaged; a practice id of 0 still reports the company as practice
        // managed.
        fun isPracticeManaged() = accountancyPracticeId != null

        // Returns TaxRate.AUTO_RATE only when supportsAutoSalesTaxOnPurchases is true. Otherwise,
        // including when the flag was missing and defaulted to false, it returns null.
        val applicableSalesTaxRate: TaxRate? get() {
            return if (supportsAutoSalesTaxOnPurchases) {
                TaxRate.AUTO_RATE
            } else {
                null
            }
        }

        // True only for the four types in UK_COMPANY_TYPES; the UNIVERSAL fallback type is not
        // among them.
        val isUKCompany: Boolean get() = type in SettingsResponse.UK_COMPANY_TYPES
        // A pending application counts here as well as a completed one. For example, UK_LIMITED
        // with REGISTRATION_APPLIED_FOR gives true here but false from isUkVatFullyRegistered.
        val isUkVatRegistered: Boolean get() =
            isUKCompany &&
                (salesTaxRegistrationStatus == SalesTaxRegistrationStatus.REGISTRATION_APPLIED_FOR ||
                salesTaxRegistrationStatus == SalesTaxRegistrationStatus.REGISTERED)

        // Stricter than isUkVatRegistered: only REGISTERED qualifies.
        fun isUkVatFullyRegistered(): Boolean =
            isUKCompany &&
                (salesTaxRegistrationStatus == SalesTaxRegistrationStatus.REGISTERED)

        // True only for the five types in US_COMPANY_TYPES.
        val isUSCompany: Boolean get() =
            type in SettingsResponse.US_COMPANY_TYPES
        // Unlike the UK check, a pending application does not count for US companies.
        fun isUSSalesTaxRegistered(): Boolean =
            isUSCompany &&
                salesTaxRegistrationStatus == SalesTaxRegistrationStatus.REGISTERED

        // Exact match on UNIVERSAL, which is also the type a Company gets when the server sends
        // none.
        fun isUniversalCompany(): Boolean = type == CompanyType.UNIVERSAL
        // A company built from a null response is universal but has status UNKNOWN, so this
        // returns false for it.
        fun isUniversalSalesTaxRegistered(): Boolean =
            isUniversalCompany() &&
                salesTaxRegistrationStatus == SalesTaxRegistrationStatus.REGISTERED

        // Covers US and universal companies and never UK ones. For example, US_CCORP with
        // REGISTERED gives true, while UK_LIMITED with REGISTERED gives false here even though
        // isUkVatFullyRegistered is true.
        val isNonUkSalesTaxRegistered: Boolean get() =
            isUSSalesTaxRegistered() || isUniversalSalesTaxRegistered()
    }

    /**
     * One dated mileage rate band; the from and to dates are required in the network item and
     * copied as they are.
     */
    data class MileageRatesItem(
        val from: Date,
        val to: Date,
        val value: RatesValue
    ) {
        /**
         * Unlike most converters here, this takes a non-null item and applies no date fallback.
         * Only the nested value goes through the null-tolerant RatesValue constructor.
         */
        constructor(response: SettingsNetworkResponseItem.MileageRatesItem) : this(
            from = response.from,
            to = response.to,
            value = RatesValue(response.value)
        )
    }

    /**
     * Holds the rate bands and the engine option tables, each converted item by item.
     */
    data class MileageSettings(
        val mileageRates: List<MileageRatesItem>,
        val engineTypeAndSizeOptions: List<EngineTypeAndSizeOptionsItem>
    ) {
        /**
         * A missing section or a missing list becomes an empty list, so callers can iterate
         * without null checks.
         */
        constructor(response: SettingsNetworkResponseItem.MileageSettings?) : this(
            mileageRates = response?.mileage_rates?.map { MileageRatesItem(it) } ?: listOf(),
            engineTypeAndSizeOptions = response?.engine_type_and_size_options?.map {
                EngineTypeAndSizeOptionsItem(it)
            } ?: listOf()
        )
    }

    /**
     * basicRateLimit stays null when the server sends none; no numeric fallback is applied.
     */
    data class RatesValue(
        val vehicleRates: List<VehicleRate>,
        val basicRateLimit: BigDecimal?
    ) {
        /**
         * Each vehicle rate goes through the non-null VehicleRate constructor; a missing list
         * becomes empty.
         */
        constructor(response: SettingsNetworkResponseItem.RatesValue?) : this(
            vehicleRates = response?.vehicle_rates?.map { VehicleRate(it) } ?: listOf(),
            basicRateLimit = response?.basic_rate_limit
        )
    }

    @Parcelize
    data class VehicleRate(
        val vehicleName: String,
        val basicRate: BigDecimal,
        val additionalRate: BigDecimal
    ) : Parcelable {
        /**
         * Name and both rates are copied directly with no defaults, so the network item must carry
         * all three.
         */
        constructor(response: SettingsNetworkResponseItem.VehicleRate) : this(
            vehicleName = response.vehicle_name,
            basicRate = response.basic_rate,
            additionalRate = response.additional_rate
        )
    }

    /**
     * value maps a string key to a list of string options; the structure is passed through from
     * the server unchanged.
     */
    data class EngineTypeAndSizeOptionsItem(
        val from: Date,
        val to: Date,
        val value: Map<String, List<String>>
    ) {
        /**
         * A missing item or missing bounds give Date(0), the epoch, for from and to, and an empty
         * map for value.
         */
        constructor(networkResponse: SettingsNetworkResponseItem.EngineTypeAndSizeOptionsItem?) : this(
            from = networkResponse?.from ?: Date(0),
            to = networkResponse?.to ?: Date(0),
            value = networkResponse?.value ?: emptyMap()
        )
    }

    /**
     * Type groupings used by Company's isUKCompany and isUSCompany. No type listed here appears in
     * both sets, and UNIVERSAL is in neither set.
     */
    companion object {
        /**
         * Membership in this set makes a company UK, which switches it to the UK VAT checks and
         * out of isNonUkSalesTaxRegistered.
         */
        val UK_COMPANY_TYPES: Set<CompanyType> =
            setOf(
                CompanyType.UK_LIMITED,
                CompanyType.UK_LIMITEDLIABILITYPARTNERSHIP,
                CompanyType.UK_PARTNERSHIP,
                CompanyType.UK_SOLETRADER
            )
        /**
         * Membership in this set makes a company US, so registration is judged by
         * isUSSalesTaxRegistered.
         */
        val US_COMPANY_TYPES: Set<CompanyType> =
            setOf(
                CompanyType.US_SOLEPROPRIETOR,
                CompanyType.US_PARTNERSHIP,
                CompanyType.US_LIMITEDLIABILITY,
                CompanyType.US_CCORP,
                CompanyType.US_SCORP
            )
    }
}
