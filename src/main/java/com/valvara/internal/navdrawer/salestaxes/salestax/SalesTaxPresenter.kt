/*
 * Drives a form that edits or creates a sales tax period. fetchSalesTaxPeriod loads a default or
 * stored period together with the current company, then hands both to onStatusChanged, which sets
 * section visibility and fills the form through SalesTaxFormatter. salesTaxPeriod and company are
 * lateinit, so that load must finish before status changes, request building, saving or deleting.
 * createRequestObject, saveObject, onSaveCompleted and onUpdateCancelled are the FormPresenter
 * hooks, and save and delete both refresh the list and settings caches before closing the view.
 */
package com.valvara.internal.navdrawer.salestaxes.salestax

import com.valvara.internal.enums.CompanyType
import com.valvara.internal.enums.SalesTaxRegistrationStatus
import com.valvara.internal.form.Form
import com.valvara.internal.form.FormFieldStatus
import com.valvara.internal.form.FormInfoBanner
import com.valvara.internal.form.FormPresenter
import com.valvara.internal.libcommonui.ViewString
import com.valvara.internal.libnetwork.data.repoproxy.SalesTaxPeriodsRepositoryProxy
import com.valvara.internal.libnetwork.data.repoproxy.SalesTaxSettingsRepositoryProxy
import com.valvara.internal.libnetwork.data.repoproxy.SettingsRepositoryProxy
import com.valvara.internal.libnetwork.data.repos.SalesTaxPeriodRepository
import com.valvara.internal.libnetwork.model.api.common.SalesTaxPeriod
import com.valvara.internal.libnetwork.model.api.data.SettingsResponse
import com.valvara.internal.libnetwork.model.api.network.request.SalesTaxPeriodNetworkRequest
import com.valvara.internal.navdrawer.R
import com.valvara.internal.throwable.ServerProcessingException
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.supervisorScope
import org.koin.core.inject

class SalesTaxPresenter(view: View) : FormPresenter<SalesTaxPresenter.View, SalesTaxPeriodNetworkRequest>(view) {

    interface View : FormPresenter.FormView {
        fun showSecondSalesTax(isVisible: Boolean)
        fun showMainSettings(isVisible: Boolean)
        fun close(requestTransientConfirmation: Boolean)
        fun configureOptionsMenu(isNewPeriod: Boolean)
    }

    val salesTaxRepository by inject<SalesTaxPeriodRepository>()
    val salesTaxesRepository by inject<SalesTaxPeriodsRepositoryProxy>()
    val salesTaxSettingsRepository by inject<SalesTaxSettingsRepositoryProxy>()

    private val settingsRepository by inject<SettingsRepositoryProxy>()

    /**
     * Built on first use from the view's form, which first happens in onStatusChanged during the
     * load.
     */
    val formatter by lazy { SalesTaxFormatter(view.form) }

    internal lateinit var salesTaxPeriod: SalesTaxPeriod
    private lateinit var company: SettingsResponse.Company

    /**
     * Set only by fetchSalesTaxPeriod; it later picks create versus update in saveObject and is
     * passed to view.close.
     */
    var isNewPeriod = false

    fun fetchSalesTaxPeriod(url: String) {
        // Only the literal url "new_period" means creation; any other url is fetched as an
        // existing period.
        isNewPeriod = url == "new_period"

        view.showProgress(
            text = if (isNewPeriod) {
                ViewString.create(R.string.create_salex_tax_settings)
            } else {
                null
            }
        )

        coroutineLaunch {
            // Failures surface at await; only ServerProcessingException is shown in the form,
            // others propagate, and finally still hides progress.
            supervisorScope {
                try {
                    val salesTaxPeriodAsync: Deferred<SalesTaxPeriod> = obtainPeriodAsync(url)
                    val settingsAsync: Deferred<SettingsResponse> = async { settingsRepository.getSettings() }

                    // company must be assigned before onStatusChanged, which reads company.type.
                    company = settingsAsync.await().currentCompany
                    salesTaxPeriod = salesTaxPeriodAsync.await()

                    onStatusChanged(salesTaxPeriod.status)

                    configureInfoBanner()
                    view.configureOptionsMenu(isNewPeriod)

                    // Existing periods start change tracking only after the form holds the loaded
                    // values; new periods skip it.
                    if (!isNewPeriod) view.form.trackChangesFromNow()
                } catch (exception: ServerProcessingException) {
                    this@SalesTaxPresenter.error { "A serious error has occurred: ${exception.printStackTrace()}" }
                    view.form.displayErrors(exception)
                } finally {
                    safeView { hideProgress() }
                }
            }
        }
    }

    /**
     * New periods get SalesTaxPeriod.createDefault(); existing ones are fetched with forceNetwork
     * = true.
     */
    private suspend fun obtainPeriodAsync(url: String): Deferred<SalesTaxPeriod> = coroutineScope {
        if (isNewPeriod) {
            async { SalesTaxPeriod.createDefault() }
        } else {
            async { salesTaxRepository.getSalesTaxPeriod(url, forceNetwork = true) }
        }
    }

    /**
     * A locked period shows the banner as a warning with lockedReason, or the generic locked text
     * when that is null; otherwise the banner is hidden.
     */
    private fun configureInfoBanner() = if (salesTaxPeriod.isLocked) {
        (view.form.findFieldById<Any?>(R.id.sales_tax_info_banner) as? FormInfoBanner)?.apply {
            status = FormFieldStatus.ACTIVE
            type = FormInfoBanner.Type.WARNING
            setLabel(salesTaxPeriod.lockedReason?.let { ViewString.create(it) } ?: ViewString.create(resources.getString(R.string.locked_item)))
        }
    } else {
        view.form.setFieldStatus(FormFieldStatus.HIDDEN, R.id.sales_tax_info_banner)
    }

    /**
     * Example: UNIVERSAL company and REGISTERED shows main settings and the second tax; another
     * company type shows main only; null hides both.
     */
    fun onStatusChanged(status: SalesTaxRegistrationStatus?) {
        view.showMainSettings(status == SalesTaxRegistrationStatus.REGISTERED)

        // The raw status drives visibility, but a null status is stored as NOT_REGISTERED.
        salesTaxPeriod = salesTaxPeriod.copy(status = status ?: SalesTaxRegistrationStatus.NOT_REGISTERED)
        val shouldShowSecond = company.type == CompanyType.UNIVERSAL && status == SalesTaxRegistrationStatus.REGISTERED

        view.showSecondSalesTax(shouldShowSecond)

        formatter.showPeriod(salesTaxPeriod, isNewPeriod, shouldShowSecond)
    }

    /**
     * Whether the company is UNIVERSAL is passed to the formatter when it builds the request.
     */
    override fun createRequestObject(form: Form) = formatter.createRequest(company.type == CompanyType.UNIVERSAL)

    override fun activeFieldsForForm() = view.form.formFields

    override suspend fun saveObject(request: SalesTaxPeriodNetworkRequest) {
        // The server response replaces the period, so onSaveCompleted caches the saved version.
        salesTaxPeriod = if (!isNewPeriod) {
            salesTaxRepository.updateSalesTaxPeriod(salesTaxPeriod.url, request)
        } else {
            salesTaxRepository.createSalesTaxPeriod(request)
        }
    }

    override suspend fun onSaveCompleted() {
        salesTaxesRepository.updateCache(salesTaxPeriod)
        // Settings cache is cleared after both save and delete so it is reloaded.
        salesTaxSettingsRepository.clearCache()
        view.close(isNewPeriod)
    }

    /**
     * Cancelling drops the single-period cache.
     */
    override fun onUpdateCancelled() = salesTaxRepository.clearCache()

    fun onDeletePeriodPressed() {
        coroutineLaunch {
            try {
                view.showProgress(text = ViewString.create(R.string.deleting))

                salesTaxRepository.deleteSalesTaxPeriod(url = salesTaxPeriod.url)
                salesTaxesRepository.removeFromCache(salesTaxPeriod)
                salesTaxSettingsRepository.clearCache()
                view.close(isNewPeriod)
            } catch (exception: Throwable) {
                this@SalesTaxPresenter.error { "Exception: ${exception.message} ${exception.printStackTrace()}" }
                if (exception is ServerProcessingException) {
                    view.form.displayErrors(exception)
                }
            } finally {
                safeView { hideProgress() }
            }
        }
    }
}
