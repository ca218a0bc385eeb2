/*
 * Runs an edit form for the current company's details. On start it loads the company from settings
 * and the list of business categories, fills the view, shows or hides the tax and registration
 * fields by company type, and then treats those loaded values as the baseline for change tracking.
 * When the form is saved, createRequestObject builds a request from changed values only and
 * saveObject sends it. onSaveCompleted then logs an analytics event, clears the settings cache and
 * closes the view. Cancelling also clears that cache, and the company type field stays locked
 * throughout.
 */
package com.valvara.internal.navdrawer.company.presenter

import android.content.Intent
import com.valvara.internal.analytics.AnalyticsHandler
import com.valvara.internal.analytics.Event
import com.valvara.internal.enums.CompanyType
import com.valvara.internal.enums.Country
import com.valvara.internal.form.Form
import com.valvara.internal.form.FormFieldStatus
import com.valvara.internal.form.FormPresenter
import com.valvara.internal.libcommonui.ViewString
import com.valvara.internal.libnetwork.data.repoproxy.BusinessCategoriesRepositoryProxy
import com.valvara.internal.libnetwork.data.repoproxy.CompanyRepositoryProxy
import com.valvara.internal.libnetwork.data.repoproxy.SettingsRepositoryProxy
import com.valvara.internal.libnetwork.model.api.data.BusinessCategoriesResponse
import com.valvara.internal.libnetwork.model.api.data.SettingsResponse.Company
import com.valvara.internal.libnetwork.model.api.network.request.CompanyNetworkRequest
import com.valvara.internal.logger.FreeAgentLogger
import com.valvara.internal.navdrawer.R
import com.valvara.internal.support.SupportEmailBuilder
import com.valvara.internal.throwable.ItemNotFoundException
import org.koin.core.KoinComponent
import org.koin.core.inject
import org.koin.core.parameter.parametersOf

class CompanyDetailsPresenter(view: View) :
    FormPresenter<CompanyDetailsPresenter.View, CompanyNetworkRequest>(view), KoinComponent,
    FreeAgentLogger {

    // Set by fetchSettings; required in order to configure which fields are displayed.
    internal lateinit var company: Company
    internal val businessCategoriesRepository: BusinessCategoriesRepositoryProxy by inject()
    private val companyRepository: CompanyRepositoryProxy by inject()
    internal val settingsRepository: SettingsRepositoryProxy by inject()
    /**
     * Resolved lazily through Koin, with the view passed as an injection parameter, so the handler
     * is created only on its first logEvent call.
     */
    private val analyticsHandler: AnalyticsHandler by inject { parametersOf(view) }
    private val supportEmailBuilder: SupportEmailBuilder by inject()

    override fun onStart() {
        super.onStart()

        // The fetch is only launched here, so the lock on the company type field below is applied
        // straight away and does not wait for the data to arrive.
        fetchSettings()

        // Prevent the user from changing their company type
        view.form.setFieldStatus(FormFieldStatus.LOCKED, R.id.company_type_field)
    }

    /**
     * Retrieves a company object, using the SettingsRepository.
     */
    internal fun fetchSettings() {
        view.showProgress()
        coroutineLaunch {
            try {
                // The company is assigned first. If getSettings throws, company stays
                // uninitialised, and reading it later would throw
                // UninitializedPropertyAccessException.
                company = settingsRepository.getSettings().currentCompany
                val businessCategoriesResponse = businessCategoriesRepository.getBusinessCategories()
                // Populating comes before configuring visibility and before change tracking
                // starts, because configureCompanySpecificFields also receives the same company.
                view.populateForm(company, businessCategoriesResponse)
                configureCompanySpecificFields(company)
                // Called only after the form is filled, so the values just loaded count as the
                // starting state rather than as user edits.
                view.form.trackChangesFromNow()
            } catch (error: ItemNotFoundException) {
                // The close action runs as the callback passed to showError, not immediately.
                view.showError(ViewString.create(R.string.item_not_found)) {
                    view.close()
                }
            } finally {
                // Runs on both success and failure, so the progress shown at the start of
                // fetchSettings is always hidden.
                safeView { hideProgress() }
            }
        }
    }

    /**
     * Displays or hides certain fields, depending on the [Company]'s [CompanyType]
     */
    internal fun configureCompanySpecificFields(company: Company) {
        // Every branch sets all five flags, so no visibility is left over from an earlier call.
        // For example, UK_PARTNERSHIP shows the accounts office reference, PAYE reference and
        // self-assessment UTR, and hides the registration number and corporation tax reference.
        // Any type not listed hides all five fields.
        when (company.type) {
            CompanyType.UK_SOLETRADER -> {
                view.showAccountsOfficeRef(true, company)
                view.showCompanyRegistration(false, company)
                view.showCorporationTaxRef(false, company)
                view.showPayeRef(true, company)
                view.showSelfAssessmentUtr(false, company)
            }
            CompanyType.UK_PARTNERSHIP -> {
                view.showAccountsOfficeRef(true, company)
                view.showCompanyRegistration(false, company)
                view.showCorporationTaxRef(false, company)
                view.showPayeRef(true, company)
                view.showSelfAssessmentUtr(true, company)
            }
            // Both types in this branch share the same layout: every field shows except the
            // self-assessment UTR.
            CompanyType.UK_LIMITED,
            CompanyType.UK_LIMITEDLIABILITYPARTNERSHIP -> {
                view.showAccountsOfficeRef(true, company)
                view.showCompanyRegistration(true, company)
                view.showCorporationTaxRef(true, company)
                view.showPayeRef(true, company)
                view.showSelfAssessmentUtr(false, company)
            }
            CompanyType.UNIVERSAL -> {
                view.showAccountsOfficeRef(false, company)
                view.showCompanyRegistration(true, company)
                view.showCorporationTaxRef(false, company)
                view.showPayeRef(false, company)
                view.showSelfAssessmentUtr(false, company)
            }
            else -> {
                view.showAccountsOfficeRef(false, company)
                view.showCompanyRegistration(false, company)
                view.showCorporationTaxRef(false, company)
                view.showPayeRef(false, company)
                view.showSelfAssessmentUtr(false, company)
            }
        }
    }

    fun contactSupport() {
        coroutineLaunch {
            // The intent is handed to the view first, and the analytics event is logged only after
            // sendEmail returns.
            view.sendEmail(supportEmailBuilder.createSupportEmailIntent())
            analyticsHandler.logEvent(Event(Event.CategoryType.SETTINGS, "new_support_email"))
        }
    }

    /**
     * Each value comes from changedValueForField and is cast to String? or Country?. A null stays
     * null, but a non-null value of another type throws ClassCastException while the request is
     * being built.
     */
    override fun createRequestObject(form: Form): CompanyNetworkRequest {
        return CompanyNetworkRequest(
            com.valvara.internal.libnetwork.model.api.network.request.CompanyNetworkRequest.Company(
                accountsOfficeReference = form.changedValueForField(R.id.company_accounts_reference) as String?,
                address1 = form.changedValueForField(R.id.company_address_line_1) as String?,
                address2 = form.changedValueForField(R.id.company_address_line_2) as String?,
                address3 = form.changedValueForField(R.id.company_address_line_3) as String?,
                businessCategory = form.changedValueForField(R.id.company_business_category) as String?,
                businessDescription = form.changedValueForField(R.id.company_business_description) as String?,
                companyRegistrationNumber = form.changedValueForField(R.id.company_registration) as String?,
                contactEmail = form.changedValueForField(R.id.company_email) as String?,
                contactPhone = form.changedValueForField(R.id.company_phone) as String?,
                corporationTaxReference = form.changedValueForField(R.id.company_corporation_tax_reference) as String?,
                country = form.changedValueForField(R.id.company_country) as Country?,
                name = form.changedValueForField(R.id.company_name) as String?,
                payeReference = form.changedValueForField(R.id.company_paye_reference) as String?,
                postcode = form.changedValueForField(R.id.company_postcode) as String?,
                region = form.changedValueForField(R.id.company_region) as String?,
                selfAssessmentUtr = form.changedValueForField(R.id.company_self_assessment_utr) as String?,
                town = form.changedValueForField(R.id.company_town) as String?,
                website = form.changedValueForField(R.id.company_website) as String?
            )
        )
    }

    /**
     * Returns every field on the form, including ones hidden by configureCompanySpecificFields.
     */
    override fun activeFieldsForForm() = view.form.formFields

    override suspend fun saveObject(objectToBeSaved: CompanyNetworkRequest) {
        companyRepository.putCompany(objectToBeSaved, true)
    }

    override fun onUpdateCancelled() {
        // Cached settings are cleared on cancel as well as after a save.
        settingsRepository.clearCache()
    }

    /**
     * Logs the event first, then clears the settings cache, then closes the view.
     */
    override suspend fun onSaveCompleted() {
        analyticsHandler.logEvent(Event(Event.CategoryType.SETTINGS, "updated_company"))
        settingsRepository.clearCache()
        view.close()
    }

    /**
     * Besides the base form view, the view must fill the form from a company and its categories,
     * launch an email intent, and toggle the five company-type-dependent fields. Each toggle also
     * receives the company.
     */
    interface View : FormPresenter.FormView {
        fun populateForm(company: Company, categories: BusinessCategoriesResponse)
        fun sendEmail(intent: Intent)
        fun showAccountsOfficeRef(isVisible: Boolean, company: Company)
        fun showCompanyRegistration(isVisible: Boolean, company: Company)
        fun showCorporationTaxRef(isVisible: Boolean, company: Company)
        fun showPayeRef(isVisible: Boolean, company: Company)
        fun showSelfAssessmentUtr(isVisible: Boolean, company: Company)
    }
}
