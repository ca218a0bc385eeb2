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

class SalesTaxFormatter(val form: Form) {

    /**
     * The date, status, value-added and compound fields are enabled only for a new period; name,
     * rates and registration number are set without an isEnabled argument.
     */
    fun showPeriod(period: SalesTaxPeriod, isNewPeriod: Boolean, supportsSecondSalesTax: Boolean) {
        form.setFieldValue(
                fieldId = R.id.sales_tax_date,
                value = period::effectiveDate.wrapDate(),
                isEnabled = isNewPeriod)

        form.setFieldValue(
                fieldId = R.id.sales_tax_status,
                value = period::status.getFieldData(),
                options = SalesTaxRegistrationStatus.nonUKStatusList,
                isEnabled = isNewPeriod)

        form.setFieldValue(
                fieldId = R.id.sales_tax_name,
                value = period::name.getFieldData())

        form.setFieldValue(
                fieldId = R.id.sales_tax_rate_1,
                value = period::rate1.getFieldData())

        form.setFieldValue(
                fieldId = R.id.sales_tax_rate_2,
                value = period::rate2.getFieldData())

        form.setFieldValue(
                fieldId = R.id.sales_tax_rate_3,
                value = period::rate3.getFieldData())

        form.setFieldValue(
                fieldId = R.id.sales_tax_registration_number,
                value = period::registrationNumber.getFieldData())

        form.setFieldValue(
                fieldId = R.id.sales_tax_value_added,
                value = period::isValueAdded.getFieldData(),
                isEnabled = isNewPeriod)

        // Without second-tax support these fields are neither filled nor given a status, so they
        // keep whatever state they already had.
        if (supportsSecondSalesTax) {
            form.setFieldValue(
                    fieldId = R.id.second_sales_tax_name,
                    value = period::secondName.getFieldData())

            form.setFieldValue(
                    fieldId = R.id.second_sales_tax_rate_1,
                    value = period::secondRate1.getFieldData())

            form.setFieldValue(
                    fieldId = R.id.second_sales_tax_rate_2,
                    value = period::secondRate2.getFieldData())

            form.setFieldValue(
                    fieldId = R.id.second_sales_tax_rate_3,
                    value = period::secondRate3.getFieldData())

            form.setFieldValue(
                    fieldId = R.id.second_sales_tax_is_compound,
                    value = period::secondIsCompound.getFieldData(),
                    isEnabled = isNewPeriod)
        }

        // This runs after every value is set and takes its state from the period, not from field
        // values.
        configureFieldStatus(period, supportsSecondSalesTax)
    }

    private fun configureFieldStatus(period: SalesTaxPeriod, supportsSecondSalesTax: Boolean) {
        // A locked period locks the date and status; the detail fields follow the same status but
        // only for REGISTERED periods, so a locked registered period shows them locked and any
        // other status hides them.
        val dateStatus = if (period.isLocked) FormFieldStatus.LOCKED else FormFieldStatus.ACTIVE
        // Tax detail fields are only shown for registered periods
        val fieldStatus = if (period.status == SalesTaxRegistrationStatus.REGISTERED) dateStatus else FormFieldStatus.HIDDEN

        form.setFieldStatuses(
                status = dateStatus,
                R.id.sales_tax_date,
                R.id.sales_tax_status)

        form.setFieldStatuses(
                status = fieldStatus,
                R.id.sales_tax_name,
                R.id.sales_tax_rate_1,
                R.id.sales_tax_rate_2,
                R.id.sales_tax_rate_3,
                R.id.sales_tax_registration_number,
                R.id.sales_tax_value_added)

        if (supportsSecondSalesTax) {
            form.setFieldStatuses(
                    status = fieldStatus,
                    R.id.second_sales_tax_name,
                    R.id.second_sales_tax_rate_1,
                    R.id.second_sales_tax_rate_2,
                    R.id.second_sales_tax_rate_3,
                    R.id.second_sales_tax_is_compound)
        }
    }

    fun createRequest(supportsSecondSalesTax: Boolean): SalesTaxPeriodNetworkRequest {
        val request = SalesTaxPeriodNetworkRequest(
                effectiveDate = form.changedValueForField(R.id.sales_tax_date) as DateWrapper?,
                isValueAdded = form.changedValueForField(R.id.sales_tax_value_added) as Boolean?,
                name = form.changedNullableValueForField(R.id.sales_tax_name),
                rate1 = form.changedNullableValueForField(R.id.sales_tax_rate_1),
                rate2 = form.changedNullableValueForField(R.id.sales_tax_rate_2),
                rate3 = form.changedNullableValueForField(R.id.sales_tax_rate_3),
                registrationNumber = form.changedNullableValueForField(R.id.sales_tax_registration_number),
                status = form.valueForField(R.id.sales_tax_status) as SalesTaxRegistrationStatus)

        // The second-tax values are read only when supported, so the form's second-tax fields are
        // never consulted otherwise.
        return if (supportsSecondSalesTax) request.copy(
                secondIsCompound = form.changedValueForField(R.id.second_sales_tax_is_compound) as Boolean?,
                secondName = form.changedValueForField(R.id.second_sales_tax_name) as String?,
                secondRate1 = form.changedNullableValueForField(R.id.second_sales_tax_rate_1),
                secondRate2 = form.changedNullableValueForField(R.id.second_sales_tax_rate_2),
                secondRate3 = form.changedNullableValueForField(R.id.second_sales_tax_rate_3),
        )
        else request
    }
}
