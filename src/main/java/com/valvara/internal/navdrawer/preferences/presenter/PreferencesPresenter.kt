/*
 * Presenter for a preferences form. On start it loads the settings, fills the date format, amount
 * input style and test amount fields, and for non-UK companies also fills the currency, time zone
 * and mileage fields. It then starts change tracking. On save it builds a CompanyNetworkRequest
 * from the form and sends it through the company repository. If the amount style changed, it
 * stores that style locally and logs an analytics event. Both a completed save and a cancelled
 * update clear the settings cache.
 */
package com.valvara.internal.navdrawer.preferences.presenter

import com.valvara.internal.analytics.AnalyticsHandler
import com.valvara.internal.analytics.Event
import com.valvara.internal.enums.MileageUnit
import com.valvara.internal.enums.TimeZone
import com.valvara.internal.form.Form
import com.valvara.internal.form.FormField
import com.valvara.internal.form.FormFieldStatus
import com.valvara.internal.form.FormPresenter
import com.valvara.internal.form.getFieldData
import com.valvara.internal.libcommonui.ViewString
import com.valvara.internal.libnetwork.data.repoproxy.CompanyRepositoryProxy
import com.valvara.internal.libnetwork.data.repoproxy.SettingsRepositoryProxy
import com.valvara.internal.libnetwork.model.api.data.SettingsResponse
import com.valvara.internal.libnetwork.model.api.network.request.CompanyNetworkRequest
import com.valvara.internal.model.common.Amount
import com.valvara.internal.model.common.Currency
import com.valvara.internal.navdrawer.R
import com.valvara.internal.preferences.AmountStylePreference
import com.valvara.internal.preferences.LocalPreference
import com.valvara.internal.preferences.LocalPreferences
import com.valvara.internal.throwable.ItemNotFoundException
import org.koin.core.get
import org.koin.core.inject
import org.koin.core.parameter.parametersOf
import java.math.BigDecimal

internal class PreferencesPresenter(view: View) :
    FormPresenter<PreferencesPresenter.View, CompanyNetworkRequest>(view) {

    /**
     * Koin's inject delegates resolve lazily, on first use.
     */
    private val companyRepository: CompanyRepositoryProxy by inject()
    private val settingsRepository: SettingsRepositoryProxy by inject()
    private val localPreferences: LocalPreferences by inject()
    /**
     * Resolved eagerly when the presenter is built, with the view passed as a Koin parameter.
     */
    private val analytics: AnalyticsHandler = get { parametersOf(view) }

    override fun onStart() {
        super.onStart()
        fetchSettings()
    }

    private fun fetchSettings() {
        view.showProgress()

        // Only ItemNotFoundException shows an error message. The finally block hides the progress
        // indicator whether loading succeeds or throws.
        coroutineLaunch {
            try {

                val settings = settingsRepository.getSettings()
                initFormWithSettings(settings.currentCompany, localPreferences)
                // Called only after every field has been filled, so the values set during setup
                // come before the point where tracking starts.
                view.form.trackChangesFromNow()
            } catch (error: ItemNotFoundException) {
                view.showError(ViewString.create(R.string.item_not_found))
            } finally {
                safeView { hideProgress() }
            }
        }
    }

    private fun initFormWithSettings(company: SettingsResponse.Company, localPreferences: LocalPreferences) {
        view.form.apply {
            val dateFormatField = findFieldById<String>(R.id.date_format_field)
            dateFormatField?.setValue(company::shortDateFormat.getFieldData(), SHORT_DATE_FORMATS)

            // Seeds the test amount as zero GBP before the style is applied. The next call reads
            // this value back and restores it after the field is rebuilt.
            setFieldValue(R.id.test_amount_field, "" to Amount(Currency.GBP, BigDecimal.ZERO))
            configureTestAmountFieldForStyle(localPreferences.amountInputStyle)

            val amountInputStyle = findFieldById<AmountStylePreference>(R.id.amount_input_style_field)
            amountInputStyle?.apply {
                // Registered before setValue, so every later change of style rebuilds the test
                // amount field.
                addChangeListener { configureTestAmountFieldForStyle(it) }
                setValue(localPreferences.amountInputStyle, AmountStylePreference.values().asList())

                // UK companies get no heading and no currency, time zone or mileage fields. Those
                // fields are filled only in the else branch.
                if (company.isUKCompany) {
                    view.setHeadingVisibility(false)
                    hideFields(listOf(R.id.currency, R.id.time_zone, R.id.mileage_units))
                } else {
                    view.setHeadingVisibility(true)
                    showFields(listOf(R.id.currency, R.id.time_zone, R.id.mileage_units))

                    val currencyField = findFieldById<Currency>(R.id.currency)
                    currencyField?.apply {
                        setValue(
                            company::currency.getFieldData(),
                            Currency.values().asList()
                        )
                        // Currency is displayed but locked, and createRequestObject never reads
                        // it.
                        status = FormFieldStatus.LOCKED
                    }

                    val timeZoneField = findFieldById<TimeZone>(R.id.time_zone)
                    timeZoneField?.apply {
                        setValue(company::timeZone.getFieldData())
                        createSelectorAdapter(TimeZone.groupedSelectors)
                    }

                    val mileageUnitsField = findFieldById<MileageUnit>(R.id.mileage_units)
                    mileageUnitsField?.apply {
                        setValue(
                            company::mileageUnits.getFieldData(),
                            MileageUnit.values().asList()
                        )
                    }
                }
            }
        }
    }

    /**
     * Rebuilds the test amount field for a style while keeping the entered amount. A null or
     * non-AmountStylePreference argument falls back to CALCULATOR. Only CONVENTIONAL gets the
     * conventional footer, so null gives CALCULATOR with the calculator footer.
     */
    internal fun configureTestAmountFieldForStyle(localPreference: LocalPreference?) {
        val amount = view.form.valueForField(R.id.test_amount_field) as Amount?
        view.resetTestAmountField(
            localPreference as? AmountStylePreference ?: AmountStylePreference.CALCULATOR,
            if (localPreference == AmountStylePreference.CONVENTIONAL)
                R.string.conventional_trial_footer
            else
                R.string.calculator_trial_footer
        )

        // The amount is captured before the reset and written back afterwards. If nothing was
        // stored, zero GBP is used.
        view.form.formFieldsDelegate.reset()
        view.form.setFieldValue(R.id.test_amount_field, "" to (amount ?: Amount(Currency.GBP, BigDecimal.ZERO)))
    }

    override fun createRequestObject(form: Form): CompanyNetworkRequest {
        // The date format is read with valueForField, while the time zone and mileage units are
        // read with changedValueForField.
        val shortDateFormat = form.valueForField(R.id.date_format_field) as String?
        val timeZone = form.changedValueForField(R.id.time_zone) as TimeZone?
        val mileageUnit = form.changedValueForField(R.id.mileage_units) as MileageUnit?

        val company = CompanyNetworkRequest.Company(
            mileageUnits = mileageUnit,
            shortDateFormat = shortDateFormat,
            timeZone = timeZone
        )

        return CompanyNetworkRequest(company)
    }

    override fun activeFieldsForForm(): List<FormField<*>> {
        return view.form.formFields
    }

    /**
     * The company is saved first. The local amount style is stored and logged only when that field
     * changed, for example as "set_amount_input_style_" followed by the style's analyticsName.
     */
    override suspend fun saveObject(request: CompanyNetworkRequest) {
        companyRepository.putCompany(request, true)
        val changedAmountPreference =
            view.form.changedValueForField(R.id.amount_input_style_field) as AmountStylePreference?
        changedAmountPreference?.let {
            localPreferences.amountInputStyle = it
            analytics.logEvent(Event(Event.CategoryType.PREFERENCES, "set_amount_input_style_${localPreferences.amountInputStyle.analyticsName}"))
        }
    }

    /**
     * After a successful save the settings cache is cleared before the view closes.
     */
    override suspend fun onSaveCompleted() {
        settingsRepository.clearCache()
        view.close()
    }

    override fun onUpdateCancelled() {
        // The cache is cleared on cancel as well as after a save.
        settingsRepository.clearCache()
    }

    /**
     * Extra view calls this presenter needs beyond the base form view.
     */
    interface View : FormPresenter.FormView {
        fun initFormWithSettings(dateFormats: List<String>, company: SettingsResponse.Company)
        /**
         * footerText is a string resource ID, either the conventional or the calculator trial
         * footer.
         */
        fun resetTestAmountField(amountInputStyle: AmountStylePreference, footerText: Int)
        fun setHeadingVisibility(isVisible: Boolean)
    }

    companion object {
        /**
         * The choices offered by the date format field. The company's current short date format is
         * passed with them as the field's value.
         */
        val SHORT_DATE_FORMATS = listOf(
            "dd mmm yy",
            "dd-mm-yyyy",
            "mm/dd/yyyy",
            "yyyy-mm-dd"
        )
    }
}
