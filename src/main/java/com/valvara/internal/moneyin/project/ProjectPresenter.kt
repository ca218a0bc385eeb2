/*
 * Runs the screen that creates a new project. createProject fetches a blank project for a contact
 * and the company settings, then fills the form through showProject and starts change tracking.
 * The FormPresenter overrides turn the field values into a ProjectNetworkRequest, save it, and
 * then cache, report and close once saving completes. The presenter keeps the project and settings
 * fields between these calls. The budget can be either a plain decimal field or a monetary Amount
 * field, and the budget unit decides which one is visible.
 */
package com.valvara.internal.moneyin.project

import com.valvara.internal.analytics.AnalyticsHandler
import com.valvara.internal.analytics.Event
import com.valvara.internal.form.Form
import com.valvara.internal.form.FormField
import com.valvara.internal.form.FormFieldStatus
import com.valvara.internal.form.FormPresenter
import com.valvara.internal.form.customsuffix.FormSuffixedDecimalEditText
import com.valvara.internal.form.getFieldData
import com.valvara.internal.form.wrapDate
import com.valvara.internal.libcommonui.ViewString
import com.valvara.internal.libnetwork.data.repoproxy.ContactsRepositoryProxy
import com.valvara.internal.libnetwork.data.repoproxy.ProjectsRepositoryProxy
import com.valvara.internal.libnetwork.data.repoproxy.SettingsRepositoryProxy
import com.valvara.internal.libnetwork.data.repos.ProjectRepository
import com.valvara.internal.libnetwork.model.api.common.BillingPeriod
import com.valvara.internal.libnetwork.model.api.common.BudgetUnit
import com.valvara.internal.libnetwork.model.api.common.Contact
import com.valvara.internal.libnetwork.model.api.common.Project
import com.valvara.internal.libnetwork.model.api.common.ProjectStatus
import com.valvara.internal.libnetwork.model.api.data.SettingsResponse
import com.valvara.internal.libnetwork.model.api.network.request.ProjectNetworkRequest
import com.valvara.internal.model.common.Amount
import com.valvara.internal.model.common.Currency
import com.valvara.internal.moneyin.R

import java.math.BigDecimal

import org.koin.core.inject
import org.koin.core.parameter.parametersOf

class ProjectPresenter(view: ProjectPresenter.View) : FormPresenter<ProjectPresenter.View, ProjectNetworkRequest>(view) {

    interface View : FormPresenter.FormView {
        fun sendProjectResult(projectUrl: String)
        val analyticsContext: String?
    }

    private val contactsRepository: ContactsRepositoryProxy by inject()
    private val settingsRepository: SettingsRepositoryProxy by inject()
    private val projectRepository: ProjectRepository by inject()
    private val projectsRepository: ProjectsRepositoryProxy by inject()
    /**
     * The analytics handler is resolved with the view passed as a Koin parameter, so each
     * presenter gets a handler bound to its own view.
     */
    private val analyticsHandler: AnalyticsHandler by inject { parametersOf(view) }

    /**
     * This first holds the blank project from newProject, and saveObject then replaces it with the
     * created one. onSaveCompleted reads whichever is current.
     */
    private var project: Project? = null
    /**
     * showProject fills nothing while this is null. The request currency fallback and
     * currencyChanged also depend on it.
     */
    private var settings: SettingsResponse? = null

    /**
     * Settings are fetched before showProject is called because showProject skips filling entirely
     * without them. trackChangesFromNow runs only after every field has been filled.
     */
    fun createProject(contactUrl: String) {
        coroutineLaunch {
            try {
                view.showProgress(ViewString.create(R.string.loading_new_project_form))
                analyticsHandler.logEvent(Event(Event.CategoryType.PROJECTS, "new", view.analyticsContext))
                project = projectRepository.newProject(contactUrl)
                settings = settingsRepository.getSettings()
                project?.also { showProject(it, settings) }
                view.onFormReady()
                view.form.trackChangesFromNow()
            } catch (t: Throwable) {
                debug { "Exception: $t" }
                safeView {
                    showError(ViewString.create(R.string.unable_to_process)) {
                        close()
                    }
                }
            } finally {
                safeView {
                    hideProgress()
                }
            }
        }
    }

    /**
     * The form parameter is not used. Every value is read from view.form.
     */
    override fun createRequestObject(form: Form): ProjectNetworkRequest {
        return with(view.form) {
            ProjectNetworkRequest(
                ProjectNetworkRequest.ProjectRequestItem(
                    billingPeriod = valueForField<BillingPeriod>(R.id.project_billing_period),
                    budget = when (valueForField<BudgetUnit>(R.id.project_budget_unit)) {
                        BudgetUnit.MONETARY -> valueForField<Amount>(R.id.project_budget_amount)?.value
                        else -> valueForField<BigDecimal>(R.id.project_budget)
                    },
                    budgetUnits = valueForField<BudgetUnit>(R.id.project_budget_unit),
                    contact = valueForField<Contact>(R.id.project_contact)?.url,
                    contractPoReference = valueForField<String>(R.id.project_po_reference),
                    currency = valueForField(R.id.project_currency) ?: settings?.currentCompany?.currency,
                    endsOn = valueForField(R.id.project_end_date),
                    hoursPerDay = valueForField(R.id.project_hours_per_day),
                    includeUnbilledTime = valueForField(R.id.project_unbillable_time),
                    isIr35 = valueForField(R.id.project_is_ir35),
                    name = valueForField(R.id.project_name),
                    normalBillingRate = valueForField<Amount>(R.id.project_billing_rate)?.value,
                    startsOn = valueForField(R.id.project_start_date),
                    status = valueForField(R.id.project_status),
                    usesProjectInvoiceSequence = valueForField(R.id.project_sequence)
                )
            )
        }
    }

    /**
     * Storing the server's response here is what lets onSaveCompleted send the created project's
     * url.
     */
    override suspend fun saveObject(request: ProjectNetworkRequest) {
        project = projectRepository.createProject(request)
    }

    /**
     * Nothing runs if project is null. Otherwise the project is logged, the project cache is
     * updated, the contact cache is cleared and the form is redrawn. The url is then sent to the
     * view before the view closes.
     */
    override suspend fun onSaveCompleted() {
        project?.also { project ->
            analyticsHandler.logEvent(Event(Event.CategoryType.PROJECTS, "saved", view.analyticsContext))
            projectsRepository.updateCache(project)
            contactsRepository.clearCache()
            showProject(project, settings)
            safeView {
                sendProjectResult(project.url)
                close()
            }
        }
    }

    /**
     * Cancelling needs no cleanup here.
     */
    override fun onUpdateCancelled() {}

    override fun activeFieldsForForm(): List<FormField<*>> {
        return view.form.formFields
    }

    /**
     * Called by the view when the budget unit picker changes, so the visible budget field follows
     * the selection.
     */
    fun budgetUnitChanged(newValue: BudgetUnit?) {
        configureBudgetField(newValue)
    }

    /**
     * With MONETARY, only the Amount field shows. Any other unit shows the decimal field, and when
     * that field supports a suffix it gets the unit's displayName after a space.
     */
    private fun configureBudgetField(newValue: BudgetUnit?) {
        when (newValue) {
            BudgetUnit.MONETARY -> {
                view.form.hideFields(listOf(R.id.project_budget))
                view.form.showFields(listOf(R.id.project_budget_amount))
            }
            else -> {
                view.form.findFieldById<BigDecimal>(R.id.project_budget)?.let {
                    if (it is FormSuffixedDecimalEditText) {
                        it.setSuffix(" ${newValue?.displayName}")
                    }
                }
                view.form.showFields(listOf(R.id.project_budget))
                view.form.hideFields(listOf(R.id.project_budget_amount))
            }
        }
    }

    /**
     * This rewraps the existing amounts in the new currency and keeps their numbers. For example,
     * a billing rate of 400 becomes Amount(newValue, 400). A null newValue falls back to the
     * company currency, and an empty field becomes zero. The method does nothing when settings or
     * the company currency are missing.
     */
    fun currencyChanged(newValue: Currency?) {
        settings?.currentCompany?.currency?.also { currentCurrency ->
            with(view.form) {
                findFieldById<Amount>(R.id.project_budget_amount)?.also { field ->
                    field.setValue(Amount(newValue ?: currentCurrency, (field.currentValue as Amount?)?.value ?: BigDecimal.ZERO))
                }
                findFieldById<Amount>(R.id.project_billing_rate)?.also { field ->
                    field.setValue(Amount(newValue ?: currentCurrency, (field.currentValue as Amount?)?.value ?: BigDecimal.ZERO))
                }
            }
        }
    }

    /**
     * Nothing is filled when settings is null. The contact field stays editable only when the
     * project's contact url is empty and is locked otherwise. The status field is hidden. Each
     * pick list omits the last constant of its enum.
     */
    private fun showProject(project: Project, settings: SettingsResponse?) {
        settings?.also { s ->
            with(view.form) {
                setFieldValue(R.id.project_contact, project::contact.getFieldData(), status = if (project.contact.url.isEmpty()) FormFieldStatus.ACTIVE else FormFieldStatus.LOCKED)
                setFieldValue(R.id.project_name, project::name.getFieldData())
                setFieldValue(R.id.project_status, project::status.getFieldData(), pickList = enumValues<ProjectStatus>().dropLast(1), status = FormFieldStatus.HIDDEN)
                setFieldValue(R.id.project_po_reference, project::contractPoReference.getFieldData())
                setFieldValue(R.id.project_sequence, project::usesProjectInvoiceSequence.getFieldData())
                // The currency field is set directly, and its selector gets the grouped currency
                // items.
                findFieldById<Currency>(R.id.project_currency)?.also { field ->
                    field.setValue(project::currency.getFieldData())
                    field.createSelectorAdapter(Currency.groupedSelectorItems)
                }
                setFieldValue(R.id.project_budget, project::budget.getFieldData())
                // Both budget fields receive the same budget. The monetary one pairs the budget's
                // field data with an Amount in the project's currency, and configureBudgetField
                // later decides which of the two shows.
                setFieldValue(R.id.project_budget_amount, Pair(project::budget.getFieldData().first, Amount(project.currency, project.budget)))
                setFieldValue(R.id.project_budget_unit, project::budgetUnit.getFieldData(), pickList = enumValues<BudgetUnit>().dropLast(1))
                setFieldValue(R.id.project_hours_per_day, project::hoursPerDay.getFieldData())
                setFieldValue(R.id.project_billing_rate, project::normalBillingRate.getFieldData())
                setFieldValue(R.id.project_billing_period, project::billingPeriod.getFieldData(), pickList = enumValues<BillingPeriod>().dropLast(1))
                // IR35 is shown only for UK companies and is hidden for all others, though its
                // value is still set.
                findFieldById<Boolean>(R.id.project_is_ir35)?.also { field ->
                    field.status = if (s.currentCompany.isUKCompany) FormFieldStatus.ACTIVE else FormFieldStatus.HIDDEN
                    field.setValue(project::isIr35.getFieldData())
                }
                setFieldValue(R.id.project_start_date, project::startsOn.wrapDate())
                setFieldValue(R.id.project_end_date, project::endsOn.wrapDate())
                setFieldValue(R.id.project_unbillable_time, project::includeUnbilledTime.getFieldData())
            }
            // The sales-tax note is added only for UK VAT-registered companies or non-UK companies
            // registered for sales tax.
            s.currentCompany.also { company ->
                if (company.isUkVatRegistered || company.isNonUkSalesTaxRegistered) {
                    setInfo(s.currentCompany.salesTaxName)
                }
            }
            // Visibility is applied last, after the budget unit value has been set, so the correct
            // budget field ends up shown.
            configureBudgetField(project.budgetUnit)
        }
    }

    /**
     * Both money fields get the same "excluding sales tax" text, naming the company's tax.
     */
    private fun setInfo(salesTaxName: String) {
        with(view.form) {
            findFieldById<Amount>(R.id.project_budget_amount)?.also { field ->
                field.setInfoText(ViewString.create(R.string.excluding_sales_tax, salesTaxName))
            }
            findFieldById<Amount>(R.id.project_billing_rate)?.also { field ->
                field.setInfoText(ViewString.create(R.string.excluding_sales_tax, salesTaxName))
            }
        }
    }
}
