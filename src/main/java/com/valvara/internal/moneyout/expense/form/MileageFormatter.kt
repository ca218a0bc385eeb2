/*
 * Fills an expense form from a mileage record. The form shows the journey description, date,
 * distance, attachment, project link and reclaim options, plus engine and vehicle fields when the
 * company is a UK company. showMileage hides every field, then sends each id from fieldsForMileage
 * through populateField. UK companies get an ExpenseRecalculator, which change listeners on date,
 * engine, vehicle and reclaim fields share. It recalculates once after every field is filled, and
 * the form then locks the fields named by the mileage.
 */
package com.valvara.internal.moneyout.expense.form

import com.valvara.internal.extension.today
import com.valvara.internal.form.Form
import com.valvara.internal.form.FormAttachment
import com.valvara.internal.form.FormFieldStatus
import com.valvara.internal.form.getFieldData
import com.valvara.internal.form.linkproject.FormLinkProject
import com.valvara.internal.form.wrapDate
import com.valvara.internal.libcommonui.ViewString
import com.valvara.internal.libnetwork.model.api.data.Mileage
import com.valvara.internal.libnetwork.model.api.data.SettingsResponse
import com.valvara.internal.model.common.DateWrapper
import com.valvara.internal.moneyout.R
import com.valvara.internal.moneyout.R.id as RID
import com.valvara.internal.moneyout.expense.fieldsForMileage
import java.util.Date

/**
 * Holds no state of its own beyond the settings and the form it writes into, so one instance can
 * repopulate the same form for successive mileages.
 */
class MileageFormatter(
    private val settings: SettingsResponse,
    private val form: Form,
) {

    fun showMileage(mileage: Mileage, company: SettingsResponse.Company, isNewMileage: Boolean) {

        // Starting from all hidden means a field that no branch activates stays hidden, including
        // fields from a previous record.
        form.formFields.forEach {
            it.status = FormFieldStatus.HIDDEN
        }

        // Only UK companies get a recalculator; for others it is null, so the engine and vehicle
        // branches return early and change listeners do nothing.
        val cachedData = if (company.isUKCompany) {
            ExpenseRecalculator(settings, form, mileage.datedOn)
        } else {
            null
        }

        fieldsForMileage(company.isUKCompany).forEach { fieldId ->
            populateField(fieldId, mileage, cachedData, company, isNewMileage)
        }

        // Listeners fire only on later edits, so this one call computes the derived values for the
        // freshly loaded record.
        cachedData?.recalcuateFields()

        // Locking runs last, after every value has been written.
        form.lockFieldsByName(mileage.lockedAttributes)
    }

    private fun populateField(fieldId: Int, mileageItem: Mileage, expenseRecalculator: ExpenseRecalculator?, company: SettingsResponse.Company, isNewMileage: Boolean) {
        // The changed value is ignored; any change just reruns the whole recalculation, and it is
        // a no-op when there is no recalculator.
        val onChange: (Any?) -> Unit = { expenseRecalculator?.recalcuateFields() }

        when (fieldId) {
            RID.expense_description -> {
                form.setFieldValue(fieldId, mileageItem::description.getFieldData())?.apply {
                    setLabel(ViewString.create(R.string.journey_description))
                }
            }

            RID.expense_date -> {
                // A new mileage is dated today, but it keeps the first element of the datedOn
                // field data, so its lock state still comes from the record.
                if (isNewMileage) {
                    val (locked, _) = mileageItem::datedOn.getFieldData()
                    val date = DateWrapper.ChosenDate(Date().today())
                    form.setFieldValue(fieldId, locked to date)
                } else {
                    form.setFieldValue(fieldId, mileageItem::datedOn.wrapDate())
                }?.addChangeListener {
                    onChange(it)
                }
            }

            RID.expense_mileage -> {
                form.findFieldById<Any?>(fieldId)
                    ?.apply {
                        val getFieldData = mileageItem::mileage.getFieldData()
                        // The distance is written as text, for example 12.5 becomes "12.5", while
                        // the first pair element passes through unchanged.
                        setValue(getFieldData.first to getFieldData.second.toString())
                        status = FormFieldStatus.ACTIVE
                        setLabel(ViewString.create(R.string.mileage_label_format, settings.currentCompany.mileageUnits.label))
                    }
            }

            RID.expense_description -> {
                form.setFieldValue(fieldId, mileageItem::description.getFieldData())
            }

            RID.expense_attachment -> {
                // This cast needs the form to contain this field as a FormAttachment; a missing
                // field gives null, and the non-safe cast throws.
                val formAttachment = form.findFieldById<Any?>(fieldId) as FormAttachment
                formAttachment.apply {
                    // An attachment the user already picked is not replaced by the record's
                    // attachment.
                    setValueIfNotSetByUser(mileageItem::attachment.getFieldData())
                }
            }

            RID.expense_car_engine_type -> {
                expenseRecalculator ?: return

                val locked = mileageItem::engineSizeIndex.getFieldData().first
                // A record engine type not among the recalculator's keys falls back to the first
                // key; first() throws if the map is empty.
                val value = expenseRecalculator.engineTypeAndSize.keys.find { type -> type == mileageItem.engineType }
                    ?: expenseRecalculator.engineTypeAndSize.keys.first()
                form.setFieldValue(fieldId, locked to value)?.addChangeListener {
                    onChange(it)
                }
            }

            RID.expense_car_engine_size -> {
                expenseRecalculator ?: return
                // The sizes list comes from the record's engine type, or else the first entry's
                // list, and an unknown size falls back to that list's first element.
                val engineSizes = expenseRecalculator.engineTypeAndSize[mileageItem.engineType] ?: expenseRecalculator.engineTypeAndSize.values.first()
                val value = engineSizes.find { size -> size == mileageItem.engineSize }
                    ?: engineSizes.first()

                val (locked, _) = mileageItem::engineSizeIndex.getFieldData()
                form.setFieldValue(fieldId, locked to value)
            }

            RID.expense_vehicle_type -> {
                expenseRecalculator ?: return
                val vehicles = expenseRecalculator.mileageRates.vehicleRates
                // With no vehicle name matching, user is null, and the field is set to null.
                val user = vehicles.find { car ->
                    car.vehicleName == mileageItem.vehicleType
                }

                val (locked, _) = mileageItem::vehicleType.getFieldData()
                form.setFieldValue(fieldId, locked to user)?.addChangeListener {
                    onChange(it)
                }
            }

            RID.expense_reclaim_mileage -> {
                form.setFieldValue(fieldId, mileageItem::reclaimMileage.getFieldData())?.apply {
                    if (expenseRecalculator != null) {
                        addChangeListener {
                            onChange(it)
                        }
                    } else {
                        // Without a recalculator only the rate field's visibility follows this toggle
                        addChangeListener {
                            this@MileageFormatter.form.findFieldById<Any?>(RID.expense_reclaim_mileage_rate)?.apply {
                                status = if (it == true) FormFieldStatus.ACTIVE else FormFieldStatus.HIDDEN
                            }
                        }
                    }
                }
            }

            RID.expense_reclaim_mileage_vat -> {
                form.setFieldValue(fieldId, mileageItem::haveVatReceipt.getFieldData())?.apply {
                    addChangeListener {
                        onChange(it)
                    }
                }
            }

            RID.expense_link_project -> {
                form.findFieldById<Any?>(fieldId)?.apply {
                    (this as? FormLinkProject)?.apply {
                        mileageUnits = company.mileageUnits
                    }
                    setValue(mileageItem::project.getFieldData())
                    status = FormFieldStatus.ACTIVE
                }
            }

            RID.expense_reclaim_mileage_rate -> {
                form.findFieldById<Any?>(fieldId)?.apply {
                    setValue(mileageItem::reclaimMileageRate.getFieldData())
                    // The reclaim toggle's value is read as it stands when this branch runs.
                    // Visibility here therefore depends on whether the toggle was populated
                    // earlier in the fieldsForMileage order.
                    status = if (form.valueForField<Boolean>(RID.expense_reclaim_mileage) == true) {
                        FormFieldStatus.ACTIVE
                    } else {
                        FormFieldStatus.HIDDEN
                    }
                    setLabel(ViewString.create(R.string.mileage_reclaim_label, company.mileageUnits.singular))
                }
            }
        }

    }
}
