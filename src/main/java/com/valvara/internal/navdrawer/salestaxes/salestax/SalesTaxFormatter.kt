/*
 * Moves a sales tax period between a Form and the network layer. showPeriod writes each period
 * property into its form field and sets isEnabled on some of them, then configureFieldStatus sets
 * each field's visibility and lock state. createRequest reads the fields back into a
 * SalesTaxPeriodNetworkRequest. Both methods take the same supportsSecondSalesTax flag, and the
 * second-tax fields are written and read only when it is true. The class keeps no state beyond the
 * form it wraps.
 */
package com.valvara.internal.navdrawer.salestaxes.salestax

import com.valvara.internal.enums.SalesTaxRegistrationStatus
import com.valvara.internal.form.Form
import com.valvara.internal.form.getFieldData
import com.valvara.internal.form.FormFieldStatus
import com.valvara.internal.form.wrapDate
import com.valvara.internal.libnetwork.model.api.common.SalesTaxPeriod
import com.valvara.internal.libnetwork.model.api.network.request.SalesTaxPeriodNetworkRequest
import com.valvara.internal.model.common.DateWrapper
import com.valvara.internal.navdrawer.R
import java.math.BigDecimal

/**
 * All reads and writes go through this one form, so showPeriod and createRequest work on the same
 * set of field ids.
 */
class SalesTaxFormatter(val form: Form) {

    /**
     * The date, status, value-added and compound fields are enabled only for a new period; name,
     * rates and registration number are set without changing isEnabled.
     */
    fun showPeriod(period: SalesTaxPeriod, isNewPeriod: Boolean, supportsSecondSalesTax: Boolean) {
        // The safe call means isEnabled is set only when setFieldValue returns a field for this
        // id; if it returns null, the value call still runs but the enabled flag is skipped.
        form.setFieldValue(
                fieldId = R.id.sales_tax_date,
                nameValuePair = period::effectiveDate.wrapDate())?.isEnabled = isNewPeriod

        // The status field offers its choices from nonUKStatusList.
        form.setFieldValue(
                fieldId = R.id.sales_tax_status,
                nameValuePair = period::status.getFieldData(),
                pickList = SalesTaxRegistrationStatus.nonUKStatusList)?.isEnabled = isNewPeriod

        form.setFieldValue(
                fieldId = R.id.sales_tax_name,
                nameValuePair = period::name.getFieldData())

        form.setFieldValue(
                fieldId = R.id.sales_tax_rate_1,
                nameValuePair = period::rate1.getFieldData())

        form.setFieldValue(
                fieldId = R.id.sales_tax_rate_2,
                nameValuePair = period::rate2.getFieldData())

        form.setFieldValue(
                fieldId = R.id.sales_tax_rate_3,
                nameValuePair = period::rate3.getFieldData())

        form.setFieldValue(
                fieldId = R.id.sales_tax_registration_number,
                nameValuePair = period::registrationNumber.getFieldData())

        form.setFieldValue(
                fieldId = R.id.sales_tax_value_added,
                nameValuePair = period::isValueAdded.getFieldData())?.isEnabled = isNewPeriod

        // When the second tax is not supported, the second-tax fields are not written at all, so
        // they keep whatever they held before.
        if (supportsSecondSalesTax) {
            form.setFieldValue(
                    fieldId = R.id.second_sales_tax_name,
                    nameValuePair = period::secondName.getFieldData())

            form.setFieldValue(
                    fieldId = R.id.second_sales_tax_rate_1,
                    nameValuePair = period::secondRate1.getFieldData())

            form.setFieldValue(
                    fieldId = R.id.second_sales_tax_rate_2,
                    nameValuePair = period::secondRate2.getFieldData())

            form.setFieldValue(
                    fieldId = R.id.second_sales_tax_rate_3,
                    nameValuePair = period::secondRate3.getFieldData())

            form.setFieldValue(
                    fieldId = R.id.second_sales_tax_is_compound,
                    nameValuePair = period::secondIsCompound.getFieldData())?.isEnabled = isNewPeriod
        }

        // This runs after all values are set, and it reads isLocked and status from the period
        // passed in, not from the form.
        configureFieldStatus(period, supportsSecondSalesTax)
    }

    private fun configureFieldStatus(period: SalesTaxPeriod, supportsSecondSalesTax: Boolean) {
        // Worked example: a registered, locked period gives LOCKED for every field, while an
        // unregistered, unlocked period gives ACTIVE for date and status and HIDDEN for the detail
        // fields.
        val dateStatus = if (period.isLocked) FormFieldStatus.LOCKED else FormFieldStatus.ACTIVE
        // Tax detail fields are only shown for registered periods
        val fieldStatus = if (period.status == SalesTaxRegistrationStatus.REGISTERED) dateStatus else FormFieldStatus.HIDDEN

        // Date and status are never hidden, only locked or active, whatever the registration
        // status.
        form.setFieldStatuses(
                fieldStatus = dateStatus,
                R.id.sales_tax_date,
                R.id.sales_tax_status)

        form.setFieldStatuses(
                fieldStatus = fieldStatus,
                R.id.sales_tax_name,
                R.id.sales_tax_rate_1,
                R.id.sales_tax_rate_2,
                R.id.sales_tax_rate_3,
                R.id.sales_tax_registration_number,
                R.id.sales_tax_value_added)

        if (supportsSecondSalesTax) {
            form.setFieldStatuses(
                    fieldStatus = fieldStatus,
                    R.id.second_sales_tax_name,
                    R.id.second_sales_tax_rate_1,
                    R.id.second_sales_tax_rate_2,
                    R.id.second_sales_tax_rate_3,
                    R.id.second_sales_tax_is_compound)
        }
    }

    /**
     * Most fields go through changedValueForField or changedNullableValueForField. Status instead
     * uses valueForField and is cast to a non-null SalesTaxRegistrationStatus, so the cast throws
     * if that field holds null or another type.
     */
    fun createRequest(supportsSecondSalesTax: Boolean): SalesTaxPeriodNetworkRequest {
        val request = SalesTaxPeriodNetworkRequest(
                effectiveDate = form.changedValueForField<DateWrapper>(R.id.sales_tax_date),
                isValueAdded = form.changedValueForField<Boolean>(R.id.sales_tax_value_added),
                name = form.changedNullableValueForField<String, String>(R.id.sales_tax_name),
                rate1 = form.changedNullableValueForField<BigDecimal, BigDecimal>(R.id.sales_tax_rate_1),
                rate2 = form.changedNullableValueForField<BigDecimal, BigDecimal?>(R.id.sales_tax_rate_2),
                rate3 = form.changedNullableValueForField<BigDecimal, BigDecimal?>(R.id.sales_tax_rate_3),
                registrationNumber = form.changedNullableValueForField<String, String>(R.id.sales_tax_registration_number),
                status = form.valueForField<SalesTaxRegistrationStatus>(R.id.sales_tax_status) as SalesTaxRegistrationStatus)

        // copy keeps every first-tax value and adds the second-tax values. Without support the
        // request is returned as built, so its second-tax properties keep the constructor's
        // defaults.
        return if (supportsSecondSalesTax) request.copy(
                secondIsCompound = form.changedValueForField<Boolean>(R.id.second_sales_tax_is_compound),
                secondName = form.changedValueForField<String>(R.id.second_sales_tax_name),
                secondRate1 = form.changedNullableValueForField<BigDecimal, BigDecimal>(R.id.second_sales_tax_rate_1),
                secondRate2 = form.changedNullableValueForField<BigDecimal, BigDecimal?>(R.id.second_sales_tax_rate_2),
                secondRate3 = form.changedNullableValueForField<BigDecimal, BigDecimal?>(R.id.second_sales_tax_rate_3),
        )
        else request
    }
}
