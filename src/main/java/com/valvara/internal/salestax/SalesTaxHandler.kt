package com.valvara.internal.salestax

import com.valvara.internal.extension.today
import com.valvara.internal.form.Form
import com.valvara.internal.libcommonui.CoroutineContextProvider
import com.valvara.internal.libcommonui.ViewString
import com.valvara.internal.libnetwork.data.repoproxy.SalesTaxSettingsRepositoryProxy
import com.valvara.internal.libnetwork.model.api.common.SalesTax
import com.valvara.internal.libnetwork.model.api.common.TaxRate
import com.valvara.internal.libnetwork.model.api.data.SettingsResponse
import com.valvara.internal.logger.FreeAgentLogger
import com.valvara.internal.model.common.Currency
import com.valvara.internal.model.common.DateWrapper
import java.math.BigDecimal
import java.util.Date
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.koin.core.KoinComponent
import org.koin.core.inject

/**
 * SalesTaxHandler, a wrapper around the various sales tax calculations.
 *
 * There's an interface to provide the data needed to calculate sales tax.
 *
 * [setup] must be called before any other calculations can be made.
 */

class SalesTaxHandler(
    private val form: Form,
    private val company: SettingsResponse.Company,
    private val salesTaxHandlerOwner: Owner = object : Owner {},
    private val listener: SalesTaxListener? = null
) : CoroutineScope, KoinComponent, FreeAgentLogger {

    interface Owner {
        val manualSalesTaxFieldErrorName: String get() = ""
        val salesTaxValueFieldErrorName: String get() = ""
        fun itemCount(): Int = 0
    }

    /**
     * An owner that names the ids of its form's sales tax rate and amount fields.
     */
    interface FieldIds : Owner {
        val firstRateId: Int
        val firstAmountId: Int
        val secondRateId: Int
        val secondAmountId: Int
    }

    val coroutineContextProvider: CoroutineContextProvider by inject()
    protected val job: Job by inject()
    override val coroutineContext: CoroutineContext
        get() = coroutineContextProvider.main + job

    val salesTaxSettingsRepository: SalesTaxSettingsRepositoryProxy by inject()
    private lateinit var salesTaxFormatter: SalesTaxFormatter

    private var currentDate: Date = Date().today()
    private lateinit var salesTaxes: List<SalesTax>
    private var formTypeName: ViewString = ViewString.create("")

    /**
     * This must be called before interacting with the rest of the functionality on this class.
     */

    suspend fun setup(formTypeName: ViewString? = null, setupDate: Date) {
        // A null name keeps the earlier value, which starts empty.
        if (formTypeName != null) {
            this.formTypeName = formTypeName
        }

        currentDate = setupDate
        // UK is tested before US, so a company flagged as both gets the UK formatter.
        salesTaxFormatter = when {
            company.isUKCompany -> UKSalesTaxFormatter(form, company, salesTaxHandlerOwner, listener)
            company.isUSCompany -> USSalesTaxFormatter(form, company, salesTaxHandlerOwner, listener)
            else -> UniversalSalesTaxFormatter(form, company, salesTaxHandlerOwner, listener)
        }

        salesTaxes = salesTaxSettingsRepository.getSalesTaxes(currentDate)
        // Listeners are attached only after salesTaxes is loaded, because onFieldChanged reads
        // salesTaxes and would throw on the uninitialised lateinit if a field fired first.
        salesTaxFormatter.setFieldListeners { onFieldChanged(it) }
        salesTaxFormatter.configureSalesTaxFields(currentDate, salesTaxes, this.formTypeName)
    }

    /**
     * This is called from the listeners set on the fields in [setup]. This must not be called until
     * the [setup] method has been called.
     *
     * @param dateWrapper A wrapper for the chosen date or special values for when no date is chosen or an error
     * occurred while parsing the date value.
     */

    fun onFieldChanged(dateWrapper: DateWrapper? = null) {
        debug { "onFieldChanged \n${Thread.currentThread().stackTrace.joinToString("\n")}" }

        // This runs on the main context plus the injected job, so fields are reconfigured after
        // this call returns.
        launch {
            // Only a ChosenDate refetches rates. Null, no-date and parse-error wrappers
            // reconfigure with the last date and rates.
            if (dateWrapper is DateWrapper.ChosenDate) {
                try {
                    (dateWrapper as? DateWrapper.ChosenDate)?.apply {
                        // A ChosenDate holding a null date falls back to today.
                        val newDate = date ?: Date().today()
                        salesTaxes = salesTaxSettingsRepository.getSalesTaxes(newDate)
                        currentDate = newDate
                    }

                    salesTaxFormatter.configureSalesTaxFields(currentDate, salesTaxes, formTypeName)
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Throwable) {
                    debug { "Exception: ${e.message}  ${e.printStackTrace()}" }
                }
            } else {
                salesTaxFormatter.configureSalesTaxFields(currentDate, salesTaxes, formTypeName)
            }
        }
    }

    /**
     * Refetches the sales taxes for the new date and reconfigures the fields. Like
     * [onFieldChanged], this must not be called until [setup] has been called.
     */
    suspend fun onDateChanged(date: Date) {
        currentDate = date
        salesTaxes = salesTaxSettingsRepository.getSalesTaxes(currentDate)
        salesTaxFormatter.configureSalesTaxFields(currentDate, salesTaxes, formTypeName)
    }

    // These accessors read the lateinit formatter and throw if setup has not completed.
    fun salesTaxNames(): List<String> = salesTaxFormatter.salesTaxNames

    fun activeSalesTax(): SalesTax = salesTaxFormatter.activeSalesTax

    fun availableRates(): List<TaxRate> = salesTaxFormatter.availableFirstTaxRates

    fun availableSecondRates(): List<TaxRate> = salesTaxFormatter.availableSecondTaxRates

    fun shouldShowSalesTax(): Boolean = salesTaxFormatter.shouldShowSalesTax

    fun isRegistered(): Boolean = salesTaxFormatter.isRegistered

    fun includeSalesTaxInTotals(): Boolean = salesTaxFormatter.includeSalesTaxInTotals

    val isSecondSalesTaxCompound: Boolean
        get() = salesTaxFormatter.activeSecondSalesTax.isCompound

    fun currentCurrency(): Currency? = salesTaxFormatter.currentCurrency

    companion object {

        /**
         * The string constructor keeps this exact, where BigDecimal(0.2) carries binary error. As
         * a fraction, 100 × 0.2 gives 20.
         */
        val AUTO_SALES_STANDARD_RATE: BigDecimal = BigDecimal("0.2")
    }
}
