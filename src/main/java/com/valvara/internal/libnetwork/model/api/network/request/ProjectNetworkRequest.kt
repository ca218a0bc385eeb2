/*
 * Builds the body for a project request. The outer class holds one ProjectRequestItem, so Gson
 * writes the item's fields nested under a single "project" key instead of at the top level of the
 * JSON. Annotated properties go out under the snake_case keys named in @SerializedName.
 */
package com.valvara.internal.libnetwork.model.api.network.request

import com.valvara.internal.libnetwork.model.api.common.BillingPeriod
import com.valvara.internal.libnetwork.model.api.common.BudgetUnit
import com.valvara.internal.libnetwork.model.api.common.ProjectStatus
import com.valvara.internal.model.common.Currency
import com.valvara.internal.model.common.DateWrapper
import com.google.gson.annotations.SerializedName

import java.math.BigDecimal

data class ProjectNetworkRequest(
    val project: ProjectRequestItem
) {
    /**
     * Every property is nullable but has no default, so each constructor call must pass every
     * value, using null for any left unset. The property includeUnbilledTime is sent under the
     * longer key include_unbilled_time_in_profitability, which a search by property name will not
     * find.
     */
    data class ProjectRequestItem(
        @SerializedName("billing_period")
        val billingPeriod: BillingPeriod?,
        val budget: BigDecimal?,
        @SerializedName("budget_units")
        val budgetUnits: BudgetUnit?,
        val contact: String?,
        @SerializedName("contract_po_reference")
        val contractPoReference: String?,
        val currency: Currency?,
        @SerializedName("ends_on")
        val endsOn: DateWrapper?,
        @SerializedName("hours_per_day")
        val hoursPerDay: BigDecimal?,
        @SerializedName("include_unbilled_time_in_profitability")
        val includeUnbilledTime: Boolean?,
        @SerializedName("is_ir35")
        val isIr35: Boolean?,
        val name: String?,
        @SerializedName("normal_billing_rate")
        val normalBillingRate: BigDecimal?,
        @SerializedName("starts_on")
        val startsOn: DateWrapper?,
        val status: ProjectStatus?,
        @SerializedName("uses_project_invoice_sequence")
        val usesProjectInvoiceSequence: Boolean?
    )
}
