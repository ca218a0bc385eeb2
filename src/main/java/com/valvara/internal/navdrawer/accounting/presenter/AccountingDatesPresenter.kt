/*
 * Loads the current company's settings into a form, then turns the edited accounting dates into a
 * company update request and saves it. Through the FormPresenter base, onStart fetches the
 * settings and hands the company to the view, createRequestObject builds the request from the
 * form's fields, and saveObject sends it. Cancelling or finishing a save clears the cached
 * settings, and a finished save also closes the view.
 */
package com.valvara.internal.navdrawer.accounting.presenter

import com.valvara.internal.extension.toNetworkRequestFormatString
import com.valvara.internal.form.Form
import com.valvara.internal.form.FormField
import com.valvara.internal.form.FormPresenter
import com.valvara.internal.libcommonui.ViewString
import com.valvara.internal.libnetwork.data.repoproxy.CompanyRepositoryProxy
import com.valvara.internal.libnetwork.data.repoproxy.SettingsRepositoryProxy
import com.valvara.internal.libnetwork.model.api.data.SettingsResponse
import com.valvara.internal.libnetwork.model.api.network.request.CompanyNetworkRequest
import com.valvara.internal.model.common.DateWrapper
import com.valvara.internal.navdrawer.R
import com.valvara.internal.throwable.ItemNotFoundException
import org.koin.core.inject

class AccountingDatesPresenter(
    view: View
) : FormPresenter<AccountingDatesPresenter.View, CompanyNetworkRequest>(view) {

    private val companyRepository: CompanyRepositoryProxy by inject()

    private val settingsRepository: SettingsRepositoryProxy by inject()

    override fun onStart() {
        fetchSettings()
    }

    private fun fetchSettings() {
        // Progress is shown before the coroutine starts, and the finally block hides it again
        // whether the fetch succeeded or failed.
        view.showProgress()
        coroutineLaunch {
            try {
                settingsRepository.getSettings().also {
                    view.initFormWithSettings(it.currentCompany)
                }
            } catch (error: ItemNotFoundException) {
                // A missing item shows an error whose callback closes the view, so the form is not
                // left open without data.
                view.showError(ViewString.create(R.string.item_not_found)) { view.close() }
            } finally {
                safeView { hideProgress() }
            }
        }
    }

    override fun createRequestObject(form: Form): CompanyNetworkRequest {
        // The trading start date is sent only when its field changed to a ChosenDate; an unchanged
        // field or any other DateWrapper case sends an empty string instead.
        val tradingDatesChanged = form.changedValueForField<DateWrapper>(
            fieldId = R.id.company_trading_date_field
        ) as? DateWrapper.ChosenDate
        val tradingDates = tradingDatesChanged?.date?.toNetworkRequestFormatString() ?: ""

        // The other three dates are sent as their current values whether or not they changed, and
        // each may be null.
        val companyStartDate = form.valueForField(R.id.company_start_date_field) as DateWrapper?
        val firstYearEndDate = form.valueForField(R.id.first_accounting_year_end_field) as DateWrapper?
        val freeagentStartDate = form.valueForField(R.id.freeagent_start_field) as DateWrapper?
        val company = CompanyNetworkRequest.Company(
            companyStartDate = companyStartDate,
            firstAccountingYearEnd = firstYearEndDate,
            freeagentStartDate = freeagentStartDate,
            tradingStartDate = tradingDates
        )
        return CompanyNetworkRequest(company = company)
    }

    override suspend fun saveObject(request: CompanyNetworkRequest) {
        companyRepository.putCompany(request = request, forceNetwork = true)
    }

    override fun activeFieldsForForm(): List<FormField<*>> = view.form.formFields

    override fun onUpdateCancelled() {
        // Cached settings are dropped on cancel as well as after a save, so the next fetch reads
        // them again.
        settingsRepository.clearCache()
    }

    override suspend fun onSaveCompleted() {
        settingsRepository.clearCache()
        view.close()
    }

    interface View : FormPresenter.FormView {
        fun initFormWithSettings(company: SettingsResponse.Company)
    }
}
