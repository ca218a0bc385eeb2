/*
 * Enumerates the four kinds of document that can be created, each pairing two string resource ids
 * (a screen title and a display name) with an analytics category and an action name.
 */
package com.valvara.internal.moneyin.create

import androidx.annotation.StringRes
import com.valvara.internal.analytics.Event
import com.valvara.internal.moneyin.R

/**
 * Every constant sets all four values because none has a default, so a new kind must supply each
 * one.
 */
enum class InvoiceableType(
    @StringRes val title: Int,
    @StringRes val displayName: Int,
    val analyticsCategory: Event.CategoryType,
    val analyticsActionName: String
) {
    INVOICE(
        title = R.string.create_invoice,
        displayName = R.string.invoice,
        analyticsCategory = Event.CategoryType.INVOICES,
        analyticsActionName = "invoice"
    ),
    ESTIMATE(
        title = R.string.create_estimate,
        displayName = R.string.estimate,
        analyticsCategory = Event.CategoryType.ESTIMATES,
        analyticsActionName = "estimate"
    ),
    /**
     * Credit notes share the INVOICES analytics category with INVOICE and are told apart only by
     * their action name.
     */
    CREDIT_NOTE(
        title = R.string.create_credit_note,
        displayName = R.string.credit_note,
        analyticsCategory = Event.CategoryType.INVOICES,
        analyticsActionName = "credit_note"
    ),
    TIMESLIP(
        title = R.string.create_timeslip,
        displayName = R.string.timeslip,
        analyticsCategory = Event.CategoryType.TIMESLIPS,
        analyticsActionName = "timeslip"
    )
}
