/*
 * Loads the current company's VAT settings, shows them in a form, and builds a company update
 * request from what the user changed. onStart fetches the settings in a coroutine. It then sets
 * the info banner, fills the fields and sets each field's status from the registration status.
 * After that it starts change tracking, so the loaded values become the baseline. Changing the
 * status field re-runs the status rules. On save, only changed values go into the request, and the
 * settings repository's cache is cleared after a save completes or an update is cancelled.
 */
package com.valvara.internal.navdrawer.vatregistration

import androidx.annotation.ArrayRes
import com.valvara.internal.enums.SalesTaxBasis
import com.valvara.internal.enums.SalesTaxRegistrationStatus
import com.valvara.internal.form.Form
import com.valvara.internal.form.FormField
import com.valvara.internal.form.FormFieldStatus
import com.valvara.internal.form.FormInfoBanner
import com.valvara.internal.form.FormPresenter
import com.valvara.internal.form.getFieldData
import com.valvara.internal.form.wrapDate
import com.valvara.internal.libcommonui.ViewString
import com.valvara.internal.libnetwork.data.repoproxy.CompanyRepositoryProxy
import com.valvara.internal.libnetwork.data.repoproxy.SettingsRepositoryProxy
import com.valvara.internal.libnetwork.model.api.data.SettingsResponse
import com.valvara.internal.libnetwork.model.api.network.request.CompanyNetworkRequest
import com.valvara.internal.model.common.DateWrapper
import com.valvara.internal.navdrawer.R
import org.koin.core.inject

class VatPresenter(view: VatPresenter.View) : FormPresenter<VatPresenter.View, CompanyNetworkRequest>(view) {

    /**
     * On top of FormView, the view must show or hide the status info text and supply the flat rate
     * category labels from an array resource.
     */
    interface View : FormView {
        fun showStatusInfo(show: Boolean, infoText: ViewString? = null)
        fun loadFrsCategories(@ArrayRes vatFlatRateCategories: Int): List<String>
    }

    // Dependencies
    private val settingsRepository: SettingsRepositoryProxy by inject()
    private val companyRepository: CompanyRepositoryProxy by inject()

    override fun onStart() {
        fetchSettings()
    }

    /**
     * The progress indicator is hidden in the finally block, so it goes away even when getSettings
     * throws. trackChangesFromNow is called only after the form is filled. Calling it earlier
     * would make the loaded values count as user changes, and createRequestObject would then send
     * them.
     */
    private fun fetchSettings() {
        view.showProgress()
        coroutineLaunch {
            try {
                val settings = settingsRepository.getSettings()
                updateViewWithResponse(settings.currentCompany)
                view.form.trackChangesFromNow()
            }
            finally {
                safeView {
                    hideProgress()
                }
            }
        }
    }

    /**
     * Fills each field from the loaded company. The status and basis fields also get the choices
     * they offer.
     */
    private fun populateForm(company: SettingsResponse.Company) {
        view.form.apply {

            // Which status choices are offered depends on whether the company has sent VAT
            // invoices; see createValidTaxStatusList.
            val validVatTaxStatusesList = createValidTaxStatusList(company.sentVatInvoices)
            val frsCategoriesList = view.loadFrsCategories(R.array.vat_flat_rate_categories)
            val salesTaxBasesList = listOf(SalesTaxBasis.INVOICE, SalesTaxBasis.CASH)

            findFieldById<SalesTaxRegistrationStatus>(R.id.vat_status)?.apply {
                setValue(company::salesTaxRegistrationStatus.getFieldData(), validVatTaxStatusesList)
                // configureFieldsStatus reads the status field's current value before the
                // company's, so each user selection re-applies the visibility rules. The captured
                // company still decides locking through hasVatReturns.
                addChangeListener {
                    configureFieldsStatus(company)
                }
            }
            setFieldValue(R.id.vat_registration_number, company::salesTaxRegistrationNumber.getFieldData())
            setFieldValue(R.id.vat_registration_date, company::salesTaxEffectiveDate.wrapDate())
            setFieldValue(R.id.vat_deregistration_effective_date, company::vatDeregistrationEffectiveDate.wrapDate())
            setFieldValue(R.id.vat_first_return_date, company::vatFirstReturnPeriodEndsOn.wrapDate())
            setFieldValue(R.id.vat_basis, company::initialVatBasis.getFieldData(), salesTaxBasesList)

            setFieldValue(R.id.vat_on_flat_rate_scheme, company::initiallyOnFrs.getFieldData())
            setFieldValue(R.id.vat_flat_rate_type, company::initialVatFrsType.getFieldData(), frsCategoriesList)
            setFieldValue(R.id.vat_ec_reporting_enabled, company::ecVatReportingEnabled.getFieldData())
            // Applies the starting visibility of the flat rate type field from the loaded flag.
            onFlatRateSchemeChanged(company.initiallyOnFrs)
        }
    }

    /**
     * Statuses are set last because configureFieldsStatus reads the status field's value, which
     * populateForm has just set.
     */
    private fun updateViewWithResponse(company: SettingsResponse.Company) {
        configureInfoBanner(company)
        populateForm(company)
        configureFieldsStatus(company)
    }

    /**
     * Sets the visible, locked or active state of each VAT field for the selected registration
     * status. The status field itself always stays active. The flat rate type field is not touched
     * here; onFlatRateSchemeChanged sets it.
     */
    internal fun configureFieldsStatus(company: SettingsResponse.Company) {

        // Registration details are locked once the company has VAT returns
        val requiredAndParentChangedStatus =
            if (company.hasVatReturns) FormFieldStatus.LOCKED else FormFieldStatus.ACTIVE

        view.form.apply {
            setFieldStatus(FormFieldStatus.ACTIVE, R.id.vat_status)

            // A null form value falls back to the status loaded with the company.
            val currentStatus: SalesTaxRegistrationStatus = (this.valueForField(R.id.vat_status))
                ?: company.salesTaxRegistrationStatus
            when (currentStatus) {
                SalesTaxRegistrationStatus.NOT_REGISTERED -> {
                    // Hide all fields except EC reporting
                    view.showStatusInfo(false)
                    setFieldStatus(FormFieldStatus.HIDDEN, R.id.vat_registration_number)
                    setFieldStatus(FormFieldStatus.HIDDEN, R.id.vat_registration_date)
                    setFieldStatus(FormFieldStatus.HIDDEN, R.id.vat_deregistration_effective_date)
                    setFieldStatus(FormFieldStatus.HIDDEN, R.id.vat_first_return_date)
                    setFieldStatus(FormFieldStatus.HIDDEN, R.id.vat_basis)
                    setFieldStatus(FormFieldStatus.HIDDEN, R.id.vat_on_flat_rate_scheme)
                    setFieldStatus(FormFieldStatus.ACTIVE, R.id.vat_ec_reporting_enabled)
                }
                SalesTaxRegistrationStatus.REGISTRATION_APPLIED_FOR -> {
                    // Hide all fields except registration date and EC reporting
                    view.showStatusInfo(false)
                    setFieldStatus(FormFieldStatus.HIDDEN, R.id.vat_registration_number)
                    setFieldStatus(FormFieldStatus.ACTIVE, R.id.vat_registration_date)
                    setFieldStatus(FormFieldStatus.HIDDEN, R.id.vat_deregistration_effective_date)
                    setFieldStatus(FormFieldStatus.HIDDEN, R.id.vat_first_return_date)
                    setFieldStatus(FormFieldStatus.HIDDEN, R.id.vat_basis)
                    setFieldStatus(FormFieldStatus.HIDDEN, R.id.vat_on_flat_rate_scheme)
                    setFieldStatus(FormFieldStatus.ACTIVE, R.id.vat_ec_reporting_enabled)
                }
                // Example: REGISTERED with hasVatReturns true locks the number, registration date,
                // first return date, basis and flat rate flag. It hides the deregistration date
                // and leaves EC reporting active. With hasVatReturns false, those same fields are
                // active instead.
                SalesTaxRegistrationStatus.REGISTERED -> {
                    view.showStatusInfo(false)
                    setFieldStatus(requiredAndParentChangedStatus, R.id.vat_registration_number)
                    setFieldStatus(requiredAndParentChangedStatus, R.id.vat_registration_date)
                    setFieldStatus(FormFieldStatus.HIDDEN, R.id.vat_deregistration_effective_date)
                    setFieldStatus(requiredAndParentChangedStatus, R.id.vat_first_return_date)
                    setFieldStatus(requiredAndParentChangedStatus, R.id.vat_basis)
                    setFieldStatus(requiredAndParentChangedStatus, R.id.vat_on_flat_rate_scheme)
                    setFieldStatus(FormFieldStatus.ACTIVE, R.id.vat_ec_reporting_enabled)
                }
                // DE_REGISTERED is the only case that shows the status info text, with HTML
                // content. It is also the only case where EC reporting follows the lock rule
                // instead of staying active.
                SalesTaxRegistrationStatus.DE_REGISTERED -> {
                    view.showStatusInfo(true, ViewString.createHtml(R.string.vat_de_registered_info))
                    setFieldStatus(requiredAndParentChangedStatus, R.id.vat_registration_number)
                    setFieldStatus(requiredAndParentChangedStatus, R.id.vat_registration_date)
                    setFieldStatus(FormFieldStatus.ACTIVE, R.id.vat_deregistration_effective_date)
                    setFieldStatus(requiredAndParentChangedStatus, R.id.vat_first_return_date)
                    setFieldStatus(requiredAndParentChangedStatus, R.id.vat_basis)
                    setFieldStatus(requiredAndParentChangedStatus, R.id.vat_on_flat_rate_scheme)
                    setFieldStatus(requiredAndParentChangedStatus, R.id.vat_ec_reporting_enabled)
                }
                // UNKNOWN hides every field, EC reporting included, so only the status field stays
                // editable.
                SalesTaxRegistrationStatus.UNKNOWN -> {
                    view.showStatusInfo(false)
                    setFieldStatus(FormFieldStatus.HIDDEN, R.id.vat_registration_number)
                    setFieldStatus(FormFieldStatus.HIDDEN, R.id.vat_registration_date)
                    setFieldStatus(FormFieldStatus.HIDDEN, R.id.vat_deregistration_effective_date)
                    setFieldStatus(FormFieldStatus.HIDDEN, R.id.vat_first_return_date)
                    setFieldStatus(FormFieldStatus.HIDDEN, R.id.vat_basis)
                    setFieldStatus(FormFieldStatus.HIDDEN, R.id.vat_on_flat_rate_scheme)
                    setFieldStatus(FormFieldStatus.HIDDEN, R.id.vat_ec_reporting_enabled)
                }
                else -> {
                    // no-op
                }
            }
        }
    }

    /**
     * The warning banner shows only when the company has sent VAT invoices. The safe cast leaves
     * the field alone if that id is not a FormInfoBanner.
     */
    private fun configureInfoBanner(company: SettingsResponse.Company) {
        view.form.apply {
            (findFieldById<FormField<*>>(R.id.vat_info_banner) as? FormInfoBanner)?.apply {
                status = if (company.sentVatInvoices) FormFieldStatus.ACTIVE else FormFieldStatus.HIDDEN
                type = FormInfoBanner.Type.WARNING
            }
        }
    }

    /**
     * Example: with sentVatInvoices true, the result is REGISTERED, DE_REGISTERED and
     * REGISTRATION_APPLIED_FOR. With false, NOT_REGISTERED is added as a fourth choice.
     */
    internal fun createValidTaxStatusList(sentVatInvoices: Boolean): List<SalesTaxRegistrationStatus> {
        val listOfEnabledIfInvoiceSent = listOf(
            SalesTaxRegistrationStatus.REGISTERED,
            SalesTaxRegistrationStatus.DE_REGISTERED,
            SalesTaxRegistrationStatus.REGISTRATION_APPLIED_FOR
        )

        val listOfEnabled = listOf(
            SalesTaxRegistrationStatus.REGISTERED,
            SalesTaxRegistrationStatus.DE_REGISTERED,
            SalesTaxRegistrationStatus.REGISTRATION_APPLIED_FOR,
            SalesTaxRegistrationStatus.NOT_REGISTERED
        )

        return if (sentVatInvoices)
            listOfEnabledIfInvoiceSent
        else
            listOfEnabled
    }

    // Builds the request from the values changed in the form
    override fun createRequestObject(form: Form): CompanyNetworkRequest {
        // Null here means the flat rate flag was not changed since tracking started.
        val isOnFRS = (form.changedValueForField(R.id.vat_on_flat_rate_scheme) as Boolean?)
        // The flat rate type depends on the flag. If the flag changed to true, the type's changed
        // value is used, which is null if the type itself was not edited. If the flag changed to
        // false, an empty string is sent. If the flag did not change, the type is null.
        val flatRateScheme =
            if (isOnFRS != null) (if (isOnFRS) form.changedValueForField(R.id.vat_flat_rate_type) else "") as String? else null

        // Each property takes only the changed value of its field, so fields left untouched are
        // null in the request.
        val company = CompanyNetworkRequest.Company(
            salesTaxRegistrationRegistrationStatus = (form.changedValueForField(R.id.vat_status)),
            salesTaxRegistrationNumber = (form.changedValueForField(R.id.vat_registration_number)),
            salesTaxEffectiveDate = (form.changedValueForField(R.id.vat_registration_date) as DateWrapper?),
            vatFirstReturnPeriodEndsOn = (form.changedValueForField(R.id.vat_first_return_date) as DateWrapper?),
            initialVatBasis = (form.changedValueForField(R.id.vat_basis) as SalesTaxBasis?),
            initiallyOnFrs = (form.changedValueForField(R.id.vat_on_flat_rate_scheme) as Boolean?),
            initialVatFrsType = flatRateScheme,
            ecVatReportingEnabled = (form.changedValueForField(R.id.vat_ec_reporting_enabled) as Boolean?)
        )
        return CompanyNetworkRequest(company)
    }

    /**
     * All fields in the view's form count as active for the base presenter, hidden ones included.
     */
    override fun activeFieldsForForm() = view.form.formFields

    override suspend fun saveObject(request: CompanyNetworkRequest) {
        // Sends the request built by createRequestObject through the company repository.
        companyRepository.putCompany(request, true)
    }

    /**
     * The settings repository's cache is cleared after a successful save.
     */
    override suspend fun onSaveCompleted() {
        settingsRepository.clearCache()
    }

    /**
     * The settings cache is also cleared when an update is cancelled.
     */
    override fun onUpdateCancelled() {
        settingsRepository.clearCache()
    }

    /**
     * Only an exact true shows the flat rate type field; false and null both hide it.
     */
    fun onFlatRateSchemeChanged(isOnFRS: Boolean?) {
        view.form.findFieldById<FormField<*>>(R.id.vat_flat_rate_type)?.apply {
            status = if (isOnFRS == true)
                FormFieldStatus.ACTIVE
            else
                FormFieldStatus.HIDDEN
        }
    }
}
