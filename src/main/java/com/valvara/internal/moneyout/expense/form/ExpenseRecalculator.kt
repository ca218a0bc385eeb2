/*
 * Keeps the mileage part of an expense form in step with settings that change over time. From the
 * settings' dated ranges of mileage rates and engine options, it picks the entry covering the
 * expense date and stores it in two public properties. recalcuateFields rebuilds the pick lists
 * first, which refreshes mileageRates. It then sets the visibility and footers of the reclaim
 * fields, and the rate message they show reads that refreshed mileageRates.
 */
package com.valvara.internal.moneyout.expense.form

import com.valvara.internal.form.Form
import com.valvara.internal.form.FormFieldStatus
import com.valvara.internal.libcommonui.ViewString
import com.valvara.internal.libnetwork.model.api.data.SettingsResponse
import com.valvara.internal.model.common.DateWrapper
import com.valvara.internal.moneyout.R

import java.math.BigDecimal
import java.util.Date

class ExpenseRecalculator(
        private val settings: SettingsResponse,
        private val form: Form,
        initialDate: Date
) {
    /**
     * Start from the constructor's date; each recalcuateFields call recomputes both from the date
     * currently in the form.
     */
    var engineTypeAndSize: Map<String, List<String>> = createEngineTypeAndSizeList(initialDate)
    var mileageRates: SettingsResponse.RatesValue = createMileageRatesList(initialDate)

    /**
     * This order matters because setReclaimVisibility and createRateMessage read the vehicle type
     * value and the mileageRates that setAdapterPickLists has just refreshed.
     */
    fun recalcuateFields() {
        setAdapterPickLists(form)
        setReclaimVisibility(form)
    }

    private fun setAdapterPickLists(form: Form) {
        val expenseDate: Date? = (form.valueForField(R.id.expense_date) as DateWrapper.ChosenDate?)?.date
        engineTypeAndSize = createEngineTypeAndSizeList(expenseDate)
        mileageRates = createMileageRatesList(expenseDate)

        // An existing engine type is kept if it is still a key in the new map, otherwise the first
        // key is used; an empty field gets the first key with the full key list. The map must be
        // non-empty, because first() is called on it.
        form.findFieldById<String>(R.id.expense_car_engine_type)?.apply {
            if (currentValue != null) {
                val oldCurrentValue = currentValue as String?

                val keysListList = engineTypeAndSize.keys.toList()
                createAdapter(keysListList)
                updateValue(keysListList.firstOrNull {
                    it == oldCurrentValue
                } ?: engineTypeAndSize.keys.first())
            } else {
                setValue(
                        value = engineTypeAndSize.keys.first(),
                        pickList = engineTypeAndSize.keys.toList()
                )
            }
        }

        form.findFieldById<String>(R.id.expense_car_engine_size)?.apply {
            val currentValue = this.currentValue
            if (currentValue != null) {
                val oldCurrentValue = currentValue as String

                // Sizes come from the engine type chosen just above; if that type is not a key,
                // the first entry's list is used, and a stored size missing from the list (say a
                // size from an earlier period) falls back to the first size.
                val newCreatedEnginesSizeList =
                        engineTypeAndSize[form.valueForField(R.id.expense_car_engine_type)]
                                ?: engineTypeAndSize.values.first()
                createAdapter(newCreatedEnginesSizeList)
                updateValue(newCreatedEnginesSizeList.firstOrNull { it == oldCurrentValue }
                        ?: newCreatedEnginesSizeList.first())
            } else {
                setValue(
                        value = engineTypeAndSize.values.first().first(),
                        pickList = engineTypeAndSize.values.first()
                )
            }
        }

        form.findFieldById<SettingsResponse.VehicleRate>(R.id.expense_vehicle_type)?.apply {
            if (currentValue != null) {
                val oldCurrentValue = currentValue as SettingsResponse.VehicleRate?
                createAdapter(mileageRates.vehicleRates)
                // The match is on vehicleName rather than object equality, so a vehicle with the
                // same name is swapped for that vehicle's object from the newly chosen period,
                // which carries the new rates.
                updateValue(mileageRates.vehicleRates.firstOrNull {
                    it.vehicleName == oldCurrentValue?.vehicleName
                } ?: mileageRates.vehicleRates.first())
            } else {
                setValue(
                        value = mileageRates.vehicleRates.first(),
                        pickList = mileageRates.vehicleRates
                )
            }
        }

    }

    /**
     * find takes the first range whose from and to bounds, both inclusive, contain the date; if no
     * range matches, the last entry is used, so the settings list must not be empty.
     */
    private fun createMileageRatesList(activeDate: Date?): SettingsResponse.RatesValue =
            settings.mileageSettings.mileageRates.find {
                it.from <= activeDate && it.to >= activeDate
            }?.value ?: settings.mileageSettings.mileageRates.last().value


    private fun createEngineTypeAndSizeList(activeDate: Date?): Map<String, List<String>> =
            settings.mileageSettings.engineTypeAndSizeOptions.find {
                it.from <= activeDate && it.to >= activeDate
            }?.value ?: settings.mileageSettings.engineTypeAndSizeOptions.last().value

    private fun setReclaimVisibility(form: Form) {
        // The VAT reclaim field is only looked up when a vehicle is chosen, so the bicycle check
        // below runs only in that case.
        val vehicleRateValue = form.findFieldById<Any?>(R.id.expense_vehicle_type)?.currentValue as SettingsResponse.VehicleRate?
        val fieldReclaimVatValue = vehicleRateValue?.let { form.findFieldById<Boolean>(R.id.expense_reclaim_mileage_vat) }
        var isNotBicycle = true
        if (vehicleRateValue != null && fieldReclaimVatValue != null) {
            // For a bicycle, VAT reclaim is unchecked and hidden, and isNotBicycle stays false so
            // the checks below keep it hidden too.
            fieldReclaimVatValue.status =
                    if (vehicleRateValue.vehicleName == "Bicycle") {
                        // uncheck it
                        fieldReclaimVatValue.updateValue(false)
                        isNotBicycle = false
                        FormFieldStatus.HIDDEN
                    } else {
                        FormFieldStatus.ACTIVE
                    }
        }

        // Missing fields or null values count as unchecked.
        val reclaimMileageValue = (form.findFieldById<Any?>(R.id.expense_reclaim_mileage)?.currentValue as Boolean?) ?: false
        val reclaimMileageVatValue = (form.findFieldById<Any?>(R.id.expense_reclaim_mileage_vat)?.currentValue as Boolean?)
                ?: false

        form.findFieldById<Any?>(R.id.expense_reclaim_mileage)?.setFooterText(
                if (reclaimMileageValue) createRateMessage(form) else null
        )

        form.findFieldById<Any?>(R.id.expense_reclaim_mileage_vat)
                ?.setFooterText(if (reclaimMileageVatValue) ViewString.create(R.string.receipt_photo_required) else null)

        // The VAT checkbox is offered only when mileage is reclaimed and the vehicle is not a
        // bicycle; otherwise it is reset to false before hiding, so no hidden tick remains.
        if (reclaimMileageValue && isNotBicycle) {
            form.showFields(listOf(R.id.expense_reclaim_mileage_vat))
        } else {
            form.updateFieldValue(R.id.expense_reclaim_mileage_vat, false)
            form.hideFields(listOf(R.id.expense_reclaim_mileage_vat))
        }

        // Engine type and size matter only when all three conditions hold, so they are shown only
        // then.
        if (reclaimMileageValue && reclaimMileageVatValue && isNotBicycle) {
            form.showFields(listOf(R.id.expense_car_engine_type, R.id.expense_car_engine_size))
        } else {
            form.hideFields(listOf(R.id.expense_car_engine_type, R.id.expense_car_engine_size))
        }
    }

    /**
     * Example: vehicle "Car" with basicRate 0.45 and additionalRate 0.25, and basicRateLimit
     * 10000, gives typeName "cars", 45 and 25 cents, and bonus 10000, which selects the
     * additional-rate message. Equal rates select the basic message, with only the type name and
     * cents. toInt truncates, so 0.455 becomes 45. A missing basicRateLimit makes bonus 0.
     */
    private fun createRateMessage(form: Form): ViewString? =
            (form.valueForField(R.id.expense_vehicle_type) as SettingsResponse.VehicleRate?)?.let {
                val typeName = "${it.vehicleName.toLowerCase()}s"
                val bonus = mileageRates.basicRateLimit?.toInt() ?: 0
                val basicRatesCents = it.basicRate.multiply(BigDecimal("100")).toInt()
                val additionalRatesCents = it.additionalRate.multiply(BigDecimal("100")).toInt()
                if (basicRatesCents == additionalRatesCents) {
                    ViewString.create(R.string.basic_amap_message, typeName, basicRatesCents)
                } else {
                    ViewString.create(R.string.additional_amap_message, typeName, basicRatesCents, bonus, additionalRatesCents)
                }
            }
}
