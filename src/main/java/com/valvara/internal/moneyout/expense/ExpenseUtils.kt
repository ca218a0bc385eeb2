/*
 * Lists the form field ids that belong to each kind of expense entry, a regular expense or a
 * mileage claim, so callers can select which fields a form uses.
 */
package com.valvara.internal.moneyout.expense

import com.valvara.internal.moneyout.R

fun fieldsForExpense() = listOf(
        R.id.expense_amount, R.id.expense_attachment, R.id.expense_category, R.id.expense_currency, R.id.expense_date,
        R.id.expense_description, R.id.expense_description, R.id.expense_ec_vat_status, R.id.expense_link_project,
        R.id.expense_payment_type, R.id.expense_recur_until, R.id.expense_recurrence, R.id.expense_reference,
        R.id.expense_first_tax_amount, R.id.expense_first_tax_rate, R.id.expense_second_tax_rate,
        R.id.expense_second_tax_amount
)

/**
 * Every company gets the six shared mileage fields; UK companies add the engine, vehicle and VAT
 * reclaim fields, and all others add only the reclaim mileage rate field.
 */
fun fieldsForMileage(isUkCompany: Boolean) = listOf(
        R.id.expense_attachment,
        R.id.expense_date,
        R.id.expense_description,
        R.id.expense_link_project,
        R.id.expense_mileage,
        R.id.expense_reclaim_mileage
) + if (isUkCompany) listOf(
        R.id.expense_car_engine_size,
        R.id.expense_car_engine_type,
        R.id.expense_reclaim_mileage_vat,
        R.id.expense_vehicle_type
) else listOf(
                R.id.expense_reclaim_mileage_rate
)
