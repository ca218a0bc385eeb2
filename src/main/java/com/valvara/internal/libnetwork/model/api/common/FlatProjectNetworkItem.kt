/*
 * Carries project fields as nullable snake_case properties, so every field may be absent. The
 * class implements ProjectNetworkItem.
 */
package com.valvara.internal.libnetwork.model.api.common

import androidx.annotation.Keep
import com.valvara.internal.model.common.Currency
import java.math.BigDecimal
import java.util.Date

/**
 * Keep stops code shrinking from removing or renaming this class and its members, so the property
 * names stay exactly as written.
 */
@Keep
data class FlatProjectNetworkItem(
    val billing_period: BillingPeriod?,
    val budget: BigDecimal?,
    val budget_units: BudgetUnit?,
    val contact: String?,
    val contract_po_referemce: String?,
    val currency: Currency?,
    val ends_on: Date?,
    val hours_per_day: BigDecimal?,
    val include_unbilled_time_in_profitability: Boolean?,
    val is_ir35: Boolean?,
    val name: String?,
    val normal_billing_rate: BigDecimal?,
    val starts_on: Date?,
    val status: ProjectStatus?,
    val url: String?,
    val uses_project_invoice_sequence: Boolean?
) : ProjectNetworkItem
